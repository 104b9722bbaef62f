/*
 * Builds the "me" tab: a header with the user's avatar and nickname, and a RecyclerView of entries
 * whose titles, click keys and icons come from parallel resource arrays plus one icon table.
 * loadConfig must run before initView, because initPageAdapterSource reads the WeChat-account
 * switch it sets. Login changes arrive by two routes, the LoginBroadcastManager callbacks and a
 * LoginStateReceiver registered in onViewCreated, and both refresh the header. A row tap sends its
 * click key through OnItemClick to one of the go* helpers, which log analytics, record pageName
 * for ClickLog and start the target screen. onResume closes the ClickLog scan and, after a rating
 * tap, reports the result.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.push.core.stats.PushHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.image.ImageLoader;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaziXuetangActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.OrderRecordActivity;
import oms.mmc.app.eightcharacters.activity.PrivacyWebActivity;
import oms.mmc.app.eightcharacters.activity.SettingActivity;
import oms.mmc.app.eightcharacters.activity.VersonSmActivity;
import oms.mmc.app.eightcharacters.adapter.PersonCenterAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants.StatEvents;
import oms.mmc.app.eightcharacters.contact.ApiClient;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.contact.service.ObtainContactListener;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.entity.BaziPersonCenterBean;
import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.app.eightcharacters.purchase.DaDeWebLauncher;
import oms.mmc.app.eightcharacters.receiver.LoginBroadcastManager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.QiyuServiceHelper;
import oms.mmc.app.eightcharacters.tools.ShareUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DeviceIdUtils;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * Acts as the adapter's item-click listener and as the login listener, so the adapter and
 * LoginBroadcastManager call back into this instance.
 */
public class PersonCenterFragment extends Fragment implements PersonCenterAdapter.OnItemClickListener, LoginBroadcastManager.LoginListener {
    private PersonCenterAdapter adapter;
    private RecyclerView recyclerView;

    private String[] titles1;
    private String[] onClickEvents1;
    private String[] titles2;
    private String[] onClickEvents2;
    /**
     * Indexed in step with titles1 and onClickEvents1: index 1 is the WeChat-account entry and
     * index 3 is the DaDe entry, and both are special-cased in initPageAdapterSource. titles1 and
     * onClickEvents1 must have at least 12 elements, or the page-1 loop throws.
     */
    private int[] iconIds = new int[] {
            R.drawable.bazi_person_center_my_order,
            R.drawable.bazi_person_center_wx,
            R.drawable.bazi_person_center_zaixiancesuan,
            R.drawable.bazi_person_center_dade,
            R.drawable.bazi_person_center_xuetang1,
            R.drawable.bazi_person_center_help,
            R.drawable.bazi_person_center_more,
            R.drawable.bazi_person_center_version,
            R.drawable.bazi_person_center_setting,
            R.drawable.bazi_person_center_privacy_policy,
            R.drawable.bazi_person_center_privacy_policy,
            R.drawable.qiyiwen,
    };
    private ImageView avatarView;
    private TextView userTipView;
    private WaitingDialog loadingDialog;
    private AppBarLayout appBarLayout;
    private LoginManager2 loginManager;
    /**
     * Shared with the adapter by reference: initPageAdapterSource clears and refills this same
     * list, then calls notifyDataSetChanged, so it must never be reassigned.
     */
    private List<BaziPersonCenterBean> beanList = new ArrayList<>();
    /**
     * Lets the first initPageAdapterSource call skip ClickLog.scanEnd; every later call ends the
     * "设置" scan.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Takes the Context from container, so this relies on the fragment being attached to a
        // parent view.
        Context context = container.getContext();
        LayoutInflater inflaterLocal = LayoutInflater.from(context);
        return inflaterLocal.inflate(R.layout.bazi_person_center, container, false);
    }

    /**
     * rateApp sets these two fields and onResume reads them to decide which rating toast to show.
     */
    private long lastRateClickTime;
    private boolean waitingRateResult;
    /**
     * Come from the online "bazi_wx_account" JSON; wxAccountOpen stays false unless that config
     * sets isOpen to "1".
     */
    private String wxAccountUrl;
    private boolean wxAccountOpen = false;
    private LoginBroadcastManager loginBroadcastHelper;

    /**
     * Order matters: loadConfig fills the arrays and WeChat flags before initView builds the list,
     * and loginManager must exist before initView calls refreshUserInfo, which returns early while
     * it is null.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadConfig();
        if (loginManager == null) {
            loginManager = LoginManager2.getMsgHandler();
        }
        if (loginBroadcastHelper == null) {
            loginBroadcastHelper = new LoginBroadcastManager();
        }
        loginBroadcastHelper.initLoginBroad(this);
        initView(view);
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_Click");
        loginState();
    }

    private LoginStateReceiver loginStateReceiver;

    /**
     * Registers a receiver for the login action on the host activity; onDestroyView unregisters
     * it, so each view creation pairs with one view destruction.
     */
    private void loginState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mmc.talvavan.login.action");
        loginStateReceiver = new LoginStateReceiver();
        getActivity().registerReceiver(loginStateReceiver, intentFilter);
    }

    /**
     * Reads the four string arrays from resources, then parses the remote JSON switch. For example
     * {"url":"…","isOpen":"1"} sets wxAccountUrl and wxAccountOpen=true, and any other isOpen
     * value gives false.
     */
    private void loadConfig() {
        titles1 = getResources().getStringArray(R.array.bazi_person_center_titles1);
        onClickEvents1 = getResources().getStringArray(R.array.bazi_person_center_onclick_event);
        titles2 = getResources().getStringArray(R.array.bazi_person_center_titles2);
        onClickEvents2 = getResources().getStringArray(R.array.bazi_person_center_onclick_event2);

        try {
            String config = OnlineParamManager.getInstance().getKey(getActivity().getApplicationContext(), "bazi_wx_account", "");
            // An empty config leaves wxAccountUrl and wxAccountOpen at their current values;
            // malformed JSON is caught below and only logged.
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                wxAccountUrl = jsonObject.optString("url");
                String isOpen = jsonObject.optString("isOpen");
                if ("1".equals(isOpen)) {
                    wxAccountOpen = true;
                } else {
                    wxAccountOpen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Bazi:   " + "微信公众号入口解析失败！");
        }
    }

    /**
     * Wires the RecyclerView to the shared beanList, makes the app bar header open the profile or
     * the login screen, fills page 1, shows the current user, and shows the debug panel in debug
     * builds.
     */
    private void initView(View view) {
        adapter = new PersonCenterAdapter(getActivity().getApplicationContext(), beanList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        appBarLayout = view.findViewById(R.id.bazi_applayout_pc);
        recyclerView = view.findViewById(R.id.baziMainMeRV);
        // The list size never changes its own bounds here, so RecyclerView can skip re-measuring
        // itself on adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new PersonCenterItemDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        avatarView = view.findViewById(R.id.bazi_userpic_iv);
        userTipView = view.findViewById(R.id.bazi_usertip_tv);

        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginManager is assigned in onViewCreated before initView, so this guard covers
                // only a click that arrives without it.
                if (loginManager == null)
                    return;
                if (loginManager.isLogin()) {
                    loginManager.getMsgClick().goProfile(getActivity(), false);
                } else {
                    MobclickAgent.onEvent(getActivity(), StatEvents.PARAMS_CLICK_MYLOGIN);
                    loginManager.getMsgClick().goLogin(getActivity());
                }
            }
        });
        // Page 1 is the full menu with icons; page 2 is a text-only list built from titles2.
        initPageAdapterSource(1);
        refreshUserInfo();
        // Debug-only panel: the first box opens any typed URL in the online list page; the second
        // shows the device id and, when logged in, also the user id, token, refresh token and push
        // device token, one per line.
        if (Logger.Debug) {
            View debugLayout = view.findViewById(R.id.debug_lt);
            debugLayout.setVisibility(View.VISIBLE);

            EditText debugWebEdit = view.findViewById(R.id.debug_web_et);
            View debugWebGo = view.findViewById(R.id.debug_web_go);
            debugWebGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = debugWebEdit.getText().toString().trim();
                    NotificationActivity.gotoOnlineListPage(getContext(), url, false);
                }
            });
            EditText debugIdEdit = view.findViewById(R.id.debug_id_et);
            String deviceId = DeviceIdUtils.getDeviceId(getActivity());
            if (LoginManager2.getMsgHandler().isLogin()) {
                String sb = deviceId + "\n" +
                        LoginManager2.getMsgHandler().getUserId() + "\n" +
                        LoginManager2.getMsgHandler().getToken() + "\n" +
                        LoginManager2.getMsgHandler().getTokenModel().getRefreshToken() + "\n" +
                        PushHelper.getDeviceToken(getActivity().getApplicationContext());
                debugIdEdit.setText(sb);
            } else {
                debugIdEdit.setText(deviceId);
            }
        }
        // Starts an order sync on the shared ContactRepository each time the view is built.
        ContactRepository.getInstance().syncV3Order();
    }

    /**
     * Logged in, it shows the nickname or a "no name set" string, and loads the avatar as a round
     * image with the default picture as fallback. Logged out, it resets to the default avatar and
     * the login prompt.
     */
    private void refreshUserInfo() {
        if (loginManager == null)
            return;
        if (loginManager.isLogin()) {
            TalvavanUserInFo userInfo = loginManager.getUserInFo();
            String avatar = userInfo.getAvatar();
            String nickName = userInfo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                userTipView.setText(nickName);
            } else {
                userTipView.setText(R.string.bazi_login_noset_name);
            }
            ImageLoader.getInstance().loadUrlImageToRound(getActivity(), avatar, avatarView, R.drawable.bazi_default_user);
        } else {
            avatarView.setImageResource(R.drawable.bazi_default_user);
            userTipView.setText(R.string.bazi_login_tip);
        }
    }

    /**
     * Hands loadingDialog to the repository's login contact sync; onStartLogin is the method that
     * creates the dialog.
     */
    private void syncContacts() {
        ContactRepository.getInstance().setLoginSyncContact(loadingDialog);
    }

    /**
     * Name of the page last opened from this menu; onResume passes it to ClickLog.scanEnd. It is
     * null until a handler that sets it runs.
     */
    private String pageName;

    /**
     * The keys come from the onclick_event resource arrays via each bean. A key that matches no
     * case is ignored.
     */
    @Override
    public void OnItemClick(String onClickEvent) {
        switch (onClickEvent) {
            case "ClickVerson":
                goVersion();
                break;
            case "ClickSetting":
                goSetting();
                break;
            case "ClickBaziStudy":
                goBaziSchool();
                break;
            case "ClickOnline":
                goOnlineTest();
                break;
            case "ClickDaDe":
                showDaDe();
                break;
            case "ClickUserAgreement":
                goUserAgreement();
                break;
            case "ClickPrivacyPolicy":
                goPrivacyPolicy();
                break;
            case "ClickWxgzh":
                goWxAccount();
                break;
            case "ClickShare":
                MobclickAgent.onEvent(getActivity(), "V308_share_Click");
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_share_Click");
                ShareUtils.showShare(getActivity());
                break;
            case "ClickHaoPin":
                rateApp();
                break;
            case "ClickHelpCenter":
                goHelpCenter();
                break;
            case "ClickOrder":
                goOrderRecord();
                break;
            case "ClickJieYiOrder":
                goJieYiOrder();
                break;
            case "ClickYiqiwen":
                goQuestionPage();
                break;
        }
    }

    /**
     * Sets pageName and starts the ClickLog scan before leaving, so the scan is closed in onResume
     * on return. Then it opens the customer-service screen with the current user info.
     */
    private void goHelpCenter() {
        // 帮助中心
        pageName = "幫助中心";
        ClickLog.scanStart("幫助中心");

        MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_help_Click");

        TalvavanUserInFo userInfo = LoginManager2.getMsgHandler().getUserInFo();
        QiyuServiceHelper.goQiYu(getActivity(), userInfo);
    }

    /**
     * Only records pageName; no screen is opened from here.
     */
    private void showDaDe() {
        // 大德符咒
        pageName = "大德符咒";
    }

    /**
     * Opens the online shop list at the server base URL with a fixed channel query. The last
     * argument passes the isGM flag through.
     */
    private void goOnlineTest() {
        // 在线测算
        pageName = "在线测算";

        ClickLog.scanStart("在线测算");
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_testonline_Click");
        NotificationActivity.gotoOnlineListPage(getActivity().getApplicationContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/cesuandaquan/shopsite?channel=app_az_1007", BaseApplication.getContext().isGM());
    }
    /**
     * Starts OrderRecordActivity in a new task and logs two analytics events, one before and one
     * after the launch.
     */
    private void goOrderRecord() {
        MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Mine_order_Click");
        Intent intent = new Intent(getContext(), OrderRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MobclickAgent.onEvent(getActivity(), StatEvents.PARAMS_CLICK_GOMAIJILU);
    }

    private void goJieYiOrder() {
    }

    /**
     * Opens settings with a slide-in-from-right transition; overridePendingTransition must follow
     * startActivity to take effect.
     */
    private void goSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void goBaziSchool() {
        // 八字学堂
        pageName = "八字学堂";

        ClickLog.scanStart("八字学堂");
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_bazischool_Click");
        Intent intent = new Intent(getActivity(), BaziXuetangActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens the version-notes screen with the default transition.
     */
    private void goVersion() {
        Intent intent = new Intent(getContext(), VersonSmActivity.class);
        startActivity(intent);
    }

    /**
     * An empty or missing URL shows an error toast instead of opening the system browser.
     */
    private void goWxAccount() {
        if (TextUtils.isEmpty(wxAccountUrl)) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.bazi_wx_account_error, Toast.LENGTH_SHORT).show();
        } else {
            AppShareHelper.goSystemBrowser(getActivity(), wxAccountUrl);
        }
    }

    /**
     * PrivacyWebActivity picks its document from the "index" extra: 2 here for the privacy policy,
     * and 1 in goUserAgreement.
     */
    private void goPrivacyPolicy() {
        Intent intent = new Intent(getActivity(), PrivacyWebActivity.class);
        intent.putExtra("index", 2);
        startActivity(intent);
    }

    private void goUserAgreement() {
        Intent intent = new Intent(getActivity(), PrivacyWebActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    /**
     * Rebuilds beanList for the given page model, removes every "ClickBaoKu" entry, shows the app
     * bar only on page 1, and tells the adapter which page it renders. A model other than 1 or 2
     * leaves the list empty and hides the app bar.
     */
    public void initPageAdapterSource(int pageModel) {
        if (!firstLoad) {
            ClickLog.scanEnd("设置");
        } else {
            firstLoad = false;
        }
        // Cleared in place instead of replaced, because the adapter holds this same list.
        if (beanList != null && beanList.size() > 0) {
            beanList.clear();
        }

        if (pageModel == 1) {
            // 初始化第一个界面数据
            for (int i = 0; i < iconIds.length; i++) {
                // Indexes 1 and 3 are added only when their switches are on, so later items shift
                // up. With both off, 12 icons give 10 beans and the entry at index 4 lands at
                // position 2. Only index 1 uses the four-argument constructor with extra value 1.
                if (i == 1 || i == 3) {
                    if (wxAccountOpen && i == 1) {
                        beanList.add(new BaziPersonCenterBean(iconIds[i], titles1[i], onClickEvents1[i], 1));
                    }
                    if (DaDeWebLauncher.isShowDaDeView() && i == 3) {
                        beanList.add(new BaziPersonCenterBean(iconIds[i], titles1[i], onClickEvents1[i]));
                    }
                } else {
                    beanList.add(new BaziPersonCenterBean(iconIds[i], titles1[i], onClickEvents1[i]));
                }
            }
        } else if (pageModel == 2) {
            // 初始化第二个界面数据
            for (int i = 0; i < titles2.length; i++) {
                // Page-2 rows pass -1 as the icon id and assume onClickEvents2 has at least as
                // many entries as titles2.
                beanList.add(new BaziPersonCenterBean(-1, titles2[i], onClickEvents2[i]));
            }
        }

        // Uses the iterator's remove, because removing through the list during a for-each would
        // throw ConcurrentModificationException.
        Iterator<BaziPersonCenterBean> iterator = beanList.iterator();
        while(iterator.hasNext()){
            BaziPersonCenterBean bean = iterator.next();
            if ("ClickBaoKu".equals(bean.getOnclickEvent())){
                iterator.remove();
            }
        }
        if (pageModel == 1) {
            appBarLayout.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.GONE);
        }
        // setPageNumber runs before notifyDataSetChanged, so the rebind already uses the new page
        // mode.
        adapter.setPageNumber(pageModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the app store page, one kind when isGM is true and another otherwise, then records
     * when the user left, so onResume can report the result on return.
     */
    private void rateApp() {
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "V308_Mine_rate_Click");

        if (BaseApplication.getContext().isGM()) {
            AppShareHelper.goGooglePlay(getActivity().getApplicationContext());
        } else {
            AppShareHelper.goMark(getActivity().getApplicationContext());
        }
        lastRateClickTime = System.currentTimeMillis();
        waitingRateResult = true;
    }

    /**
     * Releases the login broadcast helper and cancels the request tagged "TagSyncUser". Failures
     * are only logged, so teardown still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (loginBroadcastHelper != null) {
                loginBroadcastHelper.onDestroy();
            }
            ApiClient.getInstance().requestCancle("TagSyncUser");
        } catch (Exception e) {
            Logger.e("errorLog", "reason==========>" + e.getLocalizedMessage());
        }
    }

    /**
     * Unregisters the activity receiver added in loginState and nulls it, so a second call does
     * not unregister it twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginStateReceiver != null) {
            getActivity().unregisterReceiver(loginStateReceiver);
            loginStateReceiver = null;
        }
    }

    /**
     * On login it refreshes the header, then syncs contacts using the dialog that onStartLogin
     * created.
     */
    @Override
    public void onLogin() {
        refreshUserInfo();
        syncContacts();
    }

    /**
     * Assumes onStartLogin has already created loadingDialog. It clears local contacts and sync
     * state, then fetches the first contacts again; ContactSyncCallback dismisses the dialog when
     * that finishes.
     */
    @Override
    public void onLogout() {
        loadingDialog.show();
        loadingDialog.setTextView(R.string.bazi_logout);
        refreshUserInfo();
        UserTools.deleAllContacts();
        UserTools.clearSync(getActivity());

        ContactRepository.getInstance().obtainFirstContacts(false, new ContactSyncCallback());
    }

    /**
     * Creates the cancelable waiting dialog once; later logins reuse the same instance.
     */
    @Override
    public void onStartLogin() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(getActivity());
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * Refreshes the header on every return, which covers profile edits made elsewhere, and closes
     * the ClickLog scan for pageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        ClickLog.scanEnd(pageName);

        // The flag is cleared first, so the toast appears only on the first resume after a rating
        // tap.
        if (waitingRateResult) {
            waitingRateResult = false;
            long rateFinishTime = System.currentTimeMillis();
            // Any positive elapsed time counts as success. A click at 1000 ms and a resume at 1500
            // ms give 500 > 0, so the success toast shows and is_haoping_success is saved as true.
            // Only a clock equal to or earlier than the click time shows the failure toast.
            if (rateFinishTime - lastRateClickTime > 0) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_success, Toast.LENGTH_SHORT).show();
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putBoolean("is_haoping_success", true).apply();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens the user's questions page at the server base URL with type=4; the two boolean flags go
     * to gotoOnlineListPage as given.
     */
    private void goQuestionPage() {
        NotificationActivity.gotoOnlineListPage(getContext(), oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/MeQuestions?type=4", false, true);
    }
    /**
     * Draws row separators in one colour: a 12 dp band after section-end rows, and a 1 px line
     * inset 20 px on each side after the other rows.
     */
    private static class PersonCenterItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint;

        private PersonCenterItemDecoration(Context context) {
            super();
            this.paint = new Paint();
            this.paint.setColor(context.getResources().getColor(R.color.bazi_fragment_bg));
        }

        /**
         * Chooses the offset from the current child count, not from this view's position. When 9
         * or 2 children are attached, or all items are attached, and there are more than 5 items,
         * every row gets 12 dp below it; otherwise every row gets 1 px.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = state.getItemCount();
            int childCount = parent.getChildCount();
            if (childCount == 9 || childCount == 2 || childCount == count) {
                if (count > 5) {
                    outRect.set(0, 0, 0, CommonUtils.dp2px(12.0F));
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            } else {
                outRect.set(0, 0, 0, 1);
            }
        }

        /**
         * Draws below each attached child, at its bottom plus its bottom margin, so the drawn
         * bands line up with the space that getItemOffsets reserved.
         */
        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // 分割线
            final int childCount = parent.getChildCount();
            for (int position = 0; position < childCount; position++) {
                View view = parent.getChildAt(position);
                int itemPosition = parent.getChildAdapterPosition(view);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int bottom = view.getBottom() + params.bottomMargin;
                // Adapter positions 1 and 8, and the last position, get a full-width 12 dp band,
                // but only while more than 5 children are attached.
                if ((itemPosition == 8 || itemPosition == 1 || itemPosition == parent.getAdapter().getItemCount()-1) && childCount > 5) {
                    canvas.drawRect(parent.getLeft(), bottom, parent.getRight(), bottom + CommonUtils.dp2px(12.0F), paint);
                } else {
                    // The 1 px line is inset 20 px from each parent edge.
                    canvas.drawRect(parent.getLeft() + 20, bottom, parent.getRight() - 20, bottom + 1, paint);
                }
            }
        }
    }

    /**
     * Inner, not static, because it calls the fragment's refreshUserInfo for each login-action
     * broadcast.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    }

    /**
     * Callback for the contact fetch that onLogout starts. Success and error behave the same way,
     * and onEmpty and onFreshLogin do nothing.
     */
    private class ContactSyncCallback implements ObtainContactListener {

        @Override
        public void onEmpty() {
        }

        /**
         * sendMessage runs before the dialog closes, and isShowing guards against dismissing a
         * dialog that is already gone.
         */
        @Override
        public void onObtainResultSuccess(ObtainContactBean bean) {
            UserTools.sendMessage();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Same steps as the success path, so a failed fetch still sends the message and closes the
         * dialog.
         */
        @Override
        public void onError() {
            UserTools.sendMessage();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFreshLogin() {

        }
    }
}
