/*
 * Shows the reading for one month of a chosen year for the current person, or a pay panel when
 * that month is not recorded as bought. The year comes from three radio buttons labelled relative
 * to the static nextYear, or from a spinner of earlier years. The month comes from a twelve-button
 * group laid out in two rows of six. A year or month change leads to refreshLunarDate, which
 * builds a Lunar date and calls hideOrShowContent. That method checks the ContactPurchase from
 * getPersonOrderMap, then either calls requestYunCheng to fill five text views or shows the pay
 * layout. Pay clicks hand currentUser and a Lunar to the pay service, and onPaySuccess and the
 * pay-success broadcast both rerun hideOrShowContent.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.BaiziExableActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.QuestionAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.dialog.BaseDialogFragment;
import oms.mmc.app.eightcharacters.dialog.CouponDialog;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DialogShowLimiter;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;

import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.CustomSpinner;
import oms.mmc.app.eightcharacters.view.MultiLineRadioGroup;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.Logger;

/*
 * 每月运程展占
 * */
public class MonthYunChengFragment extends BaseFragment implements View.OnClickListener,
        MultiLineRadioGroup.OnMonthCheckedListener,
        RadioGroup.OnCheckedChangeListener, VisibilityListener,
        WebListener, AdapterView.OnItemSelectedListener {

    /**
     * Static, so one listener is shared by every instance. It is replaced by each getInstance or
     * setScrollToFragmentListen call, and onPaySuccess sends its notifications through it.
     */
    private static FragmentChangeListener scrollListener;
    private MultiLineRadioGroup monthRadioGroup;
    private RadioGroup yearRadioGroup;
    /**
     * Kept in month order: the id at index i is month i + 1. getSelectedMonthIndex depends on this
     * order to turn the checked id into a month number.
     */
    private int[] monthRadioIds = new int[]{
            R.id.radio_liuyue_1, R.id.radio_liuyue_2,
            R.id.radio_liuyue_3, R.id.radio_liuyue_4,
            R.id.radio_liuyue_5, R.id.radio_liuyue_6,
            R.id.radio_liuyue_7, R.id.radio_liuyue_8,
            R.id.radio_liuyue_9, R.id.radio_liuyue_10,
            R.id.radio_liuyue_11, R.id.radio_liuyue_12};
    private QuestionAdapter questionAdapter;
    /**
     * Static and shared, and onlineDataReceiver may replace it. The year radio labels, the
     * radio-to-year mapping, the year offsets and the spinner range are all computed from it. The
     * labels are set only in onViewCreated, so a new value shows on them only when the view is
     * next created.
     */
    public static int nextYear = 2021;
    /**
     * Starts as nextYear when the instance is built, and onCreate may override it from the online
     * "meinianYear" value. The year radios, the spinner and setSelectPosition reassign it later;
     * requestYunCheng replies for any other year are dropped.
     */
    public int mCurYear = nextYear;

    private RadioButton secondYearRadio;
    private RadioButton thirdYearRadio;
    private RadioButton firstYearRadio;

    private Button payButton;
    /**
     * Rewritten by each hideOrShowContent call: true when any of the twelve months of the selected
     * year offset is bought.
     */
    private boolean hasAnyMonthBought;
    private TextView zongtiText;
    private TextView ganqingText;
    private TextView caiyunText;
    private TextView zhangbeiText;
    private TextView jianshuZinvText;
    private TextView buyNowText;
    private Button payLiuYueButton;
    private View payLayout;
    private View mainLayout;
    private TextView exampleText;
    private NestedScrollView scrollView;
    private TextView titleText;
    private RecyclerView questionList;
    private Button sendToUserButton;
    private ContactWrapper currentUser;// 当前选中的人
    private boolean isExampleMode;
    /**
     * The spinner reports a selection once its adapter is set, before any user tap. onItemSelected
     * uses this flag to skip that first report.
     */
    private boolean isFirstSpinnerSelect = true;
    /**
     * Non-null only while the coupon dialog is showing. onScrollChange will not build a second
     * dialog until onDismiss clears it.
     */
    private CouponDialog monthDialog;
    private CustomSpinner yearSpinner;
    private ArrayAdapter yearAdapter;
    /**
     * Backs yearAdapter, so it must exist before onViewCreated builds the adapter; onCreate
     * creates it. updateYearSpinner fills it with earlier years that have bought months.
     */
    private List<Integer> yearList;
    /**
     * True only while onItemSelected runs. Its clearCheck on the year radios would otherwise reach
     * the radio listener and reset mCurYear to nextYear.
     */
    private boolean isSelectingYear = false;
    private ImageView buyYunShiImage;
    private ConstraintLayout questionYouLayout;
    private String yqwYunShi = AppConstants.YQW_YUNSHI;

    private BroadcastReceiver onlineDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String homeMainYear = OnlineParamManager.getInstance().getKey(getActivity(), "homeMainYear", "");

            // optInt returns 0 when "mainYear" is missing or not a number, so 0 means the current
            // nextYear is kept.
            int yearNum = JsonUtils.toJson(homeMainYear).optInt("mainYear");
            if (yearNum != 0) {
                MonthYunChengFragment.nextYear = yearNum;
            }
        }
    };

    /**
     * Stores the listener in a static field and the mode in the new instance; neither is carried
     * in fragment arguments, so they are not restored if the system recreates the fragment.
     */
    public static MonthYunChengFragment getInstance(boolean isExample, FragmentChangeListener listener) {
        scrollListener = listener;
        MonthYunChengFragment suiyueYunChengFragment = new MonthYunChengFragment();
        suiyueYunChengFragment.isExampleMode = isExample;
        return suiyueYunChengFragment;
    }

    /**
     * Last date built by refreshLunarDate. The payButton and payLiuYueButton clicks pass it to the
     * pay service, and it stays null until the first refresh.
     */
    private Lunar lunar;

    private void refreshLunarDate() {
        int selectedMonthIndex = getSelectedMonthIndex();
        // When no month is checked, month 1 is used, so a Lunar can still be built.
        if (selectedMonthIndex == -1) {
            selectedMonthIndex = 1;
        }

        // The third value passed to lundarToSolar is 1 when the year is 2019 and 15 for any other
        // year. Converting to solar and back yields the Lunar object the pay calls expect.
        int tempYear = mCurYear == 2019 ? 1 : 15;
        lunar = DateUtils.solarToLundar(DateUtils.lundarToSolar(mCurYear, selectedMonthIndex, tempYear));

        hideOrShowContent();
    }

    private void requestPossibleQuestions() {
        // Fills questionAdapter, which onViewCreated creates, so this must run after the view
        // exists. onActivityCreated calls it at that point.
        BaziApi.getQuestionRequest("possible_questions", getActivity().getApplicationContext(), questionAdapter);
    }

    private void loadCurrentUser() {
        // Example mode shows the sample user. Otherwise the default person is shown, and
        // onUpdataUser reloads it when the person changes.
        if (isExampleMode) {
            currentUser = UserTools.getExampleUser();
        } else {
            currentUser = UserTools.getDefaultPerson(getContext());
        }

        currentUser.getGender().intValue();

        long dateTime = oms.mmc.app.eightcharacters.tools.DateUtils.getDateParse(currentUser.getBirthday()).getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);

        DateUtils.solarToLundar(calendar);
    }

    /**
     * Returns 1 to 12 for the checked month, or -1 when nothing is checked, for example right
     * after clearCheck.
     */
    private int getSelectedMonthIndex() {
        int checkedRadioButtonId = monthRadioGroup.getCheckedRadioButtonId();
        for (int index = 0, length = monthRadioIds.length; index < length; index++) {
            if (checkedRadioButtonId == monthRadioIds[index]) {
                return index + 1;
            }
        }
        return -1;
    }

    public static void setScrollToFragmentListen(FragmentChangeListener listener) {
        scrollListener = listener;
    }

    /**
     * 从0开始
     */
    private int selectedYearIndex = 1;

    /**
     * Offsets are counted from 2018. When a year radio is checked, the offset follows that radio;
     * otherwise the spinner's selectedYearIndex is used, which starts at 1. With nextYear 2021,
     * the first, second and third radios give 1, 2 and 3. A spinner pick of 2019 gives 1.
     */
    private int getSelectedYearOffset() {
        if (secondYearRadio.isChecked() || thirdYearRadio.isChecked() || firstYearRadio.isChecked()) {
            if (yearRadioGroup.getCheckedRadioButtonId() == R.id.baZiMeiYueRadioButtonFirst) {
                return nextYear - 2018 - 2;
            } else if (yearRadioGroup.getCheckedRadioButtonId() == R.id.baZiMeiYueRadioButtonSecond) {
                return nextYear - 2018 - 1;
            } else {
                return nextYear - 2018;
            }
        } else {
            return selectedYearIndex;
        }
    }

    private void requestYunCheng(int year) {
        // A gender value of 1 sends "male"; any other value sends "female".
        String gender = currentUser.getGender() == 1 ? "male" : "female";
        BaziApi.getYunChenREquest(
                currentUser.getName(),
                currentUser.getBirthday(),
                gender, "" + year,
                "All", new StringCallback() {

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // A cached reply goes through the same onSuccess handling as a network
                        // reply, so the text views can fill from cache first.
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        PaiPanBean paiPanDecode = CommonUtils.getPaiPanDecode(response);
                        // An answer for a year that is no longer chosen (the page's first load,
                        // after a tap on another year) would show that year's month.
                        if (paiPanDecode == null || year != mCurYear) {
                            return;
                        }

                        // Each text comes from the first entry of liu_yue_yun_cheng. The month
                        // entry is chosen with the selected month minus 1, and the first string of
                        // each topic list is used.
                        zongtiText.setText(paiPanDecode.getLiu_yue_yun_cheng()
                                .get(0).getYun_cheng().get(getSelectedMonthIndex() - 1)
                                .getZhong_ti_yun_cheng().get(0));

                        caiyunText.setText(paiPanDecode.getLiu_yue_yun_cheng()
                                .get(0).getYun_cheng().get(getSelectedMonthIndex() - 1)
                                .getCai_yun_fen_xi().get(0));

                        ganqingText.setText(paiPanDecode.getLiu_yue_yun_cheng()
                                .get(0).getYun_cheng().get(getSelectedMonthIndex() - 1)
                                .getGan_qing_hun_yin_qing_kuang().get(0));

                        zhangbeiText.setText(paiPanDecode.getLiu_yue_yun_cheng()
                                .get(0).getYun_cheng().get(getSelectedMonthIndex() - 1)
                                .getZhang_bei_shang_si_guan_xi().get(0));

                        jianshuZinvText.setText(paiPanDecode.getLiu_yue_yun_cheng()
                                .get(0).getYun_cheng().get(getSelectedMonthIndex() - 1)
                                .getZi_nv_xia_shu_guan_xi().get(0));

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root view keeps no layout params from the container.
        return inflater.inflate(R.layout.bazi_meiyue_yuncheng, null);
    }

    private void registerDataReceiver() {
        if (onlineDataReceiver != null) {
            // Listens for "OnlineDataUpdated" so nextYear can follow the "homeMainYear" online
            // parameter. onDestroy unregisters it.
            getActivity().registerReceiver(onlineDataReceiver, new IntentFilter("OnlineDataUpdated"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An online "meinianYear" value replaces the default year. Integer.parseInt throws if the
        // value is not a number.
        String data = CommonUtils.getOnLineData("meinianYear");
        if (data != null && !TextUtils.isEmpty(data)) {
            mCurYear = Integer.parseInt(data);
        }

        registerDataReceiver();

        yearList = new ArrayList<>();

        // Must run here, before onViewCreated, because onViewCreated reads currentUser's birthday
        // and hideOrShowContent reads its example flag.
        loadCurrentUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each unregister is wrapped in the try. unregisterReceiver throws for a receiver that is
        // not registered, and the exception is swallowed.
        try {
            if (paySuccessReceiver != null) {
                getActivity().unregisterReceiver(paySuccessReceiver);
            }

            if (onlineDataReceiver != null) {
                getActivity().unregisterReceiver(onlineDataReceiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 更新年列表
     *
     * @param contactPurchase
     */
    private void updateYearSpinner(ContactPurchase contactPurchase) {
        boolean[][] payYearLiuYue = contactPurchase.getPayYearLiuYue();
        yearList.clear();
        // With no purchase table, the spinner is hidden and the method returns before
        // notifyDataSetChanged, leaving the list cleared.
        if (payYearLiuYue == null) {
            yearSpinner.setVisibility(View.GONE);
            return;
        }
        if (payYearLiuYue.length < 1) {
            yearSpinner.setVisibility(View.GONE);
        } else {
            // With nextYear 2021, nowYear is 4 and the loop runs while index < 2. So 2018 and 2019
            // are checked, and a year is kept only if months are bought in it.
            int nowYear = nextYear - 2018 + 1;
            for (int index = 0; index < nowYear - 2; index++) {
                int temp = index + 2018;
                if (contactPurchase.isHasLiuYueWithYear(temp)) {
                    yearList.add(temp);
                }
            }

            if (yearList.size() < 1) {
                yearSpinner.setVisibility(View.GONE);
            } else {
                yearSpinner.setVisibility(View.VISIBLE);
                // The listener is set again here, on top of the one set in onViewCreated.
                yearSpinner.setOnItemSelectedListener(this);
            }

        }

        yearAdapter.notifyDataSetChanged();
    }

    public void hiddenPayBtn() {
        ContactPurchase contactPurchase = getPersonOrderMap();
        if (contactPurchase == null) {
            return;
        }

        CommonUtils.checkPayYunShi(contactPurchase, buyYunShiImage, sendToUserButton, 1);
    }

    public void hiddenYearBtn(ContactPurchase contactPurchase) {
        if (contactPurchase == null) {
            return;
        }

        // When isHasLiuYue18 is false, the first year radio is hidden. The lookup goes through the
        // activity's view tree, not this fragment's view.
        if (!contactPurchase.isHasLiuYue18()){
            getActivity().findViewById(R.id.baZiMeiYueRadioButtonFirst).setVisibility(View.GONE);
        }
    }

    public void hideOrShowContent() {
        // currentUser is read before the activity check, so loadCurrentUser must already have run.
        boolean isExample = currentUser.getIsExample();
        if (getActivity() == null) {
            return;
        }

        ContactPurchase contactPurchase = getPersonOrderMap();
        if (contactPurchase == null) {
            return;
        }

        // The reading is fetched and shown for the example user, or when the selected offset and
        // month are bought. Any other case shows the pay layout and the title.
        if (isExample
                || contactPurchase.isBuyLiuYue(getSelectedYearOffset(),
                getSelectedMonthIndex())) {
            requestYunCheng(mCurYear);
            mainLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }

        // This scan asks about months 1 to 12 of the same year offset. It stops at the first
        // bought month.
        hasAnyMonthBought = false;

        for (int i = 1, l = 13; i < l; i++) {
            if (contactPurchase.isBuyLiuYue(getSelectedYearOffset(), i)) {
                hasAnyMonthBought = true;
                break;
            }
        }

        // userVisible comes from the base class. While the fragment is not visible, payButton
        // keeps its current visibility.
        if (userVisible) {
            payButton.setVisibility(hasAnyMonthBought || isExample ? View.GONE : View.VISIBLE);
        }

        // Either example flag hides payButton and the person float container, overriding the
        // visibility set just above.
        if (isExampleMode || isExample) {
            payButton.setVisibility(View.GONE);
            getActivity().findViewById(R.id.bazi_person_float_Ft).setVisibility(View.GONE);
        }

        // The "buy now" text is shown only while CommonUtils.isPayLiuYue is false for the selected
        // year offset.
        if (CommonUtils.isPayLiuYue(contactPurchase, getSelectedYearOffset())) {
            buyNowText.setVisibility(View.GONE);
        } else {
            buyNowText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so questionAdapter already exists when the request fills it.
        requestPossibleQuestions();
    }

    @Override
    public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
        refreshLunarDate();

        // The event label carries the month number. With no month checked, it reads -1.
        MobclickAgent.onEvent(getContext().getApplicationContext(), "yctab_myycdj", getSelectedMonthIndex() + "月份点击数");
    }

    @Override
    public void onClick(View view) {

        if (view == payButton) {
            // 跳转页面支持支付
            if (mPayService == null) {
                // The pay service is created on first use. Every pay branch sets this fragment as
                // its listener, so onPaySuccess gets the result.
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            mPayService.goToPayLiuYueAll(currentUser, lunar);
            MobclickAgent.onEvent(getContext().getApplicationContext(), "yctab_yjqbckdj");
            MobclickAgent.onEvent(getContext().getApplicationContext(), "V330_monthyunshi_taocan_click");

        } else if (view.getId() == R.id.bazi_previous_page) {
            // 上一页
            PageScrollHelper.setBasePerviousPage(this);
        } else if (view.getId() == R.id.bazi_next_page) {
            //  下一页
            PageScrollHelper.setBaseNextPage(this);
        } else if (view == payLiuYueButton || view == payLayout) {
            // 跳转至详情支持支付
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_monthyunshi_buynow_click");
            if (mPayService == null) {
                // 支持流月支付
                mPayService = getPayService2();
            }

            mPayService.setVersionPayListener(this);
            int selectMonth = getSelectedMonthIndex();

            mPayService.goToPayLiuYue(selectMonth, currentUser, lunar);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_month_unlock_Click");
        } else if (view == buyNowText) {
            // 立即购买
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_monthyunshi_banner_click");

            int selectedMonthIndex = getSelectedMonthIndex();
            if (selectedMonthIndex == -1) {
                selectedMonthIndex = 1;
            }

            // Unlike payButton, this branch builds its own Lunar from mCurYear and the selected
            // month (1 if none), passing 15 as the third value. It does not use the lunar field.
            Lunar newLunar = DateUtils.solarToLundar(DateUtils.lundarToSolar(mCurYear, selectedMonthIndex, 15));

            if (mPayService == null) {
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            mPayService.goToPayLiuYueAll(currentUser, newLunar);
            MobclickAgent.onEvent(getContext().getApplicationContext(), "yctab_yjqbckdj");

        } else if (view == buyYunShiImage) {
            // Built from fixed values and paired with YearFortuneFragment.nextYear, so the current
            // year and month selection do not affect this purchase.
            Lunar newLunar = DateUtils.solarToLundar(DateUtils.lundarToSolar(2019, 1, 15));

            if (mPayService == null) {
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            mPayService.goToPayYunShi(currentUser, newLunar, YearFortuneFragment.nextYear);
        } else if (view == exampleText) {
            Intent intent = new Intent(getContext(), BaiziExableActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.bazi_possible_question) {
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.askapp.example/scIndex", false, true);
        } else if (view == sendToUserButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MobclickAgent.onEvent(getContext().getApplicationContext(), "V330_monthyunshi_people");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skipped while the spinner is selecting a year. The clearCheck there arrives here, and
        // the else branch would reset mCurYear to nextYear.
        if (!isSelectingYear) {
            if (checkedId == R.id.baZiMeiYueRadioButtonFirst) {
                mCurYear = nextYear - 2;
            } else if (checkedId == R.id.baZiMeiYueRadioButtonSecond) {
                mCurYear = nextYear - 1;
            } else {
                mCurYear = nextYear;
            }
            Lunar instance = Lunar.getInstance();
            int month = instance.getLunarMonth();

            // The month is made zero-based. Values above 12 drop by 13 and others by 1. For
            // example, 14 gives 1 and 5 gives 4.
            if (month > 12) {
                month -= 13;
            } else {
                month -= 1;
            }

            // If the current month's button is already checked, checking it again would not be a
            // change. Clearing it first lets the setChecked below count as a new selection, which
            // reaches refreshLunarDate through the month listener for the new year.
            if (getSelectedMonthIndex() == month + 1) {
                monthRadioGroup.clearCheck();
            }

            int monthTemp = month;
            int anInt = 0;

            // Months 0 to 5 are in the first row and 6 to 11 in the second. For example, 8 becomes
            // row 1, child 2.
            if (monthTemp > 5) {
                anInt = 1;
                monthTemp -= 6;
            }
            RadioButton radioButton = (RadioButton) ((LinearLayout) monthRadioGroup.getChildAt(anInt)).getChildAt(monthTemp);
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        // Each gate returns early, in this order. The gates are: the online switch, reaching the
        // bottom of the scroll content, being on the main activity's first tab, having a purchase
        // table, having a non-example user, having any bought month, no dialog already open, and
        // the show limiter.
        boolean openMonthDialog = OnlineConfigUtils.getOpenOrClose("openMonthDialog",
                BaseApplication.getContext(), true);
        if (!openMonthDialog) {
            return;
        }

        // 判断是否滚动到底部
        if (scrollView.getScrollY() + scrollView.getHeight() < scrollView.getChildAt(0).getHeight()) {
            return;
        }

        // Only on the home's first tab; BaZiDisPlayActivity, which shows a bought month, has none.
        if (!(getActivity() instanceof BaZiMainActivity) || ((BaZiMainActivity) getActivity()).getCurrentSelectItem() != 0) {
            return;
        }

        ContactPurchase contact = getPersonOrderMap();
        if (contact == null) {
            return;
        }

        // Falls back to the default person if no user is loaded yet. The dialog is skipped when
        // there is still none.
        if (currentUser == null) {
            currentUser = UserTools.getDefaultPerson(BaseApplication.getContext());
            if (currentUser == null) {
                return;
            }
        }

        if (currentUser.getIsExample()) {
            return;
        }

        // The coupon dialog is offered only to users who have bought at least one month.
        if (!CommonUtils.isPayLiuYueAny(contact)) {
            return;
        }

        if (monthDialog != null) {
            return;
        }

        if (!DialogShowLimiter.getCanShowYqwDialog("meiyueDialogMaxNum", "meiyueDialogMaxNum")) {
            return;
        }

        monthDialog = new CouponDialog();
        monthDialog.setType(CouponDialog.DialogType.INSTANCE.getTYPE_MONTH());
        monthDialog.setStatusListener(new BaseDialogFragment.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the field on dismiss lets a later scroll to the bottom show the dialog
                // again, subject to the limiter.
                monthDialog = null;
            }
        });
        monthDialog.show(getChildFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onUpdataUser() {
        // The user is reloaded first, because refreshLunarDate and hideOrShowContent read
        // currentUser's example flag.
        loadCurrentUser();
        refreshLunarDate();

        ContactPurchase newContacd = getPersonOrderMap();
        if (newContacd == null) {
            return;
        }

        CommonUtils.checkPayYunShi(newContacd, buyYunShiImage, sendToUserButton, 1);

        updateYearSpinner(newContacd);
        hiddenYearBtn(newContacd);

        // The "buy now" text is hidden for the sample person. It is also hidden below once the
        // selected year's months are paid.
        if (UserTools.isSamplePerson(getContext())) {
            buyNowText.setVisibility(View.GONE);
        } else {
            buyNowText.setVisibility(View.VISIBLE);
        }

        if (CommonUtils.isPayLiuYue(newContacd, getSelectedYearOffset())) {
            buyNowText.setVisibility(View.GONE);
        }

        if (scrollView != null) {
            // 每次回到顶部
            scrollView.scrollTo(0, 0);
        }
    }

    public void setSelectYearPosition(int year) {
        if (yearRadioGroup == null) return;
        // nextYear - 2 maps to the first radio and nextYear - 1 to the second. Any other year
        // checks the third radio. Checking a radio fires the radio listener, which sets mCurYear
        // again.
        if (year == nextYear - 2) {
            ((RadioButton) yearRadioGroup.getChildAt(0)).setChecked(true);
        } else if (year == nextYear - 1) {
            ((RadioButton) yearRadioGroup.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) yearRadioGroup.getChildAt(2)).setChecked(true);
        }
    }

    public void setSelectPosition(int position, int year, int month) {
        int mCurrent = -1;
        // position is a year offset from 2018. With nextYear 2021, positions of 3 or more pick
        // radio 2, positions 1 and 2 pick radio 1, and 0 picks radio 0.
        if (position >= nextYear - 2018) {
            mCurrent = 2;
        } else if (position >= nextYear - 2018 - 2) {
            mCurrent = 1;
        } else {
            mCurrent = 0;
        }

        // The month is clamped to 0..12 before the row and column are worked out.
        if (month < 0) {
            month = 0;
        }

        if (month > 12) {
            month = 12;
        }

        int monthPosition = 0;
        // Months 7 to 12 go to row 1, at column (month - 1) % 6; for example, 8 becomes column 1.
        // Months up to 6 go to row 0 at month - 1. Month 0 gives column -1, for which getChildAt
        // returns null.
        if (month > 6) {
            monthPosition = 1;
            month = (month - 1) % 6;
        } else {
            month -= 1;
        }

        if (yearRadioGroup != null) {
            // Radio index 0 clears the year group instead of checking its first button.
            // getSelectedYearOffset then falls back to selectedYearIndex.
            if (mCurrent > 0) {
                ((RadioButton) yearRadioGroup.getChildAt(mCurrent)).setChecked(true);
            } else {
                yearRadioGroup.clearCheck();
            }
        }

        if (monthRadioGroup != null) {
            // Any failure while finding or checking the month button, including a null child, is
            // logged, and the method continues.
            try {
                RadioButton radioButton = (RadioButton) ((LinearLayout) monthRadioGroup.getChildAt(monthPosition))
                        .getChildAt(month);
                radioButton.setChecked(true);
            } catch (Exception e) {
                Logger.e("错误日志", e.getMessage());
            }
        }

        // Assigned after the radio and month checks. Their listeners may have set mCurYear from
        // the radio mapping, and this puts back the requested year before fetching.
        mCurYear = year;
        requestYunCheng(mCurYear);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The automatic first report only hides the spinner's selected view. From the second
        // report on, the view is shown again and the year is applied.
        if (isFirstSpinnerSelect) {
            view.setVisibility(View.INVISIBLE);
            isFirstSpinnerSelect = false;
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // The flag is raised before clearCheck so the radio listener ignores the resulting change.
        // It is lowered after the refresh.
        isSelectingYear = true;
        yearRadioGroup.clearCheck();
        isFirstSpinnerSelect = false;

        // The chosen year's offset from 2018 becomes the year offset used while no year radio is checked.
        mCurYear = yearList.get(position);
        selectedYearIndex = mCurYear - 2018;

        refreshLunarDate();

        isSelectingYear = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles the "PAY_YUNSHI_SUCCESS" broadcast by recomputing whether the reading or the pay
     * panel is shown.
     */
    private class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideOrShowContent();
        }
    }

    private PaySuccessReceiver paySuccessReceiver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered with the activity, so broadcasts arrive while the activity lives. onDestroy
        // unregisters it.
        paySuccessReceiver = new PaySuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_YUNSHI_SUCCESS");

        getActivity().registerReceiver(paySuccessReceiver, intentFilter);

        yearSpinner = view.findViewById(R.id.baZiMeiNianYunChengSpinner);
        // The adapter is backed by yearList itself, so updateYearSpinner's changes appear once it
        // calls notifyDataSetChanged.
        yearAdapter = new ArrayAdapter(getActivity(),
                R.layout.bazi_liunian_spinner_item_select, R.id.textview, yearList);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(this);

        titleText = view.findViewById(R.id.bazi_meiyue_title_tv);
        scrollView = view.findViewById(R.id.baZiMeiYueNestedScrollView);
        scrollView.setOnScrollChangeListener(this);

        payButton = view.findViewById(R.id.baZiMeiYueYiJianPayButton);
        payButton.setOnClickListener(this);

        firstYearRadio = view.findViewById(R.id.baZiMeiYueRadioButtonFirst);
        // The labels are fixed from nextYear when the view is created, matching the year mapping
        // in the radio listener.
        firstYearRadio.setText((nextYear - 2) + getString(R.string.oms_mmc_year));

        secondYearRadio = view.findViewById(R.id.baZiMeiYueRadioButtonSecond);
        secondYearRadio.setText((nextYear - 1) + getString(R.string.oms_mmc_year));

        thirdYearRadio = view.findViewById(R.id.baZiMeiYueRadioButtonThird);
        thirdYearRadio.setText((nextYear) + getString(R.string.oms_mmc_year));

        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);

        zongtiText = view.findViewById(R.id.liuyue_yuncheng_zongti);
        ganqingText = view.findViewById(R.id.liuyue_yuncheng_ganqing);
        caiyunText = view.findViewById(R.id.liuyue_yuncheng_caiyun);
        zhangbeiText = view.findViewById(R.id.liuyue_yuncheng_zhangbei);
        jianshuZinvText = view.findViewById(R.id.liuyue_yuncheng_jianshu_zinv);
        buyNowText = view.findViewById(R.id.bazi_yunchen_buy_now);
        buyYunShiImage = view.findViewById(R.id.bazi_buy_yunshi_all);
        buyYunShiImage.setOnClickListener(this);
        questionYouLayout = view.findViewById(R.id.question_you);
        sendToUserButton = view.findViewById(R.id.send_to_user_manager);
        sendToUserButton.setOnClickListener(this);
        view.findViewById(R.id.bazi_possible_question).setOnClickListener(this);
        buyNowText.setOnClickListener(this);
        payLayout = view.findViewById(R.id.pay_layout_liuyue_yuncheng);
        payLayout.setOnClickListener(this);
        mainLayout = view.findViewById(R.id.main_layout_liuyue_yuncheng);
        exampleText = view.findViewById(R.id.yuncheng_example);

        payLiuYueButton = view.findViewById(R.id.pay_button_liuyue_yuncheng);
        payLiuYueButton.setOnClickListener(this);
        exampleText.setOnClickListener(this);

        monthRadioGroup = view.findViewById(R.id.radiogroup);
        monthRadioGroup.setOnCheckedChangeListener(this);

        yearRadioGroup = view.findViewById(R.id.baZiMeiYueRadioGroup);
        yearRadioGroup.setOnCheckedChangeListener(this);

        // Registered listeners are already in place, so checking a radio here runs the radio
        // listener. That checks the current lunar month and, through the month listener, calls
        // refreshLunarDate.
        setSelectYearPosition(mCurYear);

        if (getParentFragment() != null) { // the fortune tab's float container; none in BaZiDisPlayActivity
            CommonUtils.addFloatView(this, R.id.bazi_person_float_Ft, payButton);
        }

        // downGuideView comes from the base class.
        downGuideView = GuideUtils.addGulde(view);
        questionList = view.findViewById(R.id.question_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        questionList.setLayoutManager(layoutManager);
        // Starts empty; requestPossibleQuestions fills it after the view exists.
        questionAdapter = new QuestionAdapter(new ArrayList<>(), this);
        questionList.setAdapter(questionAdapter);

        // Without a purchase table, every later step returns early, including the argument-driven
        // display of an earlier month.
        ContactPurchase contactPurchase = getPersonOrderMap();
        if (contactPurchase == null) {
            return;
        }

        // The "buy now" text is hidden when any purchase exists for nextYear - 1.
        if (contactPurchase.isBuyAnyYear(nextYear - 1)) {
            buyNowText.setVisibility(View.GONE);
        }

        CommonUtils.checkPayYunShi(contactPurchase, buyYunShiImage, sendToUserButton, 1);

        // The birth year is only logged; nothing else reads it.
        String userAge = currentUser.getBirthday().substring(0, 4);
        Logger.e("年份", "解析出来的年份为：" + userAge);
        updateYearSpinner(contactPurchase);
        hiddenYearBtn(contactPurchase);

        // Example mode hides the example link, the fortune purchase image and the "buy now" text.
        if (isExampleMode) {
            exampleText.setVisibility(View.GONE);
            buyYunShiImage.setVisibility(View.GONE);
            buyNowText.setVisibility(View.GONE);
        } else if (!UserTools.getDefaultPerson(this.getContext()).getIsExample() && !isExampleMode
                && CommonUtils.isPayLiuYue(contactPurchase, getSelectedYearOffset())) {
            buyNowText.setVisibility(View.GONE);
        }

        if (UserTools.isSamplePerson(getContext())) {
            buyNowText.setVisibility(View.GONE);
        }

        // The example link is hidden here whatever the branches above decided.
        exampleText.setVisibility(View.GONE);

        String yqwMonthDialog = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (yqwMonthDialog.isEmpty()) {
            questionYouLayout.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();

            // The online parameter holds JSON. Only its isMeiyue flag decides whether the question
            // section is shown here.
            YiqiwenBeam yiqiwenBeam = gson.fromJson(yqwMonthDialog, YiqiwenBeam.class);
            if (yiqiwenBeam.isMeiyue()) {
                questionYouLayout.setVisibility(View.VISIBLE);
            } else {
                questionYouLayout.setVisibility(View.GONE);
            }
        }

        Bundle before = getArguments();
        // A bought month of an earlier year (BaZiDisPlayActivity.launchBeforeLiuYue) is shown.
        if (before != null) {
            // getInt returns 0 when the key is absent. A Bundle without the key therefore passes
            // year 0 and offset -2018.
            int year = before.getInt("keyBeforeYear");
            // The position passed is the year's offset from 2018, as getSelectedYearOffset counts
            // it.
            setSelectPosition(year - 2018, year, before.getInt("keyBeforeMonth"));
            mainLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            // That screen has no pay service: as the year reading there, its paid and date choices are hidden.
            for (View control : new View[]{payButton, payLiuYueButton, buyNowText, buyYunShiImage, monthRadioGroup, yearRadioGroup, yearSpinner}) {
                control.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void sendToWebListen(String path, String name) {
        NotificationActivity.gotoOnlineListPage(getContext(), path, false);
    }

    @Override
    public void onVisible(boolean visible) {
        // Starts or ends a view-time log for this page, depending on visibility.
        if (visible) {
            ClickLog.scanStart("每月运程");
        } else {
            ClickLog.scanEnd("每月运程");
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        // Sends the four codes in this order to the shared listener, then refreshes this page's
        // own content and "buy now" text.
        scrollListener.notifyToDoSomething(3);
        scrollListener.notifyToDoSomething(0);
        scrollListener.notifyToDoSomething(2);
        scrollListener.notifyToDoSomething(1);
        hideOrShowContent();
        ContactPurchase newContacd = getPersonOrderMap();
        if (newContacd == null) {
            return;
        }
        if (CommonUtils.isPayLiuYue(newContacd, getSelectedYearOffset())) {
            buyNowText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each visibility change is logged as well, and only becoming visible records the click
        // event.
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_month_Click");
        }
    }

    public void showOrHideBtn() {
        // May be called before the view exists or after the fragment leaves its activity. Both
        // cases return without doing anything.
        if (payButton == null || getActivity() == null) {
            return;
        }

        ContactPurchase contactPurchase = getPersonOrderMap();
        if (contactPurchase == null) {
            return;
        }

        boolean isPayAny = false;

        // Same scan as in hideOrShowContent. payButton is shown only when none of months 1 to 12
        // of the selected offset is bought.
        for (int i = 1, l = 13; i < l; i++) {
            if (contactPurchase.isBuyLiuYue(getSelectedYearOffset(), i)) {
                isPayAny = true;
                break;
            }
        }

        if (isPayAny) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
    }
}
