/*
 * Shows the yearly fortune reading for either the example contact or the default contact. Three
 * radio buttons cover the two years before nextYear and nextYear itself, and a spinner lists older
 * years the contact bought one by one. Either control requests that year's reading and then swaps
 * between the content view and a pay lock, depending on whether the contact's purchase record
 * covers the year. The ignoreCheckChange flag keeps the radio-group listener from reloading when
 * the code clears the checked button itself. Payments reach the fragment through onPaySuccess and
 * a broadcast receiver, and both recompute the lock.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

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
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.dialog.BaseDialogFragment;
import oms.mmc.app.eightcharacters.dialog.CouponDialog;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.DialogShowLimiter;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.CustomSpinner;
import oms.mmc.numerology.Lunar;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.util.JsonUtils;

/**
 * 每年运程
 */
public class YearFortuneFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, VisibilityListener, AdapterView.OnItemSelectedListener {
    /**
     * Static, so it is shared by every instance. It changes only when yearUpdateReceiver reads a
     * nonzero online value. The radio labels are built from it once in onViewCreated, so a later
     * change affects only the year arithmetic and not the labels already shown.
     */
    public static int nextYear = 2021;
    /**
     * Takes nextYear's value when the instance is constructed. onCreate may replace it with the
     * online "meinianYear" value, which must parse as an integer or parseInt throws.
     */
    public int mCurYear = nextYear;
    private static FragmentChangeListener fragmentListener;
    /**
     * Set only through getInstance. loadPerson uses it to pick the example user, and onViewCreated
     * uses it to hide the buy-all image.
     */
    private boolean isExampleMode;
    private RadioButton firstYearRadio, secondYearRadio, thirdYearRadio;
    private ImageView tipImageOne, tipImageTwo, tipImageThree;
    private TextView overallTip, emotionText, careerText, wealthText, healthText;

    private ContactWrapper person;
    private Lunar lunar;
    private CouponDialog yearDialog;
    private CustomSpinner yearSpinner;
    //针对用户没有购买过整个流年,但是购买过其中一些流年
    private List<Integer> liuNianYears;
    /**
     * Wraps liuNianYears itself rather than a copy, so setupYearSpinner edits that list in place
     * and notifies the adapter. Reassigning the field would detach it from the spinner.
     */
    private ArrayAdapter yearAdapter;
    /**
     * True until the spinner delivers its first automatic selection. onItemSelected uses it to
     * ignore that one callback.
     */
    private boolean firstSelection = true;
    /**
     * While true, onCheckedChanged does nothing. It is raised around clearCheck calls so that the
     * -1 id they report does not load nextYear.
     */
    private boolean ignoreCheckChange = false;
    private PayReceiver payReceiver;
    // 这个字段没用
    private String calendarString = AppConstants.YQW_YUNSHI;

    private RadioGroup yearRadioGroup;
    private Button unlockButton;
    private View contentView, payLockView;
    private NestedScrollView scrollView;
    private ImageView buyAllImage;
    private Button manageUserButton;

    /**
     * The listener is stored in a static field, so the latest call sets it for every instance of
     * this fragment; the mode is kept per instance.
     */
    public static YearFortuneFragment getInstance(FragmentChangeListener listener, boolean exampleMode) {
        fragmentListener = listener;
        YearFortuneFragment fragment = new YearFortuneFragment();
        fragment.isExampleMode = exampleMode;
        return fragment;
    }

    /**
     * Sends the date (mCurYear, 1, 15) through the two numerology conversions to build the Lunar
     * object. It runs only in onViewCreated, so lunar reflects mCurYear at that moment, and it is
     * later passed to goToPayYunShi.
     */
    private void initLunar() {
        //得到当前的阳历时间
        lunar = oms.mmc.numerology.DateUtils.solarToLundar(oms.mmc.numerology.DateUtils.lundarToSolar(mCurYear, 1, 15));
    }

    private int getCurYear() {
        return mCurYear;
    }

    /**
     * Whichever contact is chosen must be non-null, because its birthday is read at once.
     * loadDataWithYear and updatePayVisibility also dereference person without checking it.
     */
    private void loadPerson() {
        if (isExampleMode) {
            person = UserTools.getExampleUser();
        } else {
            person = UserTools.getDefaultPerson(getContext());
        }
        long time = DateUtils.getDateParse(person.getBirthday()).getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty online value leaves mCurYear at its constructed default.
        String meinianYear = CommonUtils.getOnLineData("meinianYear");
        if (meinianYear != null && !TextUtils.isEmpty(meinianYear)) {
            mCurYear = Integer.parseInt(meinianYear);
        }
        // yearUpdateReceiver is assigned by its field initializer during construction, so it is
        // already non-null here and gets registered for "OnlineDataUpdated".
        registerYearReceiver();
        // Created before onViewCreated hands it to the adapter, so the adapter starts with an
        // empty list.
        liuNianYears = new ArrayList();
        loadPerson();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the layout's root are not
        // applied.
        View inflate = inflater.inflate(R.layout.bazi_yuncheng_meinian, null);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and discarded, so it never propagates out of
        // onDestroy.
        try {
            if (payReceiver != null) {
                getActivity().unregisterReceiver(payReceiver);
            }
            if (yearUpdateReceiver != null) {
                getActivity().unregisterReceiver(yearUpdateReceiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void registerYearReceiver() {
        if (yearUpdateReceiver != null) {
            getActivity().registerReceiver(yearUpdateReceiver, new IntentFilter("OnlineDataUpdated"));
        }
    }

    /**
     * Reads the online key "homeMainYear" as JSON and takes its "mainYear" field. optInt returns 0
     * when the field is missing, and the zero check then leaves nextYear as it was.
     */
    private BroadcastReceiver yearUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int mainYear = JsonUtils.toJson(OnlineParamManager.getInstance().getKey(getActivity(), "homeMainYear", "")).optInt("mainYear");
            if (mainYear != 0) {
                nextYear = mainYear;
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initLunar();
        // Any "PAY_YUNSHI_SUCCESS" broadcast makes PayReceiver recompute the lock for the current
        // year.
        payReceiver = new PayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_YUNSHI_SUCCESS");
        getActivity().registerReceiver(payReceiver, intentFilter);

        yearSpinner = view.findViewById(R.id.baZiMeiNianYunChengSpinner);
        yearAdapter = new ArrayAdapter(getActivity(), R.layout.bazi_liunian_spinner_item_select, R.id.textview, liuNianYears);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(this);

        firstYearRadio = view.findViewById(R.id.baZiMeiNianRadioButtonFirst);
        // With nextYear 2021 the three labels read 2019, 2020 and 2021, each followed by the year
        // suffix string.
        firstYearRadio.setText((nextYear - 2) + getString(R.string.oms_mmc_year));
        secondYearRadio = view.findViewById(R.id.baZiMeiNianRadioButtonSecond);
        secondYearRadio.setText((nextYear - 1) + getString(R.string.oms_mmc_year));
        thirdYearRadio = view.findViewById(R.id.baZiMeiNianRadioButtonThird);
        thirdYearRadio.setText(nextYear + getString(R.string.oms_mmc_year));

        overallTip = view.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        emotionText = view.findViewById(R.id.baZiMeiNianGanQingYunShi);
        careerText = view.findViewById(R.id.baZiMeiNianShiYeYunShi);
        wealthText = view.findViewById(R.id.baZiMeiNianCaiFuYunShi);
        healthText = view.findViewById(R.id.baZiMeiNianJianKangYunShi);


        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);


        scrollView = view.findViewById(R.id.baZiYunChengNestedScrollView);
        // Scroll events go to onScrollChange, which may show the year coupon dialog once the
        // bottom is reached.
        scrollView.setOnScrollChangeListener(this);

        unlockButton = view.findViewById(R.id.fufei_lock_btn);
        unlockButton.setOnClickListener(this);
        contentView = view.findViewById(R.id.baZiYunChengContentView);
        payLockView = view.findViewById(R.id.baZiMeiNianYunChengFuFeiView);
        payLockView.setOnClickListener(this);
        buyAllImage = view.findViewById(R.id.bazi_buy_yunshi_all);
        buyAllImage.setOnClickListener(this);
        tipImageOne = view.findViewById(R.id.bazi_yuncheng_tj_pic_one);
        tipImageTwo = view.findViewById(R.id.bazi_yuncheng_tj_pic_two);
        tipImageThree = view.findViewById(R.id.bazi_yuncheng_tj_pic_three);

        manageUserButton = view.findViewById(R.id.send_to_user_manager);
        manageUserButton.setOnClickListener(this);

        tipImageOne.setOnClickListener(this);
        tipImageTwo.setOnClickListener(this);
        tipImageThree.setOnClickListener(this);
        view.findViewById(R.id.every_year).setOnClickListener(this);
        view.findViewById(R.id.ten_year).setOnClickListener(this);
        view.findViewById(R.id.every_month).setOnClickListener(this);

        yearRadioGroup = view.findViewById(R.id.baZiMeiNianRadioGroup);
        yearRadioGroup.setOnCheckedChangeListener(this);
        CommonUtils.addFloatView(this, R.id.bazi_person_float_Ft, unlockButton);

        downGuideView = GuideUtils.addGulde(view);
        //检测年运势的情况
        ContactPurchase purchase = getPersonOrderMap();
        // Without a purchase record, the spinner, the first radio's visibility and the initial
        // selection are never set up. No reading is loaded, and buyAllImage stays visible even in
        // example mode.
        if (purchase == null) {
            return;
        }
        CommonUtils.checkPayYunShi(purchase, buyAllImage, manageUserButton, 1);
        setupYearSpinner(purchase);
        hiddenYearBtn(purchase);
        // Checks the radio that matches mCurYear and loads that year's reading.
        setSelectPosition(mCurYear);

        // 如果本人是个示例，去掉购买按钮
        if (isExampleMode) {
            buyAllImage.setVisibility(View.GONE);
        }

    }


    /**
     * 更新流年
     */
    private void setupYearSpinner(ContactPurchase purchase) {
        // getPayLiuNian must return a non-null list. A purchased year is kept only if it is below
        // nextYear - 1. With nextYear 2021 and purchases [2018, 2019, 2020, 2021], the spinner
        // shows 2018 and 2019.
        List<Integer> payLiuNian = purchase.getPayLiuNian();
        liuNianYears.clear();
        // With no single-year purchases, or none old enough, the spinner is hidden rather than
        // left empty.
        if (payLiuNian.size() < 1) {
            yearSpinner.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < payLiuNian.size(); i++) {
                if (nextYear - 1 > payLiuNian.get(i)) {
                    //说明这个流年是购买的当年的以前的流年,添加进去
                    liuNianYears.add(payLiuNian.get(i));
                }
            }
            if (liuNianYears.size() < 1) {
                yearSpinner.setVisibility(View.GONE);
            } else {
                yearSpinner.setVisibility(View.VISIBLE);
                yearSpinner.setOnItemSelectedListener(this);
            }
        }
        // Needed after editing the backing list in place so the spinner rows match liuNianYears.
        yearAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only the buy-all and manage-user views from the latest purchase record, and does
     * nothing when there is none.
     */
    public void hiddenPayBtn() {
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) {
            return;
        }
        CommonUtils.checkPayYunShi(purchase, buyAllImage, manageUserButton, 1);
    }

    /**
     * Only the first radio (nextYear - 2) is toggled: it shows only when the purchase covers that
     * year, and a null purchase hides it. It is found through the activity's view tree, so the
     * fragment view must already be attached. The other two radios are never hidden here.
     */
    public void hiddenYearBtn(ContactPurchase purchase) {
        if (purchase == null) {
            View first = getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst);
            first.setVisibility(View.GONE);
        } else {
            boolean yearDayOrder = purchase.isBuyAnyYear(nextYear - 2);
            if (!yearDayOrder) {
                View first = getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst);
                first.setVisibility(View.GONE);
            } else {
                View first = getActivity().findViewById(R.id.baZiMeiNianRadioButtonFirst);
                first.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * A gender of 1 maps to "male" and every other value to "female". The unlock label is
     * formatted with mCurYear, not with the year argument.
     */
    public void loadDataWithYear(final int year) {
        unlockButton.setText(String.format(getString(R.string.bazi_meinian_pay_btn), mCurYear));
        String sex = person.getGender() == 1 ? "male" : "female";

        // The request asks for all sections of the given year and completes asynchronously.
        // updatePayVisibility at the end therefore runs before the response arrives.
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex, year + "", "All", new StringCallback() {
            @Override
            public void onSuccess(@NonNull Response<String> response) {
                PaiPanBean paiPanBean = CommonUtils.getPaiPanDecode(response);
                // If the response cannot be decoded, the texts from the previous year stay on
                // screen.
                if (paiPanBean == null) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                List<PaiPanBean.LiuNianYunChengBean> liu_nian_yun_cheng = paiPanBean.getLiu_nian_yun_cheng();
                // Expects at least one year entry holding five sections, in the order overall,
                // emotion, career, wealth and health. Fewer entries throw
                // IndexOutOfBoundsException. The overall section joins all of its strings with no
                // separator.
                List<PaiPanBean.LiuNianYunChengBean.YunChengBean> yun_cheng = liu_nian_yun_cheng.get(0).getYun_cheng();
                List<String> fen_xi = yun_cheng.get(0).getFen_xi();
                for (int i = 0; i < fen_xi.size(); i++) {
                    builder.append(fen_xi.get(i));
                }
                overallTip.setText(builder);

                List<PaiPanBean.LiuNianYunChengBean.YunChengBean> yun_cheng1 = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng();
                // The emotion, career and wealth sections show only the first string of each
                // section.
                emotionText.setText(yun_cheng1.get(1).getFen_xi().get(0));

                List<PaiPanBean.LiuNianYunChengBean.YunChengBean> yun_cheng2 = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng();

                careerText.setText(yun_cheng2.get(2).getFen_xi().get(0));

                List<PaiPanBean.LiuNianYunChengBean.YunChengBean> yun_cheng3 = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng();
                wealthText.setText(yun_cheng3.get(3).getFen_xi().get(0));

                List<PaiPanBean.LiuNianYunChengBean.YunChengBean> yun_cheng4 = paiPanBean.getLiu_nian_yun_cheng().get(0).getYun_cheng();

                List<String> fen_xi1 = yun_cheng4.get(4).getFen_xi();
                // The builder is reused for health, so it must be emptied first or the overall
                // text would lead the health text. Each health string ends with a newline.
                builder.delete(0, builder.length());
                for (int i = 0; i < fen_xi1.size(); i++) {
                    builder.append(fen_xi1.get(i) + "\n");
                }
                healthText.setText(builder.toString());
            }

            @Override
            public void onError(@NonNull Response<String> response) {
                super.onError(response);
            }

            // A cached response is rendered exactly like a fresh one.
            @Override
            public void onCacheSuccess(@NonNull Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });

        updatePayVisibility(year);
    }

    @Override
    public void onCheckedChanged(@NonNull RadioGroup radioGroup, int i) {
        // Maps the checked id to a year offset. Any other id, including the -1 reported by
        // clearCheck, falls to the else branch and selects nextYear, which is why callers that
        // clear the check raise ignoreCheckChange first.
        if (!ignoreCheckChange) {
            if (i == R.id.baZiMeiNianRadioButtonFirst) {
                mCurYear = nextYear - 2;
            } else if (i == R.id.baZiMeiNianRadioButtonSecond) {
                mCurYear = nextYear - 1;
            } else {
                mCurYear = nextYear;
            }
            loadDataWithYear(mCurYear);
        }
    }

    @Override
    public void onClick(View view) {
        // The page buttons only scroll between pages and return before any other handling.
        if (view.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
            return;
        } else if (view.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
            return;
        }
        // The unlock button and the lock area both buy the single year mCurYear. The pay service
        // is created lazily and told to report back to this fragment.
        if (view == unlockButton || view == payLockView) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yearyunshi_taocan_click");
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            mPayService.goToPayLiuNian(mCurYear, person);
            // Only 2019 logs its own event; every other year logs the 2020 event.
            if (mCurYear == 2019) {
                MobclickAgent.onEvent(BaseApplication.getContext(), AppConstants.StatEvents.PARAMS_CLICK_2019_LIUNIAN);
            } else {
                MobclickAgent.onEvent(BaseApplication.getContext(), AppConstants.StatEvents.PARAMS_CLICK_2020_LIUNIAN);
            }
        } else if (view == tipImageOne || view.getId() == R.id.every_month) {

            // fragmentListener is static and must have been set through getInstance before any tab
            // click. Indexes 1, 2 and 3 each serve a pair of views, and all three pairs log the
            // same event name.
            fragmentListener.changeFragmentListen(1);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yearyunshi_tab_day_click");
        } else if (view == tipImageTwo || view.getId() == R.id.every_year) {
            fragmentListener.changeFragmentListen(2);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yearyunshi_tab_day_click");
        } else if (view == tipImageThree || view.getId() == R.id.ten_year) {
            fragmentListener.changeFragmentListen(3);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yearyunshi_tab_day_click");
        } else if (view == buyAllImage) {
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            mPayService.setVersionPayListener(this);
            // Buys the full package using the lunar object that initLunar built in onViewCreated.
            mPayService.goToPayYunShi(person, lunar, mCurYear);
        } else if (manageUserButton == view) {

            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // Single-top reuses an UpdatePersonActivity already at the top of the task instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_yearyunshi_people");

        }
    }

    /**
     * Fragment可见/不可见后的回调函数
     */
    @Override
    public void onVisible(boolean visible) {
        if (visible) {
            //可见
            ClickLog.scanStart("每年运程");
        } else {
            //不可见
            ClickLog.scanEnd("每年运程");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change is forwarded to scan logging, but the click event is logged only
        // when the fragment becomes visible.
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_year_Click");
        }
    }

    @Override
    public void onUpdataUser() {
        // Reloads the contact and its reading before checking the purchase record, so the new
        // reading loads even when there is no record. The rest repeats the setup from
        // onViewCreated and then scrolls back to the top.
        loadPerson();
        loadDataWithYear(getCurYear());
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) {
            return;
        }
        CommonUtils.checkPayYunShi(purchase, buyAllImage, manageUserButton, 1);
        setupYearSpinner(purchase);
        hiddenYearBtn(purchase);
        setSelectPosition(mCurYear);
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The online switch "openYearDialog" defaults to on, so the dialog is allowed unless the
        // switch is turned off.
        if (!OnlineConfigUtils.getOpenOrClose("openYearDialog", BaseApplication.getContext(), true)) {
            return;
        }

        // The bottom counts as reached when the scroll offset plus the viewport height reaches the
        // child's height. For example, 1200 + 800 >= 2000 counts as bottom.
        if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
            //滑动到底部了
            if (((BaZiMainActivity) getActivity()).getCurrentSelectItem() != 0) {
                return;
            }
            ContactPurchase purchase = getPersonOrderMap();
            if (purchase == null) {
                return;
            }
            if (person == null) {
                person = UserTools.getDefaultPerson(BaseApplication.getContext());
                if (person == null) {
                    return;
                }
            }
            if (person.getIsExample()) {
                return;
            }
            // Each gate returns quietly. The dialog appears only for a real contact who bought
            // nextYear - 1 or nextYear, while no dialog is open and the show limiter still allows
            // one.
            if (!(purchase.isBuyAnyYear(nextYear - 1) || purchase.isBuyAnyYear(nextYear))) {
                return;
            }
            if (yearDialog != null) {
                return;
            }
            if (!DialogShowLimiter.getCanShowYqwDialog("meinianDialogMaxNum", "meinianDialogMaxNum")) {
                return;
            }
            yearDialog = new CouponDialog();
            yearDialog.setType(CouponDialog.DialogType.INSTANCE.getTYPE_YEAR());
            yearDialog.setStatusListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field on dismiss lets a later scroll to the bottom open the
                    // dialog again, subject to the limiter.
                    yearDialog = null;
                }
            });
            yearDialog.show(getChildFragmentManager(), this.getClass().getSimpleName());
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner fires one selection on its own when its adapter is set. That first row view
        // is hidden and not loaded so no year appears picked before the user chooses one.
        if (firstSelection) {
            view.setVisibility(View.INVISIBLE);
            firstSelection = false;
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // Raised so that clearCheck's callback does not load nextYear over the year picked from
        // the spinner. The picked year is loaded directly by its index in liuNianYears.
        ignoreCheckChange = true;
        yearRadioGroup.clearCheck();
        firstSelection = false;
        loadDataWithYear(liuNianYears.get(i));

        ignoreCheckChange = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * unlockButton is null until onViewCreated runs, so calls made before that do nothing.
     */
    public void showOrHideBtn() {
        if (unlockButton != null) {
            updatePayVisibility(getCurYear());
        }
    }

    @Override
    public void onPaySuccess(@NonNull String method) {
        // Tells the other tabs, by index, that a payment succeeded, then recomputes this
        // fragment's lock.
        fragmentListener.notifyToDoSomething(1);
        fragmentListener.notifyToDoSomething(0);
        fragmentListener.notifyToDoSomething(3);
        fragmentListener.notifyToDoSomething(2);
        //更新view
        updatePayVisibility(getCurYear());
    }

    /**
     * Registered for "PAY_YUNSHI_SUCCESS" in onViewCreated and unregistered in onDestroy.
     */
    private class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updatePayVisibility(getCurYear());
        }
    }

    /**
     * The example contact is always unlocked. The unlock button changes only while userVisible is
     * true, and a null purchase record leaves every view as it was. If 2020 is bought and year is
     * 2020, the content shows and the lock hides.
     */
    private void updatePayVisibility(int year) {
        boolean mCurYearBuy = person.getIsExample();
        ContactPurchase purchase = getPersonOrderMap();
        if (purchase == null) {
            return;
        }
        if (purchase.isBuyAnyYear(year) || mCurYearBuy) {
            contentView.setVisibility(View.VISIBLE);
            payLockView.setVisibility(View.GONE);
            if (userVisible) {
                unlockButton.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.GONE);
            payLockView.setVisibility(View.VISIBLE);
            if (userVisible) {
                unlockButton.setVisibility(View.VISIBLE);
            }
        }
        if (mCurYearBuy) {
            contentView.setVisibility(View.VISIBLE);
            payLockView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the year to a radio index: nextYear - 2 gives 0 and nextYear - 1 gives 1. Exactly
     * nextYear - 3 gives no radio, and every other year, nextYear included, gives 2. With nextYear
     * 2021, 2018 clears the group and loads 2018.
     */
    public void setSelectPosition(int curYear) {
        mCurYear = curYear;
        int firstYearP = -1;
        if (mCurYear == nextYear - 3) {
            firstYearP = -1;
        } else if (mCurYear == nextYear - 2) {
            firstYearP = 0;
        } else if (mCurYear == nextYear - 1) {
            firstYearP = 1;
        } else {
            firstYearP = 2;
        }

        if (firstYearP >= 0) {
            if (yearRadioGroup != null) {
                ((RadioButton) yearRadioGroup.getChildAt(firstYearP)).setChecked(true);
            }
            loadDataWithYear(mCurYear);
        } else {
            if (liuNianYears != null) {
                // The flag keeps the clearCheck callback from loading nextYear before the explicit
                // load of mCurYear.
                ignoreCheckChange = true;
                if (yearRadioGroup != null) {
                    yearRadioGroup.clearCheck();
                }
                loadDataWithYear(mCurYear);

                ignoreCheckChange = false;
            }
        }
    }
}
