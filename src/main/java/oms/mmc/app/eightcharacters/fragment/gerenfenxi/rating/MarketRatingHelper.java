/*
 * Sends the user to an app store to rate the app and records the outcome when they come back.
 * goMarket opens the store, stores the time and sets waitingRating. A later dealWithFromMarket
 * call consumes that flag, shows a toast and, on success, saves is_haoping_success and hides the
 * rating view. updateUser shows the rating view only when no success is stored and the current
 * person is not the sample person.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.rating;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.fragment.base.ScrollGuideHelper;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.xingge.HaoPingViewListener;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.util.AppShareHelper;

public class MarketRatingHelper extends ScrollGuideHelper {
    private long       marketOpenTime;
    private boolean    waitingRating;
    private HaoPingViewListener rateView;

    public MarketRatingHelper(Activity activity, HaoPingViewListener hpAsk) {
        super(activity);
        rateView = hpAsk;
    }

    public void dealWithFromMarket() {
        // The flag is cleared first, so repeated calls do nothing until goMarket runs again.
        if (waitingRating) {
            waitingRating = false;
            // Any positive elapsed time counts as success. If the store opened at 1000 ms and the
            // check runs at 1500 ms, 500 > 0 takes this branch; the fail toast shows only when the
            // clock has not advanced.
            if (System.currentTimeMillis() - marketOpenTime > 0) {
                Toast.makeText(context, R.string.bazi_perosn_analyze_xinggefenxi_haoping_success, Toast.LENGTH_SHORT).show();
                sp.edit().putBoolean("is_haoping_success", true).apply();
                rateView.showHaoPingView(false);
            } else {
                Toast.makeText(context, R.string.bazi_perosn_analyze_xinggefenxi_haoping_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void goMarket() {
        // isGM() picks the store: Google Play when it is true, otherwise AppShareHelper.goMark.
        if (BaseApplication.getContext().isGM()) {
            AppShareHelper.goGooglePlay(context);
        } else {
            AppShareHelper.goMark(context);
        }
        // The time and flag are set after the store is opened, and dealWithFromMarket reads both
        // when the user returns.
        marketOpenTime = System.currentTimeMillis();
        waitingRating = true;
        MobclickAgent.onEvent(context, "grrentab_xgfxwxhpdj");

    }

    public void updateUser() {
        // sp is a public field, so it is read again from the default preferences if it has been
        // cleared.
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        boolean haoping = sp.getBoolean("is_haoping_success", false);
        // Hidden once a successful rating is stored, and always hidden for the sample person.
        rateView.showHaoPingView(!haoping && !UserTools.isSamplePerson(context));
    }
}
