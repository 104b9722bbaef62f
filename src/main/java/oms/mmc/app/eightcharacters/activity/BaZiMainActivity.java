/*
 * Runs the app's main screen: a bottom tab bar over five fragments, a header showing the default
 * contact with an order shortcut, and a draggable floating ad. onCreate sets things up in a fixed
 * order: views and tabs first, then background sync, then the launch-intent jump delayed by 1.5 s,
 * then the example-person check. onResume refreshes the login token once and shows any deferred
 * index dialog. One scheduled executor runs user-stat updates and a repeating old-data upload
 * task, and that task shuts the executor down after a successful upload. Login broadcasts, pay
 * callbacks and contact-change callbacks keep the stored user IDs and the header current, and tab
 * jumps go through selectTabAndNotify so the chosen fragment receives a position and message.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpService;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.plugin.talvavan_database.manager.OrderManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.service.ServiceManager;
import com.moore.bottomtab.HomeBottomTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import f.d.config.AppInitializer;
import app.track.EventTracker;
import app.storage.ConfigManager;
import app.track.lifecycle.LogPickable;

import mmc.sdk.apiBean.BaZiPaiPanBean;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.bro.HomeKeyEventBroadCastReceiver;
import oms.mmc.app.eightcharacters.callback.BaseDataCallback;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;
import oms.mmc.app.eightcharacters.callback.MainNotifyListener;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.dialog.OrderDialog;
import oms.mmc.app.eightcharacters.entity.bean.CeSuanAdBean;
import oms.mmc.app.eightcharacters.fragment.CeSuanPageFragment;
import oms.mmc.app.eightcharacters.fragment.HomeCeSuanFragment;
import oms.mmc.app.eightcharacters.fragment.PersonCenterFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.PersonAnalyzeFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YunChengFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.receiver.NotifyReceiver;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.LaunchHelper;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DialogCheckManager;
import oms.mmc.app.eightcharacters.tools.DebugDetector;
import oms.mmc.app.eightcharacters.tools.EightCharFormatter;
import oms.mmc.app.eightcharacters.tools.FunctionJumpController;
import oms.mmc.app.eightcharacters.tools.HotDotPrefs;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.purchase.OldDataUploader;
import oms.mmc.app.eightcharacters.purchase.OrderRecovery;
import oms.mmc.app.eightcharacters.view.MultiLineRadioGroup;
import oms.mmc.bcview.config.BCDragConfig;
import oms.mmc.bcview.drag.BCDragView;
import oms.mmc.bcview.listener.BCViewListener;
import oms.mmc.version.PayVersionListener;
import oms.mmc.performance.ReportManager;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.repository.dto.model.BCData;
import oms.mmc.util.AnalyticsIdManager;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.Logger;
import oms.mmc.version.update.VersionUpdater;
import oms.mmc.widget.MMCTopBarView;

import org.json.JSONObject;

/**
 * 主页面
 */
public class BaZiMainActivity extends BaseActivity implements View.OnClickListener, PayVersionListener, UserTools.UserListener, LogPickable, HomeBottomTabLayout.HomeBottomTabLayoutCallback {
    /**
     * Time in ms of the last back press that only showed the exit toast. It starts at 0, so the
     * first press always gives currentTimeMillis minus 0, which is at least 2000, and shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Receives the permission results that onRequestPermissionsResult forwards to it.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Shared pool for syncOnlineData and the repeating DataUploadTask. It is created lazily in
     * initExecutors and shut down by a successful upload or in onDestroy. A shut-down executor
     * rejects new tasks, which is why scheduleDataUpload checks isShutdown first.
     */
    private ScheduledExecutorService executor;
    //后台上传数据
    private OldDataUploader upLoadManager;


    /**
     * Opens the person-editing screen. It is reached from the top-bar right button and from
     * checkExamplePerson when the only stored contact is still the example.
     */
    private void openUpdatePersonPage(){
        Intent upDatePersonIntent = new Intent(this, UpdatePersonActivity.class);
        startActivity(upDatePersonIntent);
    }

    /**
     * Kept as a field so onDestroy can remove the pending launch-intent handling if the activity
     * is destroyed within the 1.5 s delay.
     */
    private Runnable delayedTask;

    /** 用于在主线程执行回调等 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This activity is the layout's callback: it supplies fragments by tag through
     * getFragmentByTag and reacts to tab clicks in onClickChangeTab.
     */
    private HomeBottomTabLayout bottomTabLayout;
    /**
     * The five tab fragments are built once in initFragmentsAndTabs, and getFragmentByTag hands
     * back the same instance for a tab key every time.
     */
    private CeSuanPageFragment indexFragment;
    private YunChengFragment fortuneFragment;
    private HomeCeSuanFragment jieYiFragment;
    private PersonAnalyzeFragment analysisFragment;
    private PersonCenterFragment userFragment;

    /**
     * Header views, filled by refreshUserInfoView from the default contact.
     */
    private TextView userNameText;
    private TextView userBirthdayText;
    private TextView userFileText;
    /**
     * Shown or hidden by updateLookOrderVisibility depending on whether the default contact has
     * stored orders.
     */
    private LinearLayout lookOrderLayout;
    private ImageView userHeadImage;
    private ImageView userSexImage;
    private ConstraintLayout userInfoBox;
    /**
     * Hidden while the user or jieyi tab is selected and shown for the other tabs.
     */
    private ConstraintLayout actionBar;


    /**
     * Makes onResume refresh the login token only on the first resume of this instance.
     */
    private boolean firstResume = true;

    /**
     * Registered in registerLoginReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Set in initUpdateAndHttp before syncOnlineData runs, because updateUserStats passes it to
     * requestPosition. onDestroy cancels its requests for this activity.
     */
    private HttpService httpClient;
    /**
     * True when onCreate opened the person-update screen instead of showing the index dialog.
     * onResume then shows the dialog once and clears the flag.
     */
    private boolean pendingIndexDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initComponents, which looks up views from this layout.
        setContentView(R.layout.bazi_main_activity);
        getVersionHelper().getMainUIVersionManager(this).onCreate(savedInstanceState);
        // Subscribes to contact changes delivered to onUpdataUser; the matching unregister is in
        // onDestroy.
        UserTools.registerListener(this);

        // Order matters: initComponents finds the header views that initAfterCreate fills, and the
        // receiver is registered last.
        initComponents();
        requestTopView(false);
        initAfterCreate();
        registerLoginReceiver();
    }

    /**
     * Step order matters: executors and the HTTP client exist before syncOnlineData uses them, the
     * header views exist before updateLookOrderVisibility touches lookOrderLayout, and the tabs
     * exist before the delayed launch-intent handling switches them.
     */
    private void initComponents() {
        DebugDetector.checkDebuggableInNotDebugModel(this);

        // Binds the home-key receiver to this activity's lifecycle.
        getLifecycle().addObserver(new HomeKeyEventBroadCastReceiver(this));

        // 听知客服
        initMelteRioService();

        // LTV 统计 / 渠道统计启动
        requestLtvId();

        // 初始化线程池与上传管理器
        initExecutors();

        // 用户信息相关控件初始化
        initUserViews();

        // 悬浮拖拽广告位
        initDragView();

        // 绑定底部 Tab 相关逻辑
        initFragmentsAndTabs();

        // 版本升级检测、HTTP 实例
        initUpdateAndHttp();

        //注册Activty
        registerActivityRef();

        // 延迟解析启动 Intent
        scheduleLaunchIntentHandling();

        //同步数据
        syncOnlineData();
        ContactRepository.getInstance().setSyncContact(null);
        ContactRepository.getInstance().syncV3Order();

        //审查订单表是否有当前人的订单
        updateLookOrderVisibility();
    }

    /**
     * Loads the floating drag view under the timing key bazi_homeFloatView. The token is passed as
     * a lambda rather than a value, so it is read whenever the view asks for it. A click whose
     * content is taocan opens the package dialog, and any other content is handed to
     * FunctionJumpController.
     */
    private void initDragView() {
        BCDragView dragViewCustom = findViewById(R.id.Main_dragView);
        BCDragConfig dragConfig = new BCDragConfig();
        dragConfig.setTiming("bazi_homeFloatView");
        dragConfig.setAccessToken(() -> LoginManager2.getMsgHandler().getToken());
        dragConfig.setListener(new BCViewListener() {
            @Override
            public void onClick(BCData data) {
                // Wraps the clicked data's content type, content and title in the bean
                // FunctionJumpController.openModule expects.
                CeSuanAdBean bean = new CeSuanAdBean(data.getContentType(), data.getContent());
                bean.setTitle(data.getTitle());
                String taoCan = "taocan";
                // Calling equals on the literal keeps a null content from throwing; null simply
                // falls through to openModule.
                if (taoCan.equals(data.getContent())) {
                    showTaocanDialog();
                } else {
                    FunctionJumpController.getInstance().openModule(BaZiMainActivity.this, bean);
                }
            }

            @Override
            public void onShow(BCData data) {

            }

            @Override
            public void onDismiss(BCData data) {

            }
        });
        dragViewCustom.loadDragViewData(this, dragConfig);
    }

    /** 拉取 LTV ID 并做相应处理 */
    private void requestLtvId() {
        // The ID arrives later in onLtvIdReceived, which saves it and then stores the user or
        // visitor IDs.
        AnalyticsIdManager.getInstance().requestLtvid(this,
                BaZiMainActivity.this::onLtvIdReceived
        );
    }

    /** 底部 Tab 及各 Fragment 初始化 */
    private void initFragmentsAndTabs() {
        indexFragment = new CeSuanPageFragment();
        fortuneFragment = new YunChengFragment();
        jieYiFragment = new HomeCeSuanFragment();
        analysisFragment = PersonAnalyzeFragment.getInstance(true);
        userFragment = new PersonCenterFragment();

        bottomTabLayout = findViewById(R.id.BaZiMain_bottomTabLayout);
        bottomTabLayout.setHomeBottomTabLayoutCallback(this);
        // Tab 0 is selected at startup.
        bottomTabLayout.initFirstTab(0);

        // The yuncheng red dot is shown on the index tab key and the jieyi hot dot on the user tab
        // key. onClickChangeTab clears each one under the same key, so these pairs must stay
        // matched.
        if (HotDotPrefs.isBotYunChengRed(this)) {
            bottomTabLayout.setUnreadTip("key_index_fragment", "", false);
        }
        if (HotDotPrefs.isShowJieYiHotDot(this)) {
            bottomTabLayout.setUnreadTip("key_user_fragment", "", false);
        }
    }

    /** 初始化线程池与数据上传管理器 */
    private void initExecutors() {
        // The null checks keep a second call from replacing the existing pool or the uploader.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(50);
        }
        if (upLoadManager == null) {
            upLoadManager = OldDataUploader.getInstance();
        }
    }

    /** 版本升级检测、HTTP 客户端等 */
    private void initUpdateAndHttp() {
        NotifyReceiver.remind(getApplicationContext());

        VersionUpdater.getInstance().checkUpdate(this, BaZiPayFragment.PRODUCT_ID, false);
        httpClient = HttpManager.getInstance(this.getApplicationContext());
    }

    // 听知客服
    private void initMelteRioService() {
        // Each use of the MelteRio service is guarded by this null check, because the manager can
        // return null.
        if (ServiceManager.getInstance().getMelteRioService() != null) {
            ServiceManager.getInstance().getMelteRioService().initMelteRio(BaseApplication.isTest);
            ServiceManager.getInstance().getMelteRioService().loginMelteRio(this);
            ServiceManager.getInstance().getMelteRioService();
        }
    }

    /** 调度上传任务（如果需要） */
    private void scheduleDataUpload() {
        // Schedules DataUploadTask with a first run after UPLOAD_INITDELAY seconds and then
        // UPLOAD_WORK_DELAY seconds between the end of one run and the start of the next. Nothing
        // is scheduled if the executor is missing or shut down, or if the upload already
        // succeeded.
        if (executor != null && upLoadManager != null
                && !executor.isShutdown() && !OldDataUploader.getIsUpLoadSucc()) {
            executor.scheduleWithFixedDelay(
                    new DataUploadTask(),
                    OldDataUploader.UPLOAD_INITDELAY,
                    OldDataUploader.UPLOAD_WORK_DELAY,
                    TimeUnit.SECONDS
            );
        }
    }

    /** 用户信息区域相关控件初始化 */
    private void initUserViews() {
        lookOrderLayout = findViewById(R.id.bazi_look_order_lt);
        lookOrderLayout.setOnClickListener(this);

        actionBar = findViewById(R.id.action_bar);
        userNameText = findViewById(R.id.bazi_user_name);
        userBirthdayText = findViewById(R.id.bazi_user_birthday);

        userHeadImage = findViewById(R.id.bazi_user_head);
        userSexImage = findViewById(R.id.bazi_user_sex);
        userInfoBox = findViewById(R.id.bazi_user_info_box_parent);
        // Clicks on the header box, the file text and the order layout all go to onClick, which
        // tells them apart by identity.
        userInfoBox.setOnClickListener(this);

        userFileText = findViewById(R.id.bazi_user_file);
        userFileText.setOnClickListener(this);
    }

    /** 在线数据同步和更新子任务 */
    private void syncOnlineData() {
        // Runs updateUserStats on the executor, off the main thread.
        executor.execute(this::updateUserStats);
    }

    /**
     * 是否需要更新默认示例人
     */
    private boolean checkExamplePerson() {
        // Returns true and opens the update page only when the default contact is the example and
        // it is the only stored contact. With two contacts, or a real default contact, nothing
        // opens and false comes back.
        ContactWrapper defaultPerson = UserTools.getDefaultPerson(getApplicationContext());

        // 判断是否自己的信息是否是默认的测试数据
        if (defaultPerson.getIsExample() && UserTools.getContactsSize(getApplicationContext()) == 1) {
            //更新数据
            openUpdatePersonPage();
            return true;
        }
        return false;
    }

    /**
     * 处理ltvid
     */
    private void onLtvIdReceived(String data) {
        // 保存 LTV ID
        ConfigManager.getManager().saveLtvId(data);
        // A logged-in user is identified by the login user ID; otherwise a visitor ID is
        // requested.
        if (LoginManager2.getMsgHandler().isLogin()) {
            saveLoggedInUser();
        } else {
            saveVisitorUser();
        }
    }

    /**
     * 检查数据上传状态，并更新统计数据
     */
    private void updateUserStats() {
        // Runs on the executor. Order recovery starts only while the upload has not succeeded and
        // the recovery state is 0, and its result goes to onRecoverState.
        if (!OldDataUploader.getIsUpLoadSucc()) {
            if (OrderRecovery.getUpLoadSuccState() == 0) {
                OrderRecovery.recover(this::onRecoverState);
            }
        }

        // 更新支付次数、位置信息和当日打开应用的次数
        LaunchHelper.getInstance().updatePayNumbers();
        // Uses httpClient, which initUpdateAndHttp sets before this task is submitted.
        LaunchHelper.getInstance().requestPosition(httpClient);
        LaunchHelper.getInstance().calculateOpenAppTimesForDay();
    }

    /** 状态机回调 */
    private void onRecoverState(int state) {
        // State 1 starts the repeating DataUploadTask. State 3 uploads once with no callback, so
        // nothing here stops the executor. Any other state does nothing.
        if (state == 1) {
            // 调度上传
            scheduleDataUpload();
        } else if (state == 3) {
            // 直接触发上传
            upLoadManager.upOldDataServe(null);
        }
    }

    /** 发送广播刷新在线数据界面 */
    private void sendDataUpdatedBroadcast() {
        // Sent through the callback given to AppInitializer in initAfterCreate.
        Intent intent = new Intent("OnlineDataUpdated");
        sendBroadcast(intent);
    }

    /**
     * Bound to the top bar's right button in onRightButtonReady.
     */
    private void onUpdateButtonClick(View v) {
        openUpdatePersonPage();
    }

    /**
     * 保存已登录用户的标识
     */
    private void saveLoggedInUser() {
        // 用户已登录，则以用户ID为标识
        String uid = LoginManager2.getMsgHandler().getUserId();
        // The same login ID is stored both as the app user ID and as the user-center ID.
        ConfigManager.getManager().saveAppUserId(uid);
        ConfigManager.getManager().saveUserCenterId(uid);
    }

    private void saveVisitorUser() {
        AnalyticsIdManager.getInstance().requestVisitor(this, response -> {
            // The visitor response becomes the user-center ID, and the app user ID is overwritten
            // with an empty string, so a previously logged-in ID is no longer stored.
            ConfigManager.getManager().saveUserCenterId(response);
            ConfigManager.getManager().saveAppUserId("");
        });
    }

    /**
     * Tab 切换相关操作 -----------------------------------------
     */
    private void selectTabAndNotify(String tabKey, int notifyType, String msg) {
        // Selects the tab by key. If the fragment then selected implements MainNotifyListener, it
        // receives notifyType and msg. Any exception along the way is caught and dropped, so a
        // failed jump does not crash the screen.
        try {
            bottomTabLayout.selectByTag(tabKey);
            Fragment fragment = bottomTabLayout.getCurrentSelectedFragment();
            if (fragment instanceof MainNotifyListener) {
                ((MainNotifyListener) fragment).notifyToDoSomething(notifyType, msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据intent跳转到指定Fragment---------------------------------------
     */
    private void handleLaunchIntent() {
        // Handles the intent 1.5 s after creation and again, immediately, in onNewIntent.
        Intent launchIntent = getIntent();
        if (launchIntent == null) return;
        // A true notification extra always opens the fortune tab at position 0. Otherwise a push
        // log is recorded and the openRule extra, null when absent, goes to
        // FunctionJumpController.
        boolean fromPush = launchIntent.getBooleanExtra("notification", false);
        if (fromPush) {
            goFortuneTab(0);
        } else {
            //推送相关
            ClickLog.putPushLog();
            String rule = launchIntent.getStringExtra("openRule");
            FunctionJumpController.getInstance().openModule(this, rule, "");
        }
    }

    /**
     * If the refresh fails, all contacts are deleted and the login is cleared. 500 ms later a
     * login-expired dialog is posted to the main thread, so it shows there whatever thread the
     * callback came on. Confirm opens the user tab through openLogin, and cancel does nothing.
     */
    private void refreshLoginToken() {
        LoginManager2.getMsgHandler().handleRefreshToken(getApplicationContext(),
                new LoginManager2.RefreshCallback() {
                    @Override
                    public void onRefreshFinish(boolean success) {
                        if (!success) {
                            UserTools.deleAllContacts();
                            UserTools.clearLogout(getApplicationContext());
                            // 延迟 500ms 后提示重新登录
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaZiTipDialog dialog = new BaZiTipDialog(
                                            BaZiMainActivity.this);
                                    dialog.setDialogtype(BaZiTipDialog.DialogType.LOGINPAST_CANCEL);
                                    dialog.setOnDialogListener(new ConfirmListener() {
                                        @Override
                                        public void onSureListener() {
                                            openLogin();
                                        }

                                        @Override
                                        public void onCancelListener() {
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 500);
                        }
                    }
                });
    }

    private void registerLoginReceiver() {
        // Acts only on broadcasts whose talvavan_login_pkg equals this app's package. Type 2
        // switches to visitor IDs and logs out of MelteRio, and type 1 stores the logged-in IDs
        // and logs in to MelteRio. A missing type reads as 0 and is ignored.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                String pkg = intent.getStringExtra("talvavan_login_pkg");
                if (TextUtils.isEmpty(pkg))
                    return;
                if (pkg.equals(context.getPackageName())) {
                    int type = intent.getIntExtra("talvavan_login_type", 0);
                    if (type == 2) {
                        // 退出登录，切换为访客
                        saveVisitorUser();
                        if (ServiceManager.getInstance().getMelteRioService() != null) {
                            ServiceManager.getInstance().getMelteRioService().logoutMelteRio();
                        }
                    } else if (type == 1) {
                        // 登录成功
                        saveLoggedInUser();
                        if (ServiceManager.getInstance().getMelteRioService() != null) {
                            ServiceManager.getInstance().getMelteRioService()
                                    .loginMelteRio(BaZiMainActivity.this);
                        }
                    }
                }
            }
        };
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
        registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onTopBarReady(MMCTopBarView topbar) {
        // Tapping the left part of the top bar goes to the user tab, the same as openLogin.
        topbar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
    }

    @Override
    protected void onRightButtonReady(Button btn) {
        btn.setOnClickListener(this::onUpdateButtonClick);
    }

    @Override
    public void onBackPressedSupport() {
        // Two presses within 2 seconds exit. For example, a press at 10000 ms with the last at 0
        // shows the toast and records 10000. A press at 11500 is 1500 ms later, so the screen
        // exits. A press at 12500 would be 2500 ms later and only show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime >= 2000) {
            Toast.makeText(this, R.string.ziwei_tips_onbackpressed, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Compares view identity against the three header views registered in initUserViews; other
        // views are ignored.
        if (view == userInfoBox) {
            // 登录逻辑
            MobclickAgent.onEvent(getApplicationContext(), "V330_geren_click");
            openLogin();
        } else if (view == userFileText) {
            MobclickAgent.onEvent(getApplicationContext(), "V308_Analysis_adminuser_Click");
            MobclickAgent.onEvent(getApplicationContext(), "V330_Files_click");
            startActivity(new Intent(view.getContext(), UpdatePersonActivity.class));
        } else if (view == lookOrderLayout) {
            new OrderDialog(getActivity()).show();
        }
    }

    @Override
    public void onClickChangeTab(int index, String key) {
        // Opening the user tab clears the jieyi hot dot, and opening the index tab clears the
        // yuncheng red dot. Each is cleared both in prefs and on the tab, and only if it is still
        // set.
        if ("key_user_fragment".equals(key)) {
            //关闭节义红点
            if (HotDotPrefs.isShowJieYiHotDot(this)) {
                HotDotPrefs.closeJieYiHotDot(this);
                bottomTabLayout.hideUnReadTip(key);
            }
        } else if ("key_index_fragment".equals(key)) {
            //关闭大运流年走势图红点
            if (HotDotPrefs.isBotYunChengRed(this)) {
                HotDotPrefs.closeBotYunChengRed(this);
                bottomTabLayout.hideUnReadTip(key);
            }
        }

        // 个人中心与节义页隐藏顶部栏
        if ("key_user_fragment".equals(key) || "key_jieyi_fragment".equals(key)) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }

        logTabClickEvent(index);
    }

    /**
     * Picks the analytics event from the tab position, not its key: 0, 1 and 2 map to their own
     * events and any other index to the mingpan event. A failure is logged and never reaches the
     * caller.
     */
    private void logTabClickEvent(int index) {
        try{
            String type = "";
            switch (index) {
                case 0:
                    type = AppConstants.StatEvents.PARAMS_CLICK_MAIN_GERENFENXI_TAB;
                    break;
                case 1:
                    type = AppConstants.StatEvents.PARAMS_CLICK_MAIN_JIEYI_TAB;
                    break;
                case 2:
                    type = AppConstants.StatEvents.PARAMS_CLICK_MAIN_YUNCHENG_TAB;
                    break;
                default:
                    type = AppConstants.StatEvents.PARAMS_CLICK_MAIN_MINGPAN_TAB;
                    break;
            }
            // 统计 Tab 点击
            MobclickAgent.onEvent(getApplicationContext(), type);
        }catch (Exception e){
            Logger.e("主页面的友盟统计失败！");
            e.printStackTrace();
        }
    }

    /**
     * Static, so one value is shared by every instance and outlives this activity.
     */
    public static BaZiPaiPanBean baZiPaiPanBean;

    /**
     * 更新用户信息界面
     */
    private void refreshUserInfoView() {
        // Gender 1 gets the male icons. Any other value gets the female sex icon, and then the
        // example head if the contact is the example or the female head otherwise. So a male
        // example person still shows the male head.
        ContactWrapper contactBean = UserTools.getDefaultPerson(getApplicationContext());

        userNameText.setText(contactBean.getName());
        userBirthdayText.setText(EightCharFormatter.getGongliStr2(this, contactBean));
        if (contactBean.getGender() == 1) {
            userSexImage.setImageResource(R.drawable.fslp_person_man);
            userHeadImage.setImageResource(R.drawable.male_sel);
        } else {
            userSexImage.setImageResource(R.drawable.fslp_person_woman);
            if (contactBean.getIsExample()) {
                userHeadImage.setImageResource(R.drawable.bazipaipan_example);
            } else {
                userHeadImage.setImageResource(R.drawable.female_sel);
            }
        }
    }

    @Override
    public void onUpdataUser() {
        initGlobalPersonData();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            updateLookOrderVisibility();
            refreshUserInfoView();
        } else {
            mainHandler.post(() -> {
                updateLookOrderVisibility();
                refreshUserInfoView();
            });
        }
    }

    /**
     * Only switches to the user tab; no separate login screen is opened here.
     */
    public void openLogin() {
        selectUserTab();
    }

    private void initAfterCreate() {
        // When AppInitializer calls back, other screens get the OnlineDataUpdated broadcast.
        AppInitializer.getInstance().initMainActivity(this, () -> sendDataUpdatedBroadcast());
        refreshUserInfoView();
        // If checkExamplePerson opened the update page, the index dialog waits for onResume;
        // otherwise it is shown right away.
        pendingIndexDialog = checkExamplePerson();
        if (!pendingIndexDialog) {
            DialogCheckManager.getInstance().showIndexDialog(BaZiMainActivity.this);
        }
    }

    /**
     * 延迟处理启动 Intent
     */
    private void scheduleLaunchIntentHandling() {
        delayedTask = () -> handleLaunchIntent();
        // The 1.5 s delay lets the freshly created tabs settle before the intent switches them;
        // onDestroy removes this task.
        mainHandler.postDelayed(delayedTask, 1500);
    }

    /**
     * 显示套餐购买弹窗
     */
    private void showTaocanDialog() {
        // Builds the package-purchase dialog. It reads optional labels from online config,
        // preselects and disables options according to what the global person already bought, and
        // wires the pay button to BaZiPayFragment, or for the example person to the update screen.
        MobclickAgent.onEvent(getApplicationContext(), "V308_Analysis_Package_Click");

        final View v = View.inflate(getActivity(), R.layout.bazi_all_order, null);

        String taocanAll = null;
        String taocanChsj = null;
        String taocanMgSs = null;
        String taocanLnDy = null;
        TextView taocanTitle = v.findViewById(R.id.bazi_taocan_title_tv);
        final RadioButton quanPan = v.findViewById(R.id.radio_quanpan);
        final RadioButton fourSelect = v.findViewById(R.id.radio_fourSelect);
        final RadioButton mgss = v.findViewById(R.id.radio_mgss);
        final RadioButton lndy = v.findViewById(R.id.radio_lndy);
        Button pay = v.findViewById(R.id.btn_bazi_pay);
        final MultiLineRadioGroup radioGroup = v.findViewById(R.id.rdp_select);
        // The config is JSON with four optional label strings. optString gives an empty string for
        // a missing key, and a parse failure leaves all four null; either way the default text is
        // kept.
        String onLineData = CommonUtils.getOnLineData("bazi_taocan");
        if (!TextUtils.isEmpty(onLineData)) {
            try {
                JSONObject object = new JSONObject(onLineData);
                taocanAll = object.optString("taocanAll");
                taocanChsj = object.optString("taocanChsj");
                taocanMgSs = object.optString("taocanMgSs");
                taocanLnDy = object.optString("taocanLnDy");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Final copies so the anonymous listeners below can read these values.
        final String taocanAll1 = taocanAll;
        final String taocanChsj1 = taocanChsj;
        final String taocanMgSs1 = taocanMgSs;
        final String taocanLnDy1 = taocanLnDy;
        final String onLineData1 = onLineData;
        // 根据下一年设置标题
        taocanTitle.setText(this.getString(R.string.bz_taocan_title,
                YearFortuneFragment.nextYear));
        if (!TextUtils.isEmpty(onLineData)) {
            // Installed only when online config exists. Each check resets all four labels to their
            // default strings, then puts the online HTML only on the checked option, so only the
            // current choice shows the online text. Ids other than the first three fall into the
            // lndy branch.
            radioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnMonthCheckedListener() {
                @Override
                public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                    quanPan.setText(R.string.bazi_all_order_tip3);
                    fourSelect.setText(R.string.bazi_all_order_tip4);
                    mgss.setText(R.string.bazi_all_order_tip5);
                    lndy.setText(R.string.bazi_all_order_tip6);
                    if (checkedId == R.id.radio_quanpan) {
                        if (TextUtils.isEmpty(taocanAll1)) {
                            // 默认
                        } else {
                            CommonUtils.setTvHtml(quanPan, taocanAll1);
                        }
                    } else if (checkedId == R.id.radio_fourSelect) {
                        if (TextUtils.isEmpty(taocanChsj1)) {
                            // 默认
                        } else {
                            CommonUtils.setTvHtml(fourSelect, taocanChsj1);
                        }
                    } else if (checkedId == R.id.radio_mgss) {
                        if (TextUtils.isEmpty(taocanMgSs1)) {
                            // 默认
                        } else {
                            CommonUtils.setTvHtml(mgss, taocanMgSs1);
                        }
                    } else {
                        if (TextUtils.isEmpty(taocanLnDy1)) {
                            // 默认
                        } else {
                            CommonUtils.setTvHtml(lndy, taocanLnDy1);
                        }
                    }
                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(v);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // Reloads the global person data so the order map read next reflects the current person.
        initGlobalPersonData();
        ContactPurchase bean = getGlobalPersonOrderMap();
        if (bean != null) {
            // 是否购买过套餐
            boolean isBuyOneOfFourFenXiTab = bean.isBuyOneOfFourFenXiTab();
            // 是否购买过两个分析
            boolean isBuyOneOfTwoFenXiTab = bean.isBuyOneOfTwoFenXiTab();
            // 是否购买过大运流年
            boolean isBuyDaYunLianNian = false;
            // The fortune option counts as bought if either isBuyDaYunLianNian or isBuyMeiNian
            // with the argument shown is true.
            if (bean.isBuyDaYunLianNian() || bean.isBuyMeiNian(2020)) {
                isBuyDaYunLianNian = true;
            }
            // Clears any check before exactly one option is preselected. With two-analysis and
            // fortune both bought, fourSelect is checked. With two-analysis only, lndy is checked.
            // With any other purchase, mgss is checked, and with nothing bought, quanPan is
            // checked.
            radioGroup.clearCheck();
            if (isBuyOneOfFourFenXiTab || isBuyOneOfTwoFenXiTab || isBuyDaYunLianNian) {
                if (isBuyOneOfTwoFenXiTab) {
                    if (isBuyDaYunLianNian) {
                        fourSelect.setChecked(true);
                    } else {
                        lndy.setChecked(true);
                    }
                } else {
                    mgss.setChecked(true);
                }
            } else {
                quanPan.setChecked(true);
            }
            // Each purchase disables its own option plus quanPan. Pay is disabled only when all
            // three kinds were bought.
            if (isBuyDaYunLianNian) {
                // 购买过后，仅开放未购买的选项
                lndy.setEnabled(false);
                quanPan.setEnabled(false);
            }
            if (isBuyOneOfTwoFenXiTab) {
                mgss.setEnabled(false);
                quanPan.setEnabled(false);
            }
            if (isBuyOneOfFourFenXiTab) {
                fourSelect.setEnabled(false);
                quanPan.setEnabled(false);
            }
            if (isBuyOneOfFourFenXiTab && isBuyOneOfTwoFenXiTab && isBuyDaYunLianNian) {
                pay.setEnabled(false);
            }
        }
        // An example person gets all four options disabled, and pay shows a tip, opens the update
        // screen and closes the dialog. If this returns null, pay gets no click listener at all.
        final ContactWrapper contactBean = getGlobalPersonMap();
        if (contactBean != null) {
            if (contactBean.getIsExample()) {
                lndy.setEnabled(false);
                mgss.setEnabled(false);
                fourSelect.setEnabled(false);
                quanPan.setEnabled(false);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BaZiMainActivity.this, R.string.bazi_all_order_tip8,
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BaZiMainActivity.this,
                                UpdatePersonActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(),
                                "V330_taocan_bug_click");
                        // Purchases go through the pay fragment only when one is available, and
                        // this activity is registered as its pay listener so onPaySuccess runs
                        // afterwards. The selected option's text is logged, then the purchase
                        // method matching the checked id is called. No selection shows the tip7
                        // toast.
                        BaZiPayFragment baZiPayFragment = currentPayService();
                        if (baZiPayFragment != null) {
                            currentPayService().setVersionPayListener(BaZiMainActivity.this);
                            int selectId = radioGroup.getCheckedRadioButtonId();
                            RadioButton selectRadioButton = radioGroup.findViewById(selectId);
                            if (selectRadioButton != null) {
                                String scanStart = selectRadioButton.getText().toString();
                                ClickLog.scanStart(scanStart);
                                ClickLog.scanEnd(scanStart);
                            }
                            if (selectId == R.id.radio_quanpan) {
                                baZiPayFragment.goToPayQuanPan(contactBean);
                            } else if (selectId == R.id.radio_fourSelect) {
                                baZiPayFragment.goToPayFourSelect(contactBean);
                            } else if (selectId == R.id.radio_mgss) {
                                baZiPayFragment.goToPayMingGongAndShiShen(contactBean);
                            } else if (selectId == R.id.radio_lndy) {
                                baZiPayFragment.goToPayLiuNianAndDaYun(contactBean);
                            } else {
                                Toast.makeText(BaZiMainActivity.this,
                                        R.string.bazi_all_order_tip7, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The dialog is closed and the pay-click event logged even when no pay
                        // fragment exists. The event is the has-pay variant whenever online config
                        // was present.
                        dialog.dismiss();
                        String paramsClickTaocanPay = AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_PAY;
                        if (!TextUtils.isEmpty(onLineData1)) {
                            paramsClickTaocanPay = AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_HAS_PAY;
                        }
                        MobclickAgent.onEvent(BaseApplication.getContext(), paramsClickTaocanPay);

                    }
                });
            }
        }
        dialog.show();
    }

    /**
     * 注册当前的Activty
     */
    protected void registerActivityRef() {
        // Passes this activity to BaZiPayFragment's static setter.
        BaZiPayFragment.setWeakBaZiMainActivity(this);
    }

    public int getCurrentSelectItem() {
        // Returns 0 before the tab layout is set up.
        if (this.bottomTabLayout == null) {
            return 0;
        }
        return this.bottomTabLayout.getCurrentSelectedIndex();
    }

    @Override
    public void onPayFailture() {

    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPaySuccess(String channelId) {
        // 付款成功
        UserTools.sendMessage();

        try {
            Intent intent = new Intent();
            intent.setAction("oms.mmc.app.eightcharacters.paysuccess");
            sendBroadcast(intent);
        } catch (Exception e) {
            Logger.e("日志", "错误日志" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The steps run in order, and an exception in one skips the rest of the try. The finally
        // block still calls super.onDestroy and uploads the report data.
        try {
            mainHandler.removeCallbacks(delayedTask);
            UserTools.unRegisterListener(this);
            httpClient.cancelRequest(this);
            unregisterReceiver(loginReceiver);
            if (executor != null && !executor.isShutdown()) { // 上传数据结束必须要停止后台线程执行
                executor.shutdown();
            }
        } catch (Exception e) {
            Logger.e("errorLog", "reason============>" + e.getLocalizedMessage());
        } finally {
            super.onDestroy();
            ReportManager.getInstance().upLoadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so handleLaunchIntent's getIntent reads the new intent. Here
        // it runs immediately, without the 1.5 s delay used at creation.
        setIntent(intent);
        handleLaunchIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.dealResult(requestCode, permissions, grantResults);
    }

    /**
     * Tab切换相关 ----------------------------------------------
     */
    @Override
    public Fragment getFragmentByTag(String tag) {
        if ("key_index_fragment".equals(tag)) {
            return indexFragment;
        } else if ("key_fortune_fragment".equals(tag)) {
            return fortuneFragment;
        } else if ("key_jieyi_fragment".equals(tag)) {
            return jieYiFragment;
        } else if ("key_analysis_fragment".equals(tag)) {
            return analysisFragment;
        } else if ("key_user_fragment".equals(tag)) {
            return userFragment;
        }
        return null;
    }

    /**
     * 跳转到分析tab
     */
    public void goAnalysisTab(int position) {
        // The position is passed to the analysis fragment as its notify type, with an empty
        // message.
        selectTabAndNotify("key_analysis_fragment", position, "");
    }

    /**
     * 跳转到节义tab
     */
    public void goCeSuanTab() {
        if (bottomTabLayout != null) {
            bottomTabLayout.selectByTag("key_jieyi_fragment");
            // Hides the top bar just as onClickChangeTab does for this key.
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到运程tab
     */
    public void goFortuneTab(int position) {
        selectTabAndNotify("key_fortune_fragment", position, "");
    }

    /**
     * 跳转到个人中心
     */
    private void selectUserTab() {
        // Does nothing if the tab layout has not been created yet.
        if (bottomTabLayout != null) {
            bottomTabLayout.selectByTag("key_user_fragment");
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-network toast appears on every resume while offline.
        if (!CommonUtils.checkNetStatus()) {
            Toast.makeText(this, R.string.bazi_net_no_open, Toast.LENGTH_LONG).show();
        }

        if (firstResume) {
            refreshLoginToken();
            firstResume = false;
        }

        // The flag is cleared before the dialog is shown, so the deferred index dialog appears
        // only once.
        if (pendingIndexDialog) {
            pendingIndexDialog = false; // 只触发一次
            DialogCheckManager.getInstance().showIndexDialog(BaZiMainActivity.this);
        }

    }

    /**
     * 根据服务项跳转到对应的 Tab
     *
     * @param orderItemEngName 服务项名称
     */
    public void setOrderItemSwitch(String orderItemEngName, String msg) {
        // Maps a service name to a tab and position. bazi_month gives fortune position 1 and
        // bazi_year gives fortune position 2. Other names are looked up in the groups of
        // BaZiPayFragment.serveItem, and a null or empty name leaves tab empty and position 0.
        int selected = 0;
        String tab = "";
        if (!TextUtils.isEmpty(orderItemEngName)) {
            switch (orderItemEngName) {
                case "bazi_month":
                    selected = 1;
                    tab = "key_fortune_fragment";
                    break;
                case "bazi_year":
                    selected = 2;
                    tab = "key_fortune_fragment";
                    break;
                default:
                    // 根据服务项所在分组决定跳转位置
                    for (int i = 0; i < BaZiPayFragment.serveItem.length; i++) {
                        for (int j = 0; j < BaZiPayFragment.serveItem[i].length; j++) {
                            if (BaZiPayFragment.serveItem[i][j].equals(orderItemEngName)) {
                                switch (i) {
                                    case 0:
                                        selected = 1;
                                        tab = "key_analysis_fragment";
                                        break;
                                    case 1:
                                        selected = 2;
                                        tab = "key_analysis_fragment";
                                        break;
                                    case 2:
                                        selected = 3;
                                        tab = "key_analysis_fragment";
                                        break;
                                    case 3:
                                        selected = 4;
                                        tab = "key_analysis_fragment";
                                        break;
                                    case 4:
                                        FunctionJumpController.getInstance().openModule(this, "paipan_info", "bazi_minggong");
                                        return;
                                    case 5:
                                        FunctionJumpController.getInstance().openModule(this, "paipan_info", "shishen_xiangjie");
                                        return;
                                    case 6:
                                        selected = 3;
                                        tab = "key_fortune_fragment";
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // Any name that reaches the group scan loses its message, found or not; only
                    // the month and year cases keep msg.
                    msg = "";
                    break;
            }
        }

        selectTabAndNotify(tab, selected, msg);
    }

    @Override
    public void startAppLogPick() {
        try {
            EventTracker eventTracker = EventTracker.getInstance();
            // 如果用户登陆了才走登陆埋点
            LoginManager2 logManager = LoginManager2.getMsgHandler();
            if (logManager.isLogin()) {
                // 用户关联事件
                eventTracker.userLink()
                        .putAppUserId(logManager.getUserId())
                        .build().logConvertJson();

                // 用户信息事件
                eventTracker.userAdd()
                        .putAppUserId(logManager.getUserId())
                        .putPhoneNumber(logManager.getPhone())
                        .putUserName(logManager.getUserInFo().getNickName())
                        .putUserBirthday(String.valueOf(logManager.getUserInFo().getBirthday()))
                        .putUserGender(String.valueOf(logManager.getUserInFo().getGender()))
                        .putUserMail(logManager.getUserInFo().getEmail())
                        .putUserTokenUmeng(logManager.getToken())
                        .build().logConvertJson();
            } else {
                // 用户信息事件
                eventTracker.userAdd()
                        .putAppUserId(DeviceIdUtils.getUniqueId(this))
                        .putUserTokenPhone(LoginManager2.getMsgHandler().getToken())
                        .build().logConvertJson();
            }

        } catch (Exception e) {
            String reason = "reason:" + e.getLocalizedMessage();
        }
    }

    /**
     * 更新数据处理
     */
    class DataUploadTask implements Runnable {

        @Override
        public void run() {
            if (upLoadManager == null) {
                return;
            }

            if (OldDataUploader.getIsUpLoadSucc()) {
                // 已经上传过数据了
                return;
            }

            // 重复扫描的时候进入到这个判断
            if (OrderRecovery.getUpLoadSuccState() == 1
                    || OrderRecovery.getUpLoadSuccState() == 0) {
                OrderRecovery
                        .recover(new OrderRecovery.RecoverListener() {
                            @Override
                            public void baziSuccessState(int state) {
                                // Recovery state 2 ends the work: the executor is shut down and
                                // the upload marked successful, but only if the executor was still
                                // running. State 3 uploads to the cloud and shuts the executor
                                // down on success.
                                if (state == 2) {
                                    // 上传数据成功后，就移除上传数据
                                    if (executor != null && !executor.isShutdown()) { // 上传数据结束必须要停止后台线程执行
                                        executor.shutdown();//正常退出
                                        OldDataUploader.setIsUpLoadSucc(true);
                                    }
                                } else if (state == 3) {
                                    // 云端上传
                                    upLoadManager.upOldDataServe(new BaseDataCallback() {
                                        @Override
                                        public void onDataSuccess() {
                                            // 上传数据成功后，就移除上传数据
                                            if (executor != null && !executor.isShutdown()) { // 上传数据结束必须要停止后台线程执行
                                                executor.shutdown();
                                            }
                                        }

                                        @Override
                                        public void onDataError() {

                                        }
                                    });
                                }
                            }
                        });
                // Checked right after recover is started. If the state is already 3 and no upload
                // has succeeded, another upload is started that also shuts the executor down on
                // success.
                if (OrderRecovery.getUpLoadSuccState() == 3) {
                    if (!OldDataUploader.getIsUpLoadSucc()) {
                        upLoadManager.upOldDataServe(new BaseDataCallback() {
                            @Override
                            public void onDataSuccess() {
                                // 上传数据成功后，就移除上传数据
                                if (executor != null && !executor.isShutdown()) { // 上传数据结束必须要停止后台线程执行
                                    executor.shutdown();
                                }
                            }

                            @Override
                            public void onDataError() {

                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * 更新是否显示查看订单按钮
     */
    private void updateLookOrderVisibility() {
        try {
            // The header's order shortcut is hidden for the example person and for a contact with
            // no ID. For any other contact it is shown only if OrderManager holds a non-empty list
            // for that ID, and any exception hides it.
            ContactWrapper contactBean = UserTools.getDefaultPerson(BaseApplication.getContext(), false);
            if (contactBean.getIsExample()) {
                // 示例人不显示订单
                lookOrderLayout.setVisibility(View.GONE);
            }else {
                //有自己信息才走下面逻辑
                String contactId = contactBean.getContactId();
                if (contactId == null) {
                    lookOrderLayout.setVisibility(View.GONE);
                    return;
                }
                List<OrderWrapper> list = OrderManager.getInstance(BaseApplication.getContext()).load(contactId);
                if (list != null && !list.isEmpty()) {//订单不为空 && 自己的订单才会显示按钮
                    lookOrderLayout.setVisibility(View.VISIBLE);
                }else {
                    lookOrderLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            lookOrderLayout.setVisibility(View.GONE);
        }
    }


}
