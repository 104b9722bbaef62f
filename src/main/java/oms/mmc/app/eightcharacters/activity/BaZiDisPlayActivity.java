/*
 * Hosts any Fragment chosen by the caller. The static launchers put a title, a Fragment class and
 * an argument bundle into an Intent. onCreate reads them back, creates the Fragment by reflection,
 * attaches the bundle as its arguments, sets the top bar title and places the Fragment in the
 * display container. The created Fragment is kept in a field, and activity results are passed on
 * to it.
 */
package oms.mmc.app.eightcharacters.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.MonthYunChengFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YunChengYearFortuneFragment;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

/**
 * Fragment展示界面Activity
 */
public class BaZiDisPlayActivity extends BaseMMCFragmentActivity {

    /**
     * These keys are shared by goDisplayIntent, which writes the extras, and onCreate, which reads
     * them.
     */
    public static final String EXTRA_FRAGMENT_CLASS = "extraClass";
    public static final String EXTRA_ACT_TITLE = "extraTitle";
    public static final String EXTRA_FRAGMENT_DATA = "extraData";

    /**
     * Kept so that onActivityResult can pass results on to the hosted Fragment.
     */
    private Fragment fragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field stays null when onCreate could not create the Fragment, so no result is
        // forwarded then.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The fragment class is sent as a Serializable Class and created by reflection in onCreate. It
     * needs a public no-arg constructor and must be a Fragment, or the activity finishes.
     * data may be null.
     */
    public static void goDisplayIntent(Activity activity, String title, Class<?> fragmentClass, Bundle data) {
        Intent intent = new Intent(activity, BaZiDisPlayActivity.class);
        intent.putExtra(EXTRA_ACT_TITLE, title);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_FRAGMENT_DATA, data);
        activity.startActivity(intent);
    }

    /**
     * 启动大运流年
     *
     * @param activity activity
     */
    public static void launchBeforeLiuNian(Activity activity) {
        // No bundle is passed, so the year Fragment gets null arguments.
        goDisplayIntent(activity, activity.getResources().getString(R.string.bazi_before_year_titel), YunChengYearFortuneFragment.class, null);
    }

    /**
     * 启动大运流月
     *
     * @param activity 上下文
     * @param yearAndMonth 年月
     */
    public static void launchBeforeLiuYue(Activity activity, String yearAndMonth) {
        int year;
        int month;
        // Falls back to 2017 and month 1 when the text is empty or not exactly six characters. For
        // example, "201803" gives year 2018 and month 3.
        if (TextUtils.isEmpty(yearAndMonth) || yearAndMonth.length() != 6) {
            year = 2017;
            month = 1;
        } else {
            year = Integer.valueOf(yearAndMonth.substring(0, 4));
            month = Integer.valueOf(yearAndMonth.substring(4, 6));
        }
        // The title resource is formatted with the year and then the month.
        String title = String.format(activity.getResources().getString(R.string.bazi_before_month_title), year, month);
        Bundle bundle = new Bundle();
        // The year and month reach MonthYunChengFragment as its arguments under these two keys.
        bundle.putInt("keyBeforeYear", year);
        bundle.putInt("keyBeforeMonth", month);
        goDisplayIntent(activity, title, MonthYunChengFragment.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads and the ad size request are both turned off for this screen.
        requestAds(false);
        requestAdsSize(false);

        setContentView(R.layout.activity_display);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The class arrives as a Serializable extra. If it is missing, the activity closes before
        // any Fragment is created.
        Class<?> aClass = (Class<?>) intent.getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        Bundle extra = intent.getBundleExtra(EXTRA_FRAGMENT_DATA);
        if (aClass == null) {
            finish();
            return;
        }

        try {

            // Reflection needs a public no-argument constructor. Any exception lands in the catch
            // below.
            Object object = aClass.newInstance();
            // Any class that is not a Fragment ends the activity instead of being shown.
            if (object == null || !(object instanceof Fragment)) {
                finish();
                return;
            }
            // 实例化
            fragment = (Fragment) object;
            fragment.setArguments(extra);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        String mTitle = intent.getStringExtra(EXTRA_ACT_TITLE);
        // The top bar keeps its default text when no title is passed or the title is empty.
        if (!TextUtils.isEmpty(mTitle)) {
            getTopBarView().getTopTextView().setText(mTitle);
        }

        // replace puts the Fragment into the container, removing any Fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.bazi_display_contain, fragment).commit();
    }
}
