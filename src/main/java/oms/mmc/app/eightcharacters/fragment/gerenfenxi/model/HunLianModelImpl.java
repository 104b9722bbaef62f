/*
 * Reads the four submit-button strings from the default shared preferences, each with a fixed
 * fallback. It also builds the marriage tip text, whose last four characters form a blue
 * underlined link. Clicking that link opens a store page for a package named in resources,
 * choosing the store helper by the application's isGM() flag.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.BaziCalendarUtils;
import oms.mmc.util.AppShareHelper;

public class HunLianModelImpl implements HunLianModel {
    private Context appContext;
    private SharedPreferences preferences;
    
    public HunLianModelImpl(Context context) {
        // Keeps the application context, so neither the preferences nor the click handler inside
        // the returned span holds on to the passed-in Activity.
        appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }
    
    @Override
    public String loadFirstSubmitText() {
        // When the key has never been written, the hard-coded fallback is returned; the other
        // three slots work the same way with their own keys.
        return preferences.getString("hunlianFirst_buy_persons", "135648");
    }
    
    @Override
    public String loadFourthSubmitText() {
        return preferences.getString("hunlianFourth_buy_persons", "86536");
    }
    
    @Override
    public String loadSecondSubmitText() {
        return preferences.getString("hunlianSecond_buy_persons", "113869");
    }
    
    @Override
    public String loadThirdSubmitText() {
        return preferences.getString("hunlianThird_buy_persons", "96578");
    }
    
    @Override
    public SpannableString loadHunYinTipContent() {
    	String text = BaziCalendarUtils.getString(R.string.bazi_person_analyze_hunlian_fenxi_hunyin_tips1);
    	// The two appended spaces lie outside every span, so the link ends exactly at the last
    	// character of the resource text.
    	SpannableString content = new SpannableString(text + "  ");
    	// 末尾可点击部分的字符数
    	int length = 4;
    	// All three spans cover [text.length() - 4, text.length()), and flag 33 is
    	// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The resource text must be at least four characters
    	// long, or the start index goes negative and setSpan throws. Example: a 20-character text
    	// gets spans over indices 16 to 19.
    	content.setSpan(new UnderlineSpan(), text.length() - length, text.length(), 33);
    	content.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				String packageName = appContext.getString(R.string.eightcharacters_packagename_shunli);
				// isGM() true opens the package on Google Play; false uses the generic market
				// helper.
				if (BaseApplication.getContext().isGM()) {// 判断当前的渠道
                    AppShareHelper.goGooglePlay(appContext, packageName);
                } else {
                    AppShareHelper.goMark(appContext, packageName);
                }
			}
		}, text.length() - length, text.length(), 33);
    	content.setSpan(new ForegroundColorSpan(Color.BLUE), text.length() - length, text.length(), 33);
    	return content;
    }
    
}
