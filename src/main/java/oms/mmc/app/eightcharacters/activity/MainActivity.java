/*
 * Main menu screen of the eight-characters app: it shows the current person's name, gender and
 * birth date and opens a detail screen for each reading button. onCreate runs the one-time setup
 * in order: base setup, optional new-year share, content view, back-press handler, reminders,
 * feedback, first-run guide, startup check, analytics, then initViews (which also starts
 * LoadBaziTask) and updatePersonInfoViews. The static BaseApplication.launchCount and
 * BaseApplication.promptShown values decide whether getShareTargetView shows a PromptDialog, and
 * onDestroy resets both to their starting values. onRestart refreshes the share button colour and
 * checks the pending birth date.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.core.share.ShareManager;

import java.util.Calendar;
import java.util.Date;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.receiver.LiuYueYunChengNotifyReceiver;
import oms.mmc.app.eightcharacters.dialog.PromptDialog;
import oms.mmc.app.eightcharacters.util.ImageLoaderUtil;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.ShareUtil;
import oms.mmc.app.eightcharacters.util.CalendarUtil;
import oms.mmc.app.eightcharacters.util.StartupUtil;
import oms.mmc.tools.AnalyticsHelper;
import oms.mmc.ui.BackPressHandler;
import oms.mmc.umeng.feedback.FeedbackHelper;
import oms.mmc.util.TraditionalChineseUtil;
import oms.mmc.util.LogUtil;
import oms.mmc.push.RemindReceiver;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonStore;
import oms.mmc.viewpaper.model.GuideState;
import oms.mmc.viewpaper.viewpager.ViewPagerActivity;

public class MainActivity extends BaseMMCSlidingActivity implements View.OnClickListener {

    private Button shishenButton; //十神解说
    private Button dayunButton; //大运流年
    private Button jinriButton; //今日运程
    private Button minggongButton; //八字命宫
    private Button shiyeButton; //事业分析
    private Button caiyunButton; //财运分析
    private Button xinggeButton; //性格分析
    private Button xiantianButton; //先天命盘
    private Button jiankangButton; //健康养生
    private Button hunlianButton; //婚恋建议
    private Button yuncheng2017Button; // 2017年运程分析
    private Button liuyueButton; //流月运程

    private TextView nameTextView; // 会员当前档案姓名
    private TextView genderTextView; // 会员当前档案性别
    private TextView dateTextView; // 会员当前档案日期
    private Button personManagerButton; // 档案管理Button

    /**
     * Set only in setupRightButton, so it stays null until the base class builds the title bar;
     * refreshShareButton checks for that.
     */
    private  Button shareButton;

    /**
     * Built in onCreate and used by onBackPressed to handle every back press on this screen.
     */
    private BackPressHandler backHandler;
    /**
     * Reused by updatePersonInfoViews, which overwrites its time with each person's birth time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Passed to PersonDataUtils.checkPersonData in onRestart and cleared whenever that check
     * returns 1 or 2.
     */
    Date pendingDate = null;
    private LinearLayout bottomLayout;

    private PersonMap personMap;

    /**
     * The banner image is loaded whether or not the banner is shown; only the title, its click
     * handler and the layout visibility depend on showed.
     */
    final void showBanner(boolean showed, String titleStr, final String url) {
        FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.banner_layout);
        Button titleButton = (Button) findViewById(R.id.banner_title_textView);
        ImageView imageView = (ImageView) findViewById(R.id.banner_imageView);
        ImageLoaderUtil.getInstance().loadBannerImage(imageView);

        if (showed) {
            // For a Taiwan or Hong Kong locale the title is converted to Traditional Chinese
            // before it is shown, and url goes unchanged to BannerClickListener.
            String country = getResources().getConfiguration().locale.getCountry();
            if (country.equals("TW") || country.equals("HK")) {
                titleStr = TraditionalChineseUtil.toTraditional(titleStr);
            }

            titleButton.setText(titleStr);
            titleButton.setOnClickListener(new BannerClickListener(this, url));

            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the online parameter is exactly the string "true"; a missing key
     * (default null) or any other value, such as "TRUE" or "1", gives false.
     */
    public static boolean isNewYearLauncherShown(Context context) {
        String isShow = oms.mmc.span.OnlineParamManager.getInstance().getKey(context, "is_show_new_year_launcher", null);
        if ("true".equals(isShow)) {
            return true;
        }
        return false;
    }


    /**
     * Shows the prompt dialog at most once while promptShown stays true: the current person must
     * not be the user's own record, must be a basic person, and launchCount must be at least 2.
     * For example, with launchCount 1 nothing is shown, and with launchCount 2 the dialog appears
     * and promptShown is set so later restarts skip it.
     */
    private void getShareTargetView() {
        boolean isPersonSelf = PersonDataUtils.isPersonSelf(getActivity());
        boolean isBasicPerson = PersonDataUtils.isBasicPerson(getActivity());
        if (!isPersonSelf && isBasicPerson) {
            if (!BaseApplication.promptShown && BaseApplication.launchCount >= 2) {
                PromptDialog promptDialog =  new PromptDialog(getActivity(), new PromptDialogListener(this));
                // The flag is set before show() so a second onRestart cannot open another dialog.
                BaseApplication.promptShown = true;
                promptDialog.show();
            }
        }
    }

    /**
     * Picks the plain share background when ShareUtil.isFree reports free and the green one
     * otherwise; called again from onRestart so the icon follows changes made on other screens.
     */
    private void refreshShareButton() {
        if (shareButton != null) {
            boolean isFree;
            isFree = ShareUtil.isFree(getActivity());
            if (isFree) {
                shareButton.setBackgroundResource(R.drawable.eightcharacters_btn_share);
            } else {
                shareButton.setBackgroundResource(R.drawable.eightcharacters_btn_share_green);
            }
        }
    }

    // 初始化界面控件
    private void initViews() {
        xiantianButton = (Button) findViewById(R.id.xiantian_button);
        dayunButton = (Button) findViewById(R.id.dayun_liunian_button);
        shishenButton = (Button) findViewById(R.id.shishen_button);
        minggongButton = (Button) findViewById(R.id.minggong_button);
        shiyeButton = (Button) findViewById(R.id.shiye_button);
        xinggeButton = (Button) findViewById(R.id.xingge_button);
        hunlianButton = (Button) findViewById(R.id.hunlian_button);
        jiankangButton = (Button) findViewById(R.id.jiankang_button);
        jinriButton = (Button) findViewById(R.id.jinri_button);
        yuncheng2017Button = (Button) findViewById(R.id.yuncheng2017_button);
        caiyunButton = (Button) findViewById(R.id.caiyun_button);
        liuyueButton = (Button) findViewById(R.id.liuyue_button);
        nameTextView = (TextView) findViewById(R.id.person_name_textView);
        genderTextView = (TextView) findViewById(R.id.person_gender_textView);
        dateTextView = (TextView) findViewById(R.id.person_birthday_textView);
        personManagerButton = (Button) findViewById(R.id.person_manager_button);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        xiantianButton.setOnClickListener(this);
        dayunButton.setOnClickListener(this);
        shishenButton.setOnClickListener(this);
        minggongButton.setOnClickListener(this);
        shiyeButton.setOnClickListener(this);
        xinggeButton.setOnClickListener(this);
        hunlianButton.setOnClickListener(this);
        jiankangButton.setOnClickListener(this);
        jinriButton.setOnClickListener(this);
        yuncheng2017Button.setOnClickListener(this);
        caiyunButton.setOnClickListener(this);
        personManagerButton.setOnClickListener(this);
        liuyueButton.setOnClickListener(this);

        // Starts the async bazi load only after every view is found and wired, since the task gets
        // this activity.
        loadBaziData();
    }

    // 加载八字数据
    private void loadBaziData() {
        LoadBaziTask task = new LoadBaziTask(this, this);
        task.execute();
    }

    // 更新用户信息
    private void updatePersonInfoViews() {
        // Reads the current person from PersonStore on each call, so changing the current person
        // and calling this again refreshes the header.
        String curPersonId = PersonDataUtils.getCurrentPersonId(this);
        personMap = PersonStore.getPerson(this, curPersonId);
        String name = personMap.getName();
        int gender = personMap.getGender();
        long date = personMap.getDateTime();
        calendar.setTimeInMillis(date);
        nameTextView.setText(name);

        String genderStr;
        // A gender of -1 leaves the gender text as it was; 1 shows text_gender2 and any other
        // value shows text_gender1.
        if (gender != -1) {
            if (gender == 1) {
                genderStr = getString(R.string.text_gender2);
            } else {
                genderStr = getString(R.string.text_gender1);
            }
            genderTextView.setText(genderStr);
        }
        dateTextView.setText(CalendarUtil.formatDate(this, date));

    }

    @Override
    protected void setupTitle(TextView textView) {
        super.setupTitle(textView);
        textView.setText(R.string.eightcharacters_baziqing);
        // 主界面的时候标题改为18号字体
        textView.setTextSize(18);
    }

    /**
     * Keeps the title-bar button as shareButton so later refreshes can recolour it, then sets its
     * background right away.
     */
    @Override
    protected void setupRightButton(Button rightButton) {
        super.setupTitle(rightButton);
        rightButton.setVisibility(View.VISIBLE);
        shareButton = rightButton;
        refreshShareButton();
        rightButton.setOnClickListener(new RightButtonClickListener(this));
    }

    /**
     * Runs the base handling first, then reloads the header views from the newly selected person.
     */
    @Override
    public void updatePersonInfo() {
        super.updatePersonInfo();
        LogUtil.log((Object) "info", "MainActivity.updatePersonInfo()---改变八字");
        updatePersonInfoViews();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the handler built from BaseApplication; super.onBackPressed is
        // not called here.
        backHandler.handleBackPress(R.drawable.eightcharacters_backpress);
    }

    /**
     * Each known button id opens its own screen with the same slide-in-from-right transition; any
     * other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xiantian_button) {
            Intent xiantianIntent = new Intent(getActivity(), XiantianMingPanActivity.class);
            startActivity(xiantianIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.dayun_liunian_button) {
            Intent dayunIntent = new Intent(getActivity(), DayunLiunianActivity.class);
            startActivity(dayunIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.shishen_button) {
            Intent shishenIntent = new Intent(getActivity(), ShishenJieshuoActivity.class);
            startActivity(shishenIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.minggong_button) {
            Intent minggongIntent = new Intent(getActivity(), BaziMinggongActivity.class);
            startActivity(minggongIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.shiye_button) {
            Intent shiyeIntent = new Intent(getActivity(), ShiyeFenxiActivity.class);
            startActivity(shiyeIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.xingge_button) {
            Intent xinggeIntent = new Intent(getActivity(), XinggeFenxiActivity.class);
            startActivity(xinggeIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.hunlian_button) {
            Intent hunlianIntent = new Intent(getActivity(), HunlianJianyiActivity.class);
            startActivity(hunlianIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.jiankang_button) {
            Intent jiankangIntent = new Intent(getActivity(), JiankangYangshengActivity.class);
            startActivity(jiankangIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.jinri_button) {
            Intent jinriIntent = new Intent(getActivity(), JinriYunchengActivity.class);
            startActivity(jinriIntent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.yuncheng2017_button) {
            Intent intent2017 = new Intent(getActivity(), Yuncheng2017Activity.class);
            startActivity(intent2017);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.person_manager_button) {
            Intent intent = new Intent(this, PersonManagerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.caiyun_button) {
            Intent intent = new Intent(this, CaiYunFenXiActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        } else if (v.getId() == R.id.liuyue_button) {
            Intent intent = new Intent(getApplicationContext(), LiuyueYunChengActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_slide_right, R.anim.out_to_slide_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the value is already set when the base class's onCreate
        // runs.
        setShowBackButton(false);
        super.onCreate(savedInstanceState);
        setSlidingEnabled(true);

        if (isNewYearLauncherShown(this)) {
            ShareManager.getInstance().share(this, new ShareCallback(this));
        }

        // The layout is inflated with no parent and handed to setDrawContentView so it sits inside
        // the sliding container.
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_main_activity_layout, null);
        setDrawContentView(view);

        BaseApplication application = BaseApplication.from(this);
        backHandler = application.getBackPressBuilder().with(this).build();

        RemindReceiver.remind(this, new Intent());

        // 初始化友盟反馈数据
        FeedbackHelper.init(getActivity());

        // 判断是否显示GuidePage
        if (GuideState.isShown(this) == false) {
            GuideState.markShown(this);
            startActivity(new Intent(MainActivity.this, ViewPagerActivity.class));
        }

        setSlidingEnabled(true);

        StartupUtil.checkStartup(this);

        BaseApplication appContext = (BaseApplication) getApplication();
        appContext.onMainActivityCreate();
        AnalyticsHelper.init(this);

        // initViews must run before updatePersonInfoViews, because the latter writes into the text
        // views that initViews looks up.
        initViews();
        updatePersonInfoViews();
        LiuYueYunChengNotifyReceiver.scheduleNotify(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the process-wide counters so the share prompt logic in getShareTargetView starts
        // over on the next creation of this screen.
        BaseApplication.launchCount = 0;
        BaseApplication.promptShown = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshShareButton();
        getShareTargetView();
        // Result 1 shows the birthday error and result 2 the bazi info error, both clearing
        // pendingDate; any other result keeps pendingDate and shows nothing.
        int result = PersonDataUtils.checkPersonData(getActivity(), pendingDate);
        if (result == 1) {
            Toast.makeText(getActivity(), R.string.eightcharacters_personbirthday_error, Toast.LENGTH_SHORT).show();
            pendingDate = null;
        } else if (result == 2) {
            Toast.makeText(getActivity(), R.string.eightcharacters_baziinfo_error, Toast.LENGTH_SHORT).show();
            pendingDate = null;
        }
    }
}
