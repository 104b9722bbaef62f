/*
 * Shows a personal-center screen: a header with the signed-in user's avatar and nickname above a
 * menu list that switches between a main page and a settings page. onCreate loads the menu arrays
 * and a remotely configured public-account switch, then initViews builds the list and calls
 * showPage(1), which refills the shared personCenterBeans list that the adapter renders. Item taps
 * arrive in OnItemClick as event strings and are routed to handlers that log page scans, open web
 * pages or start other screens. The login and logout callbacks from LoginBroadcastManager and a
 * registered broadcast receiver all refresh the header; logout also clears local contacts and
 * fetches them again.
 */
package oms.mmc.app.eightcharacters.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import mmc.image.ImageLoaderManager;
import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.PersonCenterAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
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
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * 个人中心
 */
@Deprecated
public class BaZiPersonCenterActivity extends BaseMMCActionBarActivity implements PersonCenterAdapter.OnItemClickListener, LoginBroadcastManager.LoginListener {

    private AppBarLayout appBarLayout;
    private ImageView avatarView;
    private TextView nameView;

    private String currentPageName;
    private String wxAccountUrl;
    private String[] menuTitles1;
    private String[] menuEvents1;
    private String[] menuTitles2;
    private String[] menuEvents2;
    /**
     * The adapter is built over this same list in initViews, so showPage clears and refills it in
     * place and then notifies the adapter rather than assigning a new list.
     */
    private List<BaziPersonCenterBean> personCenterBeans = new ArrayList<>();
    /**
     * Lets the first showPage call skip ClickLog.scanEnd; every later call ends the scan logged
     * under the "设置" label before rebuilding the list.
     */
    private boolean firstLoad = true;//当前是不是第一次加载
    /**
     * Set only by loadConfig from the remote "isOpen" field; showPage reads it to decide whether
     * menu index 2 appears on page 1.
     */
    private boolean wxPublicOpen = false;//微信公众号开关

    private WaitingDialog loginDialog;
    private LoginManager2 loginHandler;
    private LoginBroadcastManager loginBroadcast;
    /**
     * 1 is the main menu and 2 the settings list; onKeyDown reads it to turn Back on page 2 into a
     * return to page 1.
     */
    private int pageNumber;// 当前的Page
    private LoginReceiver loginReceiver;

    //打开微信公众号
    private void openWxAccount() {
        // The URL comes from the remote config read in loadConfig; when it is missing or the
        // config failed to parse, a toast is shown instead of opening a browser.
        if (TextUtils.isEmpty(wxAccountUrl)) {
            Toast.makeText(getApplicationContext(), R.string.bazi_wx_account_error, Toast.LENGTH_SHORT).show();
            return;
        }
        AppShareHelper.goSystemBrowser(getActivity(), wxAccountUrl);
    }

    /**
     * Must run before initViews, because showPage indexes menuTitles1 and menuEvents1 and reads
     * wxPublicOpen. Each titles array is parallel to its events array: entry i of a page pairs
     * titles[i] with events[i].
     */
    private void loadConfig() {
        menuTitles1 = getResources().getStringArray(R.array.bazi_person_center_titles1);
        menuEvents1 = getResources().getStringArray(R.array.bazi_person_center_onclick_event);

        menuTitles2 = getResources().getStringArray(R.array.bazi_person_center_titles2);
        menuEvents2 = getResources().getStringArray(R.array.bazi_person_center_onclick_event2);

        try {
            // The value is expected to be a JSON object string with "url" and "isOpen" fields;
            // when it is empty, wxAccountUrl and wxPublicOpen keep their current values.
            String configString = OnlineParamManager.getInstance().getKey(getApplicationContext(), "bazi_wx_account", "");
            if (!TextUtils.isEmpty(configString)) {
                JSONObject jsonObject = new JSONObject(configString);
                wxAccountUrl = jsonObject.optString("url");
                // Only the exact string "1" turns the entry on; any other value, including a
                // missing field, turns it off.
                if ("1".equals(jsonObject.optString("isOpen"))) {
                    wxPublicOpen = true;
                } else {
                    wxPublicOpen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Bazi:   " + "微信公众号入口解析失败！");
        }
    }

    private PersonCenterAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;

    /**
     * Set when the rating store is opened; onResume consumes it once to show a result toast.
     */
    private boolean ratingPending;
    private long lastRatingTime;
    /**
     * This order defines page 1: showPage uses each index i here to read the matching entry in
     * menuTitles1 and menuEvents1, so those arrays need at least ten entries.
     */
    private int[] menuIcons = new int[]{
            R.drawable.bazi_person_center_my_order
            , R.drawable.bazi_person_center_zaixiancesuan
            , R.drawable.bazi_person_center_dade
            , R.drawable.bazi_person_center_xuetang1
            , R.drawable.bazi_person_center_help
            , R.drawable.bazi_person_center_lingjiechu
            , R.drawable.bazi_person_center_more
            , R.drawable.bazi_person_center_version
            , R.drawable.bazi_person_center_setting
            , R.drawable.qiyiwen
    };

    private void showPage(int pageNumber) {
        try {
            // Only the first call skips scanEnd; the flag never goes back to true.
            if (!firstLoad)
                ClickLog.scanEnd("设置");
            else
                firstLoad = false;
            // Clears in place so the reference held by the adapter stays valid.
            if (personCenterBeans != null && personCenterBeans.size() > 0) {
                personCenterBeans.clear();
            }
            // Page 1 walks all ten icon indices, and indices 2 and 4 are added only when their
            // switch is on. With wxPublicOpen false and isShowDaDeView false, 8 items are added;
            // with both true, 10. The index-2 item alone gets the extra constructor argument 1.
            if (pageNumber == 1) {
                for (int i = 0; i < menuIcons.length; i++) {
                    if (i == 2 || i == 4) {//这两项按开关决定是否显示
                        if (wxPublicOpen && i == 2)
                            personCenterBeans.add(new BaziPersonCenterBean(menuIcons[i], menuTitles1[i], menuEvents1[i], 1));
                        if (DaDeWebLauncher.isShowDaDeView() && i == 4)
                            personCenterBeans.add(new BaziPersonCenterBean(menuIcons[i], menuTitles1[i], menuEvents1[i]));
                    } else {
                        personCenterBeans.add(new BaziPersonCenterBean(menuIcons[i], menuTitles1[i], menuEvents1[i]));
                    }
                }
            } else if (pageNumber == 2) {
                // Settings entries carry -1 in place of an icon, and their count follows
                // menuTitles2.
                for (int i = 0; i < menuTitles2.length; i++) {
                    personCenterBeans.add(new BaziPersonCenterBean(-1, menuTitles2[i], menuEvents2[i]));
                }
            }
            // Removes every item whose event is "ClickBaoKu" from either page; the iterator's
            // remove is used so the list can change during the walk.
            for (Iterator<BaziPersonCenterBean> iterator = personCenterBeans.iterator(); iterator.hasNext(); ) {
                BaziPersonCenterBean bean = iterator.next();
                if ("ClickBaoKu".equals(bean.getOnclickEvent()))
                    iterator.remove();
            }
            // Page 1 shows the user header and the person-center title; any other number hides the
            // header and shows the settings title. titleView is assigned only in
            // onTopTextViewCreated, so that hook must already have run.
            if (pageNumber == 1) {
                titleView.setText(R.string.bazi_main_person_center);
                appBarLayout.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(R.string.eightcharacters_setting);
                appBarLayout.setVisibility(View.GONE);
            }
            // The adapter gets the new page number before the notify, so the rebind sees the new
            // page.
            adapter.setPageNumber(pageNumber);
            adapter.notifyDataSetChanged();
            // Stored last, so when an earlier step throws, the field keeps the previous page.
            this.pageNumber = pageNumber;
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                Logger.e("errorLog", "reason===========>" + e.getLocalizedMessage());
        }
    }

    private void initViews() {
        adapter = new PersonCenterAdapter(getApplicationContext(), personCenterBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appBarLayout = findViewById(R.id.bazi_applayout_pc);
        recyclerView = findViewById(R.id.baziMainMeRV);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        avatarView = findViewById(R.id.bazi_userpic_iv);
        nameView = findViewById(R.id.bazi_usertip_tv);
        // A header tap opens the profile when logged in; otherwise it records a click event and
        // opens login. It does nothing while loginHandler is still null.
        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginHandler == null) {
                    return;
                }
                if (loginHandler.isLogin()) {
                    loginHandler.getMsgClick().goProfile(getActivity(), false);
                } else {
                    MobclickAgent.onEvent(getActivity(), AppConstants.StatEvents.PARAMS_CLICK_MYLOGIN);
                    loginHandler.getMsgClick().goLogin(getActivity());
                }
            }
        });
        // showPage and refreshUserInfo need the views found above, and refreshUserInfo also needs
        // loginHandler, which onCreate sets before calling initViews.
        showPage(1);
        refreshUserInfo();
        // In debug builds a panel appears with a field whose text is opened as a page through
        // gotoOnlineListPage. A second field shows the device UUID and, when logged in, also the
        // user id, token, refresh token and push device token, one per line.
        if (Logger.Debug) {
            findViewById(R.id.debug_lt).setVisibility(View.VISIBLE);
            final EditText webEdit = findViewById(R.id.debug_web_et);
            findViewById(R.id.debug_web_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationActivity.gotoOnlineListPage(BaZiPersonCenterActivity.this, webEdit.getText().toString().trim(), false);
                }
            });
            EditText idText = findViewById(R.id.debug_id_et);
            String deviceName = DeviceUtils.getUUID(BaseApplication.getContext());
            if (LoginManager2.getMsgHandler().isLogin()) {
                idText.setText(deviceName + "\n" + LoginManager2.getMsgHandler().getUserId() + "\n" + LoginManager2.getMsgHandler().getToken() + "\n" + LoginManager2.getMsgHandler().getTokenModel().getRefreshToken() + "\n" + PushHelper.getDeviceToken(getApplicationContext()));
            } else {
                idText.setText(deviceName);
            }
        }
        // 同步v3订单
        ContactRepository.getInstance().syncV3Order();
    }

    /**
     * Returns early until loginHandler is set. When logged in, the header shows the nickname or a
     * not-set placeholder, and the value from getAvatar is loaded as a round image with the
     * default drawable as fallback. When logged out, it shows the default image and the login
     * prompt.
     */
    private void refreshUserInfo() {
        if (loginHandler == null) {
            return;
        }
        if (loginHandler.isLogin()) {
            TalvavanUserInFo userInFo = loginHandler.getUserInFo();
            String userName = userInFo.getAvatar();
            String nickName = userInFo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                nameView.setText(nickName);
            } else {
                nameView.setText(R.string.bazi_login_noset_name);
            }
            ImageLoaderManager.getInstance().loadUrlImageToRound(getActivity(), userName, avatarView, R.drawable.bazi_default_user);
        } else {
            avatarView.setImageResource(R.drawable.bazi_default_user);
            nameView.setText(R.string.bazi_login_tip);
        }
    }

    @Override
    public void OnItemClick(String onClickEvent) {
        switch (onClickEvent) {
            case "ClickShare":
                MobclickAgent.onEvent(getActivity(), "V308_share_Click");
                MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_share_Click");
                ShareUtils.showShare(getActivity());
                break;
            case "ClickOnline":
                openOnlineTest();
                break;
            case "ClickDaDe":
                openDaDeCharm();
                break;
            case "ClickOrder":
                openOrder();
                break;
            case "ClickJieYiOrder":
                openJieYiOrder();
                break;
            case "ClickBaziStudy":
                openBaziStudy();
                break;
            case "ClickHaoPin":
                MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_rate_Click");
                // isGM() chooses between goGooglePlay and goMark.
                if (BaseApplication.getContext().isGM()) {
                    AppShareHelper.goGooglePlay(getApplicationContext());
                } else {
                    AppShareHelper.goMark(getApplicationContext());
                }
                // onResume checks this timestamp and flag when the user comes back from the store.
                lastRatingTime = System.currentTimeMillis();
                ratingPending = true;
                break;
            case "ClickOTalvaVan":
                openZeroTouch();
                break;
            case "ClickWxgzh":
                openWxAccount();
                break;
            // Settings starts no new screen; it swaps the list to page 2 in place.
            case "ClickSetting":
                openSettings();
                break;
            case "ClickVerson":
                openVersion();
                break;
            case "ClickHelpCenter":
                openHelpCenter();
                break;
            case "ClickYiqiwen":
                NotificationActivity.gotoOnlineListPage(this, "https://h5.qa.example/MeQuestions?type=4", false, true);
                break;
            default:
                break;
        }
    }

    //帮助中心
    private void openHelpCenter() {
        // Each handler that calls ClickLog.scanStart also stores the same label in
        // currentPageName, so onResume can end that scan when the user comes back.
        currentPageName = "幫助中心";
        ClickLog.scanStart("幫助中心");
        MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_help_Click");
        TalvavanUserInFo userInFo = LoginManager2.getMsgHandler().getUserInFo();
        QiyuServiceHelper.goQiYu(getActivity(), userInFo);
    }

    //版本说明
    private void openVersion() {
        startActivity(new Intent(getBaseContext(), VersonSmActivity.class));
    }

    // 点击设置
    private void openSettings() {
        showPage(2);
    }

    //点击零接触
    private void openZeroTouch() {
        currentPageName = "零接觸";
        ClickLog.scanStart("零接觸");
        NotificationActivity.gotoOnlineListPage(getApplicationContext(), "http://almanac.example/h5/almanac/dist/index.html?channel=andriod_bazipaipan", BaseApplication.getContext().isGM());
    }

    //点击大德符咒，只记录页面名
    private void openDaDeCharm() {
        // Only records the label; no scan is started and no screen is opened.
        currentPageName = "大德符咒";
    }

    private void openJieYiOrder() {

    }

    //点击在线测算
    private void openOnlineTest() {
        currentPageName = "在线测算";
        ClickLog.scanStart("在线测算");
        MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_testonline_Click");
        NotificationActivity.gotoOnlineListPage(getApplicationContext(), "https://zx.shop.example/cesuandaquan/shopsite?channel=app_az_1007", BaseApplication.getContext().isGM());
    }

    //点击我的订单
    private void openOrder() {

    }

    //点击八字学堂
    private void openBaziStudy() {
        currentPageName = "八字学堂";
        ClickLog.scanStart("八字学堂");
        MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_bazischool_Click");
        startActivity(new Intent(getActivity(), BaziXuetangActivity.class));
        // Applies the slide animations to the activity start just made.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onRightButtonCreated(Button rightBtn) {
        rightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onTopTextViewCreated(TextView topTxv) {
        topTxv.setText(R.string.bazi_main_person_center);
        // Kept so showPage can switch between the person-center and settings titles.
        titleView = topTxv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bazi_person_center);
        // Config must be loaded and loginHandler set before initViews, which builds page 1 and
        // fills the header.
        loadConfig();
        if (loginHandler == null) {
            loginHandler = LoginManager2.getMsgHandler();
        }
        if (loginBroadcast == null) {
            loginBroadcast = new LoginBroadcastManager();
        }
        // Registers this activity as the LoginListener; the pairing call is
        // loginBroadcast.onDestroy in onDestroy.
        loginBroadcast.initLoginBroad(this);
        initViews();

        MobclickAgent.onEvent(getApplicationContext(), "V308_Mine_Click");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mmc.talvavan.login.action");
        loginReceiver = new LoginReceiver();
        // Header refresh on a "mmc.talvavan.login.action" broadcast; unregistered in onDestroy.
        registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three cleanup steps share one try, so if an earlier step throws, the later ones are
        // skipped; the exception is only logged.
        try {
            if (loginBroadcast != null) loginBroadcast.onDestroy();
            unregisterReceiver(loginReceiver);
            // Cancels pending ApiClient requests tagged "TagSyncUser".
            ApiClient.getInstance().requestCancle("TagSyncUser");
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                Logger.e("errorLog", "reason==============>" + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the settings page, Back returns to the main page and consumes the event; any other
        // key or page gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageNumber == 2) {
            showPage(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Ends the scan started by the last entry opened; currentPageName stays null until one of
        // those handlers has run.
        ClickLog.scanEnd(currentPageName);
        if (ratingPending) {
            // Cleared first so the result toast appears once per store visit.
            ratingPending = false;
            // Success means any time has passed since the tap: with lastRatingTime 1000 and now
            // 1500 the difference is 500 > 0, so the success toast shows and "is_haoping_success"
            // is saved as true. Equal times show the failure toast.
            if (System.currentTimeMillis() - lastRatingTime > 0) {
                Toast.makeText(getApplicationContext(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_success, Toast.LENGTH_SHORT).show();
                // 记录评价成功
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_haoping_success", true).apply();
            } else {
                Toast.makeText(getApplicationContext(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStartLogin() {
        // Creates the cancelable waiting dialog once and does not show it here; syncContacts and
        // onLogout reuse it.
        if (loginDialog == null) {
            loginDialog = new WaitingDialog(getActivity());
            loginDialog.setCancelable(true);
        }
    }

    @Override
    public void onLogin() {
        refreshUserInfo();
        // Hands the dialog to ContactRepository for the contact sync after login.
        syncContacts();
    }

    @Override
    public void onLogout() {
        // The dialog shows logout text while local contacts and sync state are cleared and the
        // first contacts are fetched again; ContactSyncCallback dismisses it.
        loginDialog.show();
        loginDialog.setTextView(R.string.bazi_logout);
        refreshUserInfo();
        UserTools.deleAllContacts();
        UserTools.clearSync(getBaseContext());
        ContactRepository.getInstance().obtainFirstContacts(false, new ContactSyncCallback());
    }

    /**
     * 同步联系人
     */
    private void syncContacts() {
        ContactRepository.getInstance().setLoginSyncContact(loginDialog);
    }

    /**
     * Receives the result of obtainFirstContacts after logout; on success or error it calls
     * UserTools.sendMessage and dismisses the dialog if it is showing.
     */
    private class ContactSyncCallback implements ObtainContactListener {

        @Override
        public void onObtainResultSuccess(ObtainContactBean bean) {
            UserTools.sendMessage();
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }

        @Override
        public void onError() {
            UserTools.sendMessage();
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onFreshLogin() {


        }
    }

    /**
     * Draws separators in the page background color: a 12dp band under some rows to group the menu
     * and a 1px inset line under the rest.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;

        private DividerDecoration(Context context) {
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.bazi_fragment_bg));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The bottom offset is 12dp when there are more than five items and the parent's
            // attached child count is 8, 2 or equal to the item count; otherwise it is 1px. The
            // child count is read at offset time, not the position of this view.
            int itemCount = state.getItemCount();
            final int childCount = parent.getChildCount();
            if ((childCount == 8 || childCount == 2 || childCount == itemCount) && itemCount > 5) {
                outRect.set(0, 0, 0, CommonUtils.dp2px(12.0F));
            } else {
                outRect.set(0, 0, 0, 1);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Under each attached child, position 1, position 7 or the last adapter position gets
            // a full-width 12dp band when more than five children are attached; every other row
            // gets a 1px line inset 20px on each side. On page 1 with 8 items, bands fall below
            // rows 1 and 7.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                final int pos = parent.getChildAdapterPosition(child);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + layoutParams.bottomMargin;
                if ((pos == 7 || pos == 1 || (pos == parent.getAdapter().getItemCount() - 1)) && childCount > 5) {
                    c.drawRect(parent.getLeft(), top, parent.getRight(), top + CommonUtils.dp2px(12.0F), dividerPaint);
                } else {
                    c.drawRect(parent.getLeft() + 20, top, parent.getRight() - 20, top + 1, dividerPaint);
                }
            }
        }

    }

    /**
     * A non-static inner class, so it can call refreshUserInfo on this activity.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    }
}
