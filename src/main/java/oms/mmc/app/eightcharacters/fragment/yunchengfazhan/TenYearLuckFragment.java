/*
 * Shows the ten-year luck page for either the example person or the default contact, with the paid
 * detail section locked or unlocked by that person's purchase record. onCreateView finds the
 * views, then setData picks the person, sets the paywall and, when a purchase record exists,
 * requests fortune data through BaziApi. The response fills eight stem/branch labels, eight
 * start-year labels and one title and body block per period. Payment starts from the unlock button
 * or the buy-all image with this fragment as pay listener. A successful payment, a
 * "PAY_YUNSHI_SUCCESS" broadcast or a user change each rerun setData. Online config switches
 * control the ask-master tab and a coupon dialog shown on scrolling to the bottom.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.dialog.BaseDialogFragment;
import oms.mmc.app.eightcharacters.dialog.CouponDialog;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.DialogShowLimiter;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.CustomTabLayoutView;
import oms.mmc.app.eightcharacters.view.ResizableImageView;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.version.PayVersionListener;

/**
 * @描述 十年大运
 */
public class TenYearLuckFragment extends BaseFragment implements PayVersionListener, UserTools.UserListener, NestedScrollView.OnScrollChangeListener, View.OnClickListener, VisibilityListener {

    /**
     * Set only in initLunar, called from onViewCreated, and passed to goToPayYunShi by the buy-all
     * click, so it is null until the view has been created.
     */
    private Lunar lunar;
    /**
     * year1Text through year8Text show getTgdz of period entries 0 through 7 of the response, in
     * that order.
     */
    private TextView year1Text, year2Text, year3Text, year4Text, year5Text, year6Text, year7Text, year8Text;
    /**
     * age1Text through age8Text show getKai_shi_nian of period entries 0 through 7 as text.
     */
    private TextView age1Text, age2Text, age3Text, age4Text, age5Text, age6Text, age7Text, age8Text;
    private ConstraintLayout askMasterLayout;
    private Button sendToManagerButton;
    private ImageView buyAllImage;
    /**
     * Chosen in setData and read by the request, both payment calls, the tab listener and the
     * scroll check; the scroll check can also load the default person if this is still null.
     */
    private ContactWrapper person;
    private boolean isExample;
    private RelativeLayout contentLayout;
    private NestedScrollView scrollView;
    private CustomTabLayoutView tabLayout;
    /**
     * Non-null only while a coupon dialog is showing; onScrollChange returns early while it is
     * set, so scrolling cannot stack dialogs.
     */
    private CouponDialog shiNianDialog;
    private ResizableImageView dashiImage;
    private PayResultReceiver receiver;
    private View paywallLayout;
    private Button unlockButton;

    private static FragmentChangeListener callback;

    /**
     * callback is static, so each call overwrites it for every instance, including ones already
     * created, and it does not survive a fragment recreated by the system from saved state.
     * isExample is kept per instance in the arguments.
     */
    public static TenYearLuckFragment getInstance(boolean isExample, FragmentChangeListener callback) {
        TenYearLuckFragment.callback = callback;
        TenYearLuckFragment fragment = new TenYearLuckFragment();
        Bundle args = new Bundle();
        args.putBoolean("isExample", isExample);
        fragment.setArguments(args);
        fragment.isExample = isExample;
        return fragment;
    }

    /**
     * Passes year 2019, month 1, day 15 to DateUtils.lundarToSolar and hands that result to
     * solarToLundar, so lunar always holds the Lunar object for that fixed date.
     */
    private void initLunar() {
        int year = 2019;
        int month = 1;
        int day = 15;
        lunar = DateUtils.solarToLundar(DateUtils.lundarToSolar(year, month, day));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument wins over the field, and the field is only the default when the key is
        // absent, so a fragment rebuilt by the system from its arguments keeps its isExample
        // value.
        if (getArguments() != null) {
            isExample = getArguments().getBoolean("isExample", isExample);
        }
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.eightcharacters_dayun_liunian_2017_activity_layout, null);
        // initViews must run before setData, because setData writes to paywallLayout, unlockButton
        // and contentList, all of which are found here.
        initViews(layout);
        setData();

        return layout;
    }

    private void initViews(View view) {
        year1Text = view.findViewById(R.id.dayun_year_1_textView_dayun_liunian);
        year2Text = view.findViewById(R.id.dayun_year_2_textView_dayun_liunian);
        year3Text = view.findViewById(R.id.dayun_year_3_textView_dayun_liunian);
        year4Text = view.findViewById(R.id.dayun_year_4_textView_dayun_liunian);
        year5Text = view.findViewById(R.id.dayun_year_5_textView_dayun_liunian);
        year6Text = view.findViewById(R.id.dayun_year_6_textView_dayun_liunian);
        year7Text = view.findViewById(R.id.dayun_year_7_textView_dayun_liunian);
        year8Text = view.findViewById(R.id.dayun_year_8_textView_dayun_liunian);
        age1Text = view.findViewById(R.id.dayun_age_1_textView_dayun_liunian);
        age2Text = view.findViewById(R.id.dayun_age_2_textView_dayun_liunian);
        age3Text = view.findViewById(R.id.dayun_age_3_textView_dayun_liunian);
        age4Text = view.findViewById(R.id.dayun_age_4_textView_dayun_liunian);
        age5Text = view.findViewById(R.id.dayun_age_5_textView_dayun_liunian);
        age6Text = view.findViewById(R.id.dayun_age_6_textView_dayun_liunian);
        age7Text = view.findViewById(R.id.dayun_age_7_textView_dayun_liunian);
        age8Text = view.findViewById(R.id.dayun_age_8_textView_dayun_liunian);

        dashiImage = view.findViewById(R.id.dashiImg);
        dashiImage.setOnClickListener(this);

        tabLayout = view.findViewById(R.id.yunshiTab);
        contentLayout = view.findViewById(R.id.yunshiContent);
        askMasterLayout = view.findViewById(R.id.yunshiAskMaster);
        // Tab 0 shows the ask-master panel and hides the unlock button. Tab 1 shows the content
        // and shows the unlock button only when the da yun reading is not bought and the person is
        // not the example. With no purchase record the content is shown and the button keeps its
        // previous visibility.
        tabLayout.setTabClickListener(new CustomTabLayoutView.OnTabClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    contentLayout.setVisibility(View.GONE);
                    askMasterLayout.setVisibility(View.VISIBLE);
                    unlockButton.setVisibility(View.GONE);
                } else if (position == 1) {
                    contentLayout.setVisibility(View.VISIBLE);
                    askMasterLayout.setVisibility(View.GONE);
                    ContactPurchase purchase = getPersonOrderMap();
                    if (purchase == null) {
                        return;
                    }
                    boolean isExample = person.getIsExample();
                    if (purchase.isBuyDaYunLianNian() || isExample) {
                        unlockButton.setVisibility(View.GONE);
                    } else {
                        unlockButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        sendToManagerButton = view.findViewById(R.id.send_to_user_manager);
        sendToManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
                // With FLAG_ACTIVITY_SINGLE_TOP, an UpdatePersonActivity already on top of the
                // task is reused instead of a second one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        buyAllImage = view.findViewById(R.id.bazi_buy_yunshi_all);
        buyAllImage.setOnClickListener(this);
        scrollView = view.findViewById(R.id.layout_content);
        scrollView.setOnScrollChangeListener(this);

        // 付费状态
        paywallLayout = view.findViewById(R.id.fufei_layout);
        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        // Only the previous-page arrow gets a listener; the next-page arrow is hidden but still
        // takes up space.
        view.findViewById(R.id.bazi_next_page).setVisibility(View.INVISIBLE);

        unlockButton = view.findViewById(R.id.fufei_lock_btn);
        unlockButton.setOnClickListener(lockClickListener);

        // Holds one child per period; the response handler indexes its children by period
        // position.
        contentList = view.findViewById(R.id.lv_fragment_content_list);

        ((TextView) view.findViewById(R.id.yindao_or_end_text)).setText(R.string.eightcharacters_dayun_yindao);

        // Hides the buy-all image for the example person. onViewCreated and onUpdataUser repeat
        // this after checkPayYunShi, which receives the same image.
        if (isExample) {
            buyAllImage.setVisibility(View.GONE);
        }

        // The "tenYearYunshi" switch defaults to false. When on, the tab bar appears and the
        // ask-master panel starts visible with the content hidden, until tab 1 is clicked.
        if (OnlineConfigUtils.getOpenOrClose("tenYearYunshi", getActivity().getApplication(), false)) {
            tabLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            askMasterLayout.setVisibility(View.VISIBLE);
            // 获取导师的图片和跳转的链接
            String[] imgUrlAndAction = OnlineConfigUtils.getImgUrlAndAction("tenYearYunshi", getActivity().getApplication());
            // Only an array of exactly two entries is used: [0] is the image URL and [1] is the
            // click target. Otherwise actionUrl keeps its default AppConstants.YQW_YUNSHI.
            if (imgUrlAndAction != null && imgUrlAndAction.length == 2) {
                mmc.image.ImageLoader.getInstance().loadUrlImage(getActivity(), imgUrlAndAction[0], dashiImage, R.drawable.fslp_loadimage_error);
                actionUrl = imgUrlAndAction[1];
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            askMasterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A field initializer, so it already exists when initViews attaches it to unlockButton.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                    // The pay service is created lazily on first use and shared with the buy-all
                    // click in onClick.
                    if (mPayService == null) {
                        mPayService = getPayService2();
                    }
                    // Registers this fragment so the payment result arrives in onPaySuccess.
                    mPayService.setVersionPayListener(TenYearLuckFragment.this);
                    mPayService.goToPayDaYunLiuNian(person);
                    // 统计购买大运流年的单独解锁的点击事件
                    MobclickAgent.onEvent(BaseApplication.getContext(), AppConstants.StatEvents.PARAMS_CLICK_SHINIAN_DAYUN);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records the page view before the request goes out; it is reached only from setData, after a
     * purchase record was found.
     */
    private void loadData() {
        AppPreferences.addWatchPages(getActivity());

        requestYunShi();
    }

    private void requestYunShi() {
        // Gender 1 maps to "male"; every other value, including 0, maps to "female".
        String sex = person.getGender() == 1 ? "male" : "female";
        String year = "2020";
        String flag = "All";
        // Passes a fixed year "2020" and flag "All". The cached response is routed into the same
        // onSuccess, so the views may be filled once from the cache and again from the network.
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex, year, flag, new StringCallback() {


            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error only a toast appears; labels keep whatever text they had.
                Toast.makeText(BaseApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A response that decodes to null leaves every view unchanged.
                PaiPanBean paipanbean = CommonUtils.getPaiPanDecode(response);
                if (paipanbean == null) {
                    return;
                }
                // Indices 0 to 7 are read directly, so the period list must hold at least eight
                // entries.
                year1Text.setText(paipanbean.getShi_nian_da_yun().get(0).getTgdz());
                year2Text.setText(paipanbean.getShi_nian_da_yun().get(1).getTgdz());
                year3Text.setText(paipanbean.getShi_nian_da_yun().get(2).getTgdz());
                year4Text.setText(paipanbean.getShi_nian_da_yun().get(3).getTgdz());
                year5Text.setText(paipanbean.getShi_nian_da_yun().get(4).getTgdz());
                year6Text.setText(paipanbean.getShi_nian_da_yun().get(5).getTgdz());
                year7Text.setText(paipanbean.getShi_nian_da_yun().get(6).getTgdz());
                year8Text.setText(paipanbean.getShi_nian_da_yun().get(7).getTgdz());

                // Appending "" turns the value into a String so setText shows it as text. For an
                // int argument, setText(int) would look it up as a string resource id.
                age1Text.setText(paipanbean.getShi_nian_da_yun().get(0).getKai_shi_nian() + "");
                age2Text.setText(paipanbean.getShi_nian_da_yun().get(1).getKai_shi_nian() + "");
                age3Text.setText(paipanbean.getShi_nian_da_yun().get(2).getKai_shi_nian() + "");
                age4Text.setText(paipanbean.getShi_nian_da_yun().get(3).getKai_shi_nian() + "");
                age5Text.setText(paipanbean.getShi_nian_da_yun().get(4).getKai_shi_nian() + "");
                age6Text.setText(paipanbean.getShi_nian_da_yun().get(5).getKai_shi_nian() + "");
                age7Text.setText(paipanbean.getShi_nian_da_yun().get(6).getKai_shi_nian() + "");
                age8Text.setText(paipanbean.getShi_nian_da_yun().get(7).getKai_shi_nian() + "");

                // Child i of contentList must be a ViewGroup whose first child holds the title
                // TextView at 0 and the body TextView at 1.
                for (int i = 0; i < paipanbean.getShi_nian_da_yun().size(); i++) {
                    ViewGroup layout = (ViewGroup) contentList.getChildAt(i);

                    ViewGroup linearLayout = (ViewGroup) layout.getChildAt(0);
                    TextView titleText = (TextView) linearLayout.getChildAt(0);
                    TextView contextText = (TextView) linearLayout.getChildAt(1);
                    titleText.setText(paipanbean.getShi_nian_da_yun().get(i).getBiao_ti());

                    // Each getDa_yun_ge line gets four leading tabs and a trailing newline, then
                    // getFen_xi follows after a blank line when non-null. Lines "A","B" with
                    // analysis "C" give "\t\t\t\tA\n\t\t\t\tB\n\n\t\t\t\tC".
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < paipanbean.getShi_nian_da_yun().get(i).getDa_yun_ge().size(); j++) {
                        buffer.append("\t\t\t\t" + paipanbean.getShi_nian_da_yun().get(i).getDa_yun_ge().get(j) + "\n");
                    }
                    if (paipanbean.getShi_nian_da_yun().get(i).getFen_xi() != null) {
                        buffer.append("\n\t\t\t\t" + paipanbean.getShi_nian_da_yun().get(i).getFen_xi());
                    }
                    contextText.setText(buffer.toString());
                }
            }
        });
    }

    /**
     * Reapplies the bought state to the buy-all image and the send-to-manager button; it does
     * nothing when the person has no purchase record.
     */
    public void hiddenPayBtn() {
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) return;
        CommonUtils.checkPayYunShi(purchase, buyAllImage, sendToManagerButton, 1);
    }

    private LinearLayout contentList;

    @Override
    public void onClick(View v) {
        // The previous-page view is matched by id because no field keeps it; the other two are
        // matched by reference.
        if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (v == buyAllImage) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_tenyearyunshi_taocan_click");
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            // Starts the full fortune purchase with the lunar set in onViewCreated and the static
            // YearFortuneFragment.nextYear.
            mPayService.goToPayYunShi(person, lunar, YearFortuneFragment.nextYear);
        } else if (v == dashiImage) {
            CommonUtils.addTongji(getContext().getApplicationContext(), "v337_yunshi_shiniandayun_laoshi");
            // Opens actionUrl, which is either the default or the action delivered by online
            // config in initViews.
            NotificationActivity.gotoOnlineListPage(getContext(), actionUrl, false, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initLunar();
        // The receiver is registered on the host activity here and unregistered in onDestroy; each
        // matching broadcast reruns setData.
        receiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_YUNSHI_SUCCESS");
        getActivity().registerReceiver(receiver, intentFilter);
        super.onViewCreated(view, savedInstanceState);
        downGuideView = GuideUtils.addGulde(view);
        // Attaches the floating person view to this fragment, passing unlockButton along.
        CommonUtils.addFloatView(this, R.id.bazi_person_float_Ft, unlockButton);
        ContactPurchase purchase = getPersonOrderMap();
        // Without a purchase record this returns before the example check below, so the buy-all
        // image stays as initViews left it.
        if (purchase == null) return;
        CommonUtils.checkPayYunShi(purchase, buyAllImage, sendToManagerButton, 1);
        if (isExample) {
            buyAllImage.setVisibility(View.GONE);
        }
    }

    //无论如何都会刷新的数据
    public void setData() {
        // Picks the person from the field isExample, not from the local declared below.
        if (isExample) {
            person = UserTools.getExampleUser();
        } else {
            person = UserTools.getDefaultPerson(getActivity());
        }
        // This local shadows the field isExample; it reflects the loaded person, while the field
        // reflects how the fragment was created.
        boolean isExample = person.getIsExample();
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) return;
        // When the reading is bought or the person is the example, the paywall is hidden and the
        // list shown; otherwise the reverse. The unlock button changes only while userVisible is
        // true.
        if (purchase.isBuyDaYunLianNian() || isExample) {
            paywallLayout.setVisibility(View.GONE);
            if (userVisible) {
                unlockButton.setVisibility(View.GONE);
            }
            contentList.setVisibility(View.VISIBLE);
        } else {
            paywallLayout.setVisibility(View.VISIBLE);
            if (userVisible) {
                unlockButton.setVisibility(View.VISIBLE);
            }
            contentList.setVisibility(View.GONE);
        }
        // Runs only when a purchase record exists, since the early return above skips the request
        // otherwise.
        loadData();
    }

    /**
     * Hides the unlock button while the content panel is GONE, meaning the ask-master tab is
     * active. The null checks let it run before initViews.
     */
    public void showOrHideBtn() {
        if (contentLayout != null && contentLayout.getVisibility() == View.GONE) {
            if (unlockButton != null) {
                unlockButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads for the new user, reapplies the buy-button state and scrolls back to the top so the
     * new content starts at its beginning.
     */
    @Override
    public void onUpdataUser() {
        setData();
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) return;
        CommonUtils.checkPayYunShi(purchase, buyAllImage, sendToManagerButton, 1);
        if (isExample) {
            buyAllImage.setVisibility(View.GONE);
        }
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Read from online config on each scroll event, defaulting to true.
        boolean isOpen = OnlineConfigUtils.getOpenOrClose("openTenYearDialog", BaseApplication.getContext(), true);
        // The bottom test holds when scrollY plus the view height reaches the first child's
        // height, for example 1200 + 800 >= 2000.
        if (isOpen) {
            //判断是否滑到底部
            if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
                //当前选中的不是第一项，不执行
                int curr = ((BaZiMainActivity) getActivity()).getCurrentSelectItem();
                // The cast above requires the host to be BaZiMainActivity; only when its selected
                // item is 0 does the check go on.
                if (curr != 0) {
                    return;
                }

                ContactPurchase purchase = getPersonOrderMap();
                if (purchase == null) return;
                if (person == null) {
                    person = UserTools.getDefaultPerson(BaseApplication.getContext());
                    if (person == null) return;
                }
                //身份为实例身份，不执行
                if (person.getIsExample()) {
                    return;
                }
                // The dialog goes on only for a non-example person who has bought the da yun
                // reading.
                if (!purchase.isBuyDaYunLianNian()) {
                    return;
                }
                //有弹窗不执行
                if (shiNianDialog != null) {
                    return;
                }
                //总次数判断
                boolean canShow = DialogShowLimiter.getCanShowYqwDialog("shinianDialogMaxNum", "shinianDialogMaxNum");
                // DialogShowLimiter decides from the "shinianDialogMaxNum" keys whether the count
                // limit still allows a show.
                if (canShow) {

                    shiNianDialog = new CouponDialog();
                    shiNianDialog.setType(CouponDialog.DialogType.INSTANCE.getTYPE_TEN_YEAR());
                    shiNianDialog.setStatusListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the field on dismiss lets a later scroll to the bottom show
                            // the dialog again.
                            shiNianDialog = null;
                        }
                    });
                    shiNianDialog.show(getChildFragmentManager(), getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are forwarded to onVisible, which starts or ends the view-time log;
        // the statistics event is sent only on becoming visible.
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // 友盟统计十年大运页面的展示
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_Tenyear_Click");
        }
    }

    @Override
    public void onPaySuccess(String chartId) {
        // chartId is not used. The listener is notified with 0, 1, 2 and 3 in that order before
        // this page reloads.
        if (callback != null) {
            callback.notifyToDoSomething(0);
            callback.notifyToDoSomething(1);
            callback.notifyToDoSomething(2);
            callback.notifyToDoSomething(3);
        }
        setData();
    }

    /**
     * An inner class, so it can call setData on this fragment; registered in onViewCreated.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as a receiver not registered or no attached
        // activity, is caught and dropped so onDestroy completes.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onVisible(boolean visible) {
        // Starts and ends the timed page log under the same label, so the two calls pair up.
        if (visible) {
            ClickLog.scanStart("十年大运");
        } else {
            ClickLog.scanEnd("十年大运");
        }
    }

    /**
     * Initialized at construction, before initViews may replace it with the config action.
     */
    private String actionUrl = AppConstants.YQW_YUNSHI;

}
