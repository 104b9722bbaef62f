/*
 * Shows a contact's yearly fortune reading for 2018 or 2019, chosen with a two-button radio group,
 * and hides it behind a pay view until the order manager reports that year paid or the contact is
 * an example. onCreate loads the contact and its lunar birth date; onViewCreated binds views and
 * checks the second button, which through onCheckedChanged calls loadYunCheng to fetch the text
 * and refresh visibility. Payment success arrives through onPaySuccess or a broadcast receiver,
 * and both end in updateVisibility. Clicks on the links and pictures switch tabs through a
 * TabController that all instances share.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.config.stat.StatEvents;
import oms.mmc.app.eightcharacters.controller.TabController;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.helper.PageListener;
import oms.mmc.app.eightcharacters.helper.PageStatistics;
import oms.mmc.app.eightcharacters.net.BaZiApi;
import oms.mmc.app.eightcharacters.tools.BaZiUtils;
import oms.mmc.app.eightcharacters.tools.ContactUtils;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.FloatViewUtils;
import oms.mmc.app.eightcharacters.tools.PageSwitcher;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtils;

public class MeiNianYunChengFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PageListener {

    public enum YunCheng {
        YunCheng2018,
        YunCheng2017
    }

    /**
     * Kept in the fragment arguments, so each instance keeps its own value when the fragment is
     * recreated.
     */
    private boolean useCurrentUser;
    private YunChengReceiver receiver;
    /**
     * Static, so every instance shares the controller last passed to newInstance; all tab switches
     * and refreshes go to that one.
     */
    private static TabController tabController;
    private NestedScrollView scrollView;
    private RadioGroup yearGroup;
    private View contentView, payView;
    /**
     * Set by onCheckedChanged to 2018 or 2019; getSelectedYear reads the radio group instead, and
     * that is what loading, button text and visibility use.
     */
    public int selectedYear = 2018;
    private int gender;
    /**
     * lunar2019 is fixed once by initLunar and passed to buyAll; birthLunar is rebuilt from the
     * contact's birthday on each loadBirthInfo.
     */
    private Lunar lunar2019, birthLunar;
    private ContactWrapper contact;
    private TextView tipTextOne, tipTextTwo, emotionText, careerText, wealthText, healthText;
    private Button payButton, userManagerButton;
    private ImageView buyAllImage;
    private ImageView recommendPicOne,recommendPicTwo,recommendPicThree;

    public static MeiNianYunChengFragment newInstance(TabController tabCtrl, boolean currentUser) {
        // Sets the shared tab controller and stores the flag in the arguments; onCreate reads
        // useCurrentUser from them before it loads the contact.
        tabController = tabCtrl;
        MeiNianYunChengFragment fragment = new MeiNianYunChengFragment();
        Bundle args = new Bundle();
        args.putBoolean("useCurrentUser", currentUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag stays false and the contact is looked up through the context.
        if (getArguments() != null) useCurrentUser = getArguments().getBoolean("useCurrentUser");
        loadBirthInfo();
    }

    private void loadBirthInfo() {
        // Both branches need a contact with a parseable birthday; the date goes through a Calendar
        // into a lunar date.
        contact = useCurrentUser ? ContactUtils.getContact() : ContactUtils.getContact(getContext());
        gender = contact.getGender();
        Date birthDate = DateUtils.parse(contact.getBirthday());
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTimeInMillis(birthDate.getTime());
        birthLunar = LunarUtils.solarToLunar(birthCalendar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_yuncheng_meinian, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initLunar();
        receiver = new YunChengReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_YUNSHI_SUCCESS");
        // Registered here and unregistered in onDestroy; a PAY_YUNSHI_SUCCESS broadcast only
        // re-runs updateVisibility.
        getActivity().registerReceiver(receiver, filter);

        tipTextOne = (TextView) view.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        tipTextTwo = (TextView) view.findViewById(R.id.baZiMeiNianZhengTiYunShiTip2);
        emotionText = (TextView) view.findViewById(R.id.baZiMeiNianGanQingYunShi);
        careerText = (TextView) view.findViewById(R.id.baZiMeiNianShiYeYunShi);
        wealthText = (TextView) view.findViewById(R.id.baZiMeiNianCaiFuYunShi);
        healthText = (TextView) view.findViewById(R.id.baZiMeiNianJianKangYunShi);

        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);

        scrollView = (NestedScrollView) view.findViewById(R.id.baZiYunChengNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        payButton = (Button) view.findViewById(R.id.fufei_lock_btn);
        payButton.setOnClickListener(this);
        contentView = view.findViewById(R.id.baZiYunChengContentView);
        payView = view.findViewById(R.id.baZiMeiNianYunChengFuFeiView);
        buyAllImage = (ImageView) view.findViewById(R.id.bazi_buy_yunshi_all);
        buyAllImage.setOnClickListener(this);
        recommendPicOne = (ImageView) view.findViewById(R.id.bazi_yuncheng_tj_pic_one);
        recommendPicTwo = (ImageView) view.findViewById(R.id.bazi_yuncheng_tj_pic_two);
        recommendPicThree = (ImageView) view.findViewById(R.id.bazi_yuncheng_tj_pic_three);
        userManagerButton = (Button) view.findViewById(R.id.send_to_user_manager);
        userManagerButton.setOnClickListener(this);
        recommendPicOne.setOnClickListener(this);
        recommendPicTwo.setOnClickListener(this);
        recommendPicThree.setOnClickListener(this);
        view.findViewById(R.id.every_year).setOnClickListener(this);
        view.findViewById(R.id.ten_year).setOnClickListener(this);
        view.findViewById(R.id.every_month).setOnClickListener(this);

        yearGroup = (RadioGroup) view.findViewById(R.id.baZiMeiNianRadioGroup);
        // The listener is set before the second button is checked, so that check fires
        // onCheckedChanged and 2019 loads as the first content.
        yearGroup.setOnCheckedChangeListener(this);
        ((RadioButton) yearGroup.getChildAt(1)).setChecked(true);
        BaZiUtils.bindPersonFloat(this, R.id.bazi_person_float_Ft, payButton);
        floatView = FloatViewUtils.create(view);
        // The year is the first four characters of the birthday, e.g. "2020-03-01" gives 2020;
        // anyone born after 2018 gets the second button checked and the first hidden, so only 2019
        // can be chosen.
        int year = Integer.parseInt(contact.getBirthday().substring(0,4));
        if(year>2018){
            ((RadioButton) yearGroup.getChildAt(1)).setChecked(true);
            getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst).setVisibility(View.GONE);
        }else {
            getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst).setVisibility(View.VISIBLE);
        }
        BaZiUtils.bindBuyButton(((BaZiMainActivity) getActivity()).getOrderManager(), buyAllImage, userManagerButton, 1);
        // Placed after bindBuyButton, so for the current user this hide is the last change to the
        // buy-all image.
        if (useCurrentUser) {
            buyAllImage.setVisibility(View.GONE);
        }
    }

    private void initLunar() {
        // A fixed solar day in 2019 converted to lunar form; only used as the argument to buyAll.
        lunar2019 = LunarUtils.solarToLunar(LunarUtils.toCalendar(2019, 1, 15));
    }

    /**
     * 更新支付按钮文字
     */
    private void updatePayButtonText() {
        // Only 2018 and 2019 can occur, since getSelectedYear returns nothing else; the year fills
        // the format placeholder of the pay button string.
        if (getSelectedYear() == 2018) {
            payButton.setText(String.format(getString(R.string.bazi_meinian_pay_btn), 2018));
        } else {
            payButton.setText(String.format(getString(R.string.bazi_meinian_pay_btn), 2019));
        }
    }

    /**
     * 更新内容的可见性
     */
    private void updateVisibility() {
        boolean isExample = contact.getIsExample();
        // Paid state is checked for the year in the radio group, so switching years can flip
        // between content and pay view; the pay button follows only when showPayButton is set.
        if (((BaZiMainActivity) getActivity()).getOrderManager().hasPaid(getSelectedYear()) || isExample) {
            contentView.setVisibility(View.VISIBLE);
            payView.setVisibility(View.GONE);
            if (showPayButton) payButton.setVisibility(View.GONE);

        } else {
            contentView.setVisibility(View.GONE);
            payView.setVisibility(View.VISIBLE);
            if (showPayButton) payButton.setVisibility(View.VISIBLE);
        }
        // An example contact always shows the content, whatever the order manager reports.
        if (isExample) {
            contentView.setVisibility(View.VISIBLE);
            payView.setVisibility(View.GONE);
        }
    }

    private int getSelectedYear() {
        // Any id other than the first button, including -1 when nothing is checked, counts as
        // 2019.
        if (yearGroup.getCheckedRadioButtonId() == R.id.baZiMeiNianRadioButtonFirst) {
            return 2018;
        } else {
            return 2019;
        }

    }

    public void selectTab(int index) {
        // The index is clamped to 0 or 1, e.g. 5 becomes 1, which selects 2019.
        if (index < 0) index = 0;
        if (index > 1) index = 1;
        if (yearGroup != null) ((RadioButton) yearGroup.getChildAt(index)).setChecked(true);
        loadYunCheng(getSelectedYear());
    }

    @Override
    public void onPaySuccess(String flag) {
        // Refreshes all four tabs by index before updating this page's own content and pay view.
        tabController.refreshTab(1);
        tabController.refreshTab(0);
        tabController.refreshTab(3);
        tabController.refreshTab(2);
        updateVisibility();
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {
        if (visible) {
            PageStatistics.onPageStart("每年运程");
        } else {
            PageStatistics.onPageEnd("每年运程");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page-timing stats follow the visibility hint; the click event is sent only when the page
        // becomes visible.
        onPageVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V308_Fortune_year_Click");
        }
    }

    @Override
    public void refreshData() {
        // The contact is reloaded first because the request, the buy button and the birth-year
        // check below all read it.
        loadBirthInfo();
        loadYunCheng(getSelectedYear());
        BaZiUtils.bindBuyButton(((BaZiMainActivity) getActivity()).getOrderManager(), buyAllImage, userManagerButton, 1);
        View v; int visibility = View.GONE;
        String year = contact.getBirthday();
        // Same birth-year rule as onViewCreated: after 2018 forces 2019 and hides the first
        // button, otherwise the first button is shown again.
        int y = Integer.parseInt(year.substring(0,4));
        if(y>2018) {
            ((RadioButton) yearGroup.getChildAt(1)).setChecked(true);
            v=getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst);
            visibility=View.GONE;
        }else {
            v=getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst);
            visibility=View.VISIBLE;
        }
        v.setVisibility(visibility);
    }

    public void loadYunCheng(final int year) {
        updatePayButtonText();
        String genderName = "";
        // Gender 1 maps to "male"; every other value maps to "female".
        if (contact.getGender() == 1) {
            genderName = "male";
        } else {
            genderName = "female";
        }
        // Sends name, birthday, gender name and the year as a string; the callback fills the text
        // views when the data arrives.
        BaZiApi.getYunCheng(contact.getName(), contact.getBirthday(), genderName, year + "", "All", new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                // A cached response is handled exactly like a network one, so cached text fills
                // the same views.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                // Errors are only logged; the views keep whatever text they showed before.
                super.onError(response);
                Log.e("日志", "获取" + year + "年的数据错误");
            }

            @Override
            public void onSuccess(Response<String> response) {
                //解析当前的数据
                PaiPanBean paiPanBean = BaZiUtils.parsePaiPanBean(response);
                // A null parse result leaves all views unchanged.
                if (paiPanBean == null) {
                    return;
                }
                // Takes the first yearly block and, from its first five sections in order, the
                // first analysis line: overall tip, emotion, career, wealth, health. Fewer
                // sections or an empty list would throw here.
                String tip = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(0).getFen_xi().get(0);
                tipTextOne.setText(tip);
                String emotion = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(1).getFen_xi().get(0);
                emotionText.setText(emotion);
                String career = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(2).getFen_xi().get(0);
                careerText.setText(career);
                String wealth = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(3).getFen_xi().get(0);
                wealthText.setText(wealth);
                String health = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(4).getFen_xi().get(0);
                healthText.setText(health);
            }
        });
        // Runs right after the request is issued, not in the callback, so it depends only on the
        // selected year and the order state.
        updateVisibility();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int currentSelectId = R.id.baZiMeiNianRadioButtonFirst;
        // The checked button turns white and the other black, marking which year is active.
        if (currentSelectId == checkedId) {
            loadYunCheng(2018);
            selectedYear = 2018;
            ((RadioButton) getActivity().findViewById(currentSelectId)).setTextColor(Color.WHITE);
            ((RadioButton) getActivity().findViewById(R.id.baZiMeiNianRadioButtonSecond)).setTextColor(Color.BLACK);
        } else {
            ((RadioButton) getActivity().findViewById(R.id.baZiMeiNianRadioButtonSecond)).setTextColor(Color.WHITE);
            ((RadioButton) getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst)).setTextColor(Color.BLACK);
            selectedYear = 2019;
            loadYunCheng(2019);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bazi_previous_page) {
            PageSwitcher.previous(MeiNianYunChengFragment.this);
        } else if (v.getId() == R.id.bazi_next_page) {
            PageSwitcher.next(MeiNianYunChengFragment.this);
        } else if(v==payButton) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V330_yearyunshi_taocan_click");
            // The helper is created on first use and then reused; its listener is set to this
            // fragment so purchase results come back here.
            if (buyHelper == null)
                buyHelper = bindBuyButtonHelper();
            // Buys the year taken from the radio group for the loaded contact.
            int year = getSelectedYear();
            buyHelper.setListener(MeiNianYunChengFragment.this);
            buyHelper.buyYear(year, contact);
            MobclickAgent.onEvent(BaseApplication.getInstance(), year == 2017 ? StatEvents.YEAR_PAY_CLICK_2017 : StatEvents.YEAR_PAY_CLICK);
        } else if (v == recommendPicOne || v.getId() == R.id.every_month) {
            tabController.switchTab(1);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V330_yearyunshi_tab_day_click");
        } else if (v == recommendPicTwo || v.getId() == R.id.every_year) {
            tabController.switchTab(2);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V330_yearyunshi_tab_day_click");
        } else if (v == recommendPicThree|| v.getId() == R.id.ten_year) {
            tabController.switchTab(3);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V330_yearyunshi_tab_day_click");
        } else if (v == buyAllImage) {
            if (buyHelper == null)
                buyHelper = bindBuyButtonHelper();
            buyHelper.setListener(this);
            // Buy-all passes the fixed 2019 lunar value together with the year "2019".
            buyHelper.buyAll(contact, lunar2019, "2019");
        }else if(userManagerButton==v){
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // SINGLE_TOP reuses the person screen if it is already on top instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "V330_yearyunshi_people");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering throws when the receiver is not registered with this activity, so it is
        // wrapped and the failure only logged.
        try {
            if(receiver!=null)getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("错误日志",e.getMessage());
        }

    }

    private class YunChengReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateVisibility();
        }
    }

    /**
     * Rebinds the buy-all image and the user button to the current order state, with the same
     * arguments as onViewCreated and refreshData.
     */
    public void bindBuyButton() {
        BaZiUtils.bindBuyButton(((BaZiMainActivity) getActivity()).getOrderManager(), buyAllImage, userManagerButton, 1);
    }
}
