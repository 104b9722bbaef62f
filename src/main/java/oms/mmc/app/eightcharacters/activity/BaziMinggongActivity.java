/*
 * Shows the destiny-palace (命宫) reading for the current person. onCreate puts its layout into the
 * base class's main content and calls PersonDataUtils.updatePerson. It then finds the views and
 * runs loadPersonInfo. loadPersonInfo reads the current person id, fetches the PersonMap, gets the
 * BaziController from the app handler, and fills three text views from TimeTextUtils using the
 * person's birth time. updatePersonInfo refreshes the sliding menu through super and then repeats
 * the same loading.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.TimeTextUtils;
import oms.mmc.util.LogUtil;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;
import com.umeng.analytics.MobclickAgent;

/**
 * 八字命宫
 */
public class BaziMinggongActivity extends BaseMMCSlidingActivity {

    Date birthDate = null;
    private BaziController personInfoLoader;
    /**
     * 宫
     */
    private TextView gongTextView;
    /**
     * 宫信息
     */
    private TextView gongMessageView;
    /**
     * Reset on every load from key_person_is_example in the extras of the controller's person
     * data.
     */
    private boolean isExample;
    /**
     * 命宫
     */
    private TextView minggongMessageView;
    private View minggongRoot;
    /**
     * 学堂
     */
    private LinearLayout xuetangLayout;
    private View.OnClickListener minggongClickListener = new MinggongClickListener(this);

    private void findViews() {
        minggongMessageView = (TextView) findViewById(R.id.minggong_message_textView_bazi_minggong);
        gongTextView = (TextView) findViewById(R.id.gong_textView_bazi_minggong);
        gongMessageView = (TextView) findViewById(R.id.gong_message_textView_bazi_minggong);
        minggongRoot = findViewById(R.id.minggong_root);
        xuetangLayout = (LinearLayout) findViewById(R.id.bazi_xuetang_layout_bazi_minggong);
    }

    /**
     * 加载人信息
     * 读取当前人的出生日期
     */
    private void loadPersonInfo() {

        // Bumps a shared static counter on BaseApplication on every load, including reloads
        // triggered by updatePersonInfo.
        ++BaseApplication.visitCount;

        String personId = PersonDataUtils.getCurrentPersonId(getActivity());
        PersonMap person = PersonManager.getPerson(getActivity(), personId);
        // The controller is cast to BaziController, so the app handler must return that type or
        // the cast throws.
        personInfoLoader = (BaziController) getAppHandler().getController(getActivity());

        isExample = personInfoLoader.getPersonData(person).getExtras().getBoolean("key_person_is_example");

        long birthdayTime = person.getDateTime();
        // Calendar.getInstance uses the default time zone, so the same millis can give a different
        // local date on a device set to another zone.
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTimeInMillis(birthdayTime);

        minggongMessageView.setText(TimeTextUtils.getMinggongMessage(this, birthdayCalendar));
        gongTextView.setText(TimeTextUtils.getGongName(this, birthdayCalendar));
        gongMessageView.setText(TimeTextUtils.getGongMessage(this, birthdayCalendar));

        // Setting the listener again on each reload replaces the one set before.
        xuetangLayout.setOnClickListener(new XuetangClickListener(this));
    }

    @Override
    protected void setupTitle(TextView paramTextView) {
        super.setupTitle(paramTextView);
        paramTextView.setText(R.string.eightcharacters_bazi_minggong);
    }

    @Override
    public void updatePersonInfo() {
        // super refreshes the sliding menu before this page reloads its own fields.
        super.updatePersonInfo();
        LogUtil.log((Object) "info", "BaziMinggongActivity.updatePersonInfo()---改变八字");
        loadPersonInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity finishes, so the exit uses a slide-from-left animation instead
        // of the default.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 命宫 显示人信息
     *
     * @param paramBundle
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // main_content exists only after super.onCreate has inflated the drawer frame, so this
        // line must stay after it.
        setDrawContentView(getLayoutInflater().inflate(R.layout.eightcharacters_bazi_minggong_activity_layout, null));


        // Runs before loadPersonInfo reads the current person id.
        PersonDataUtils.updatePerson(getActivity());//更新人

        // findViews must come before loadPersonInfo, because loading writes into these views.
        findViews();
        loadPersonInfo();  //显示人信息


        MobclickAgent.onEvent(getActivity(), "命宫详解");//统计
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
