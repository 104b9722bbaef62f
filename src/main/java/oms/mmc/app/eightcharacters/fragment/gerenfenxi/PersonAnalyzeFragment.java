/*
 * Builds the personal-analysis screen: a tab strip over a pager of five analysis sub-pages, plus a
 * floating package button that opens a dialog for buying analysis packages. On view creation it
 * shows a timed loading overlay, builds the pager, and then wires the package button. The default
 * contact and its purchase state are held in defaultPerson and personPurchase, which are re-read
 * when the dialog opens and when a payment succeeds. Page moves from swipes, tabs or the host's
 * next, previous and current-page callbacks all meet in pageIndex and are logged as analytics
 * events. A page request that arrives early is kept in pendingPage and applied once in onResume.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import lib.common.ui.loading.anim.LoadingAnimUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.TabFragmentAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.MainNotifyListener;
import oms.mmc.app.eightcharacters.fragment.base.BaseDetailFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.WealthAnalysisFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.hunlian.HunLianJianYiFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.xingge.XingGeFenXiFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.MultiLineRadioGroup;

import org.json.JSONObject;

public class PersonAnalyzeFragment extends BaseDetailFragment implements MainNotifyListener, VisibilityListener, TabLayout.OnTabSelectedListener {
    /**
     * The inner pager; initViewPager looks it up again only when the root view no longer holds
     * this instance.
     */
    public CustomViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private String[] titles;
    private TabLayout tabLayout;
    private ImageView dragContentView;
    /**
     * Set after the first pager build so that setUserVisibleHint does not build it a second time.
     */
    boolean loaded = false;
    /**
     * Snapshot of the default contact and its purchases, shared by the dialog, its pay handler and
     * onPaySuccess; refresh it through getTheNewPerson before reading purchase flags.
     */
    private ContactWrapper defaultPerson;
    private ContactPurchase personPurchase;
    /**
     * Text of the package option checked when pay is pressed, used as the ClickLog key.
     */
    private String selectedItemText;

    /**
     * The overlay is started before the pager is built so that it covers the build. loaded becomes
     * true even if the build throws, so later visibility changes will not start it again.
     */
    private void initData2() {
        showLoading();
        try {
            initViewPager();
        } catch (Exception e) {
        }
        loaded = true;
    }

    //五个切换页面
    private XingGeFenXiFragment mingGeFragment;
    /**
     * These five pages are added to the adapter in this order, and onPageSelected, logPageEvent
     * and the tab events all use their indexes 0 to 4.
     */
    private WealthAnalysisFragment caiYunFragment;
    private HunLianJianYiFragment loveFragment;
    private PersonAnalyzeShiYeFragment workFragment;
    private HealthAnalysisFragment healthFragment;

    /**
     * Only installs the click handler here; the handler reads defaultPerson and personPurchase at
     * click time, after the lines at the end of this method have set them.
     */
    private void initPackageButton(View root) {
        dragContentView = root.findViewById(R.id.can_drag_content);
        dragContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //V308_Analysis_Package_Click
                MobclickAgent.onEvent(getContext(), "V308_Analysis_Package_Click");
                View contentView = View.inflate(getActivity(), R.layout.bazi_all_order, null);
                TextView tvTitle = contentView.findViewById(R.id.bazi_taocan_title_tv);
                RadioButton quanPanBtn = contentView.findViewById(R.id.radio_quanpan);
                RadioButton fourSelectBtn = contentView.findViewById(R.id.radio_fourSelect);
                RadioButton mgssBtn = contentView.findViewById(R.id.radio_mgss);
                RadioButton lndyBtn = contentView.findViewById(R.id.radio_lndy);
                Button payBtn = contentView.findViewById(R.id.btn_bazi_pay);
                MultiLineRadioGroup taocanGroup = contentView.findViewById(R.id.rdp_select);

                // Package labels come from an online config value holding JSON; optString gives an
                // empty string for a missing key, and a parse failure leaves every price null.
                String taocan = CommonUtils.getOnLineData("bazi_taocan");
                String quanPanPrice = null;
                String fourSelect = null;
                String mgss = null;
                String lndy = null;

                if (!TextUtils.isEmpty(taocan)) {
                    try {
                        JSONObject object = new JSONObject(taocan);
                        String title = object.optString("taocanTitle");
                        quanPanPrice = object.optString("taocanAll");
                        fourSelect = object.optString("taocanChsj");
                        mgss = object.optString("taocanMgSs");
                        lndy = object.optString("taocanLnDy");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tvTitle.setText(getString(R.string.bz_taocan_title, YearFortuneFragment.nextYear));

                // Without config the listener is never set, so the four options keep the text from
                // the layout.
                if (!TextUtils.isEmpty(taocan)) {
                    final String finalQuanPanPrice = quanPanPrice;
                    final String finalFourSelect = fourSelect;
                    final String finalMgss = mgss;
                    final String finalLndy = lndy;
                    MultiLineRadioGroup.OnMonthCheckedListener onMonthCheckedListener = new MultiLineRadioGroup.OnMonthCheckedListener() {
                        @Override
                        public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                            // All four labels are first reset to plain resource text, and then
                            // only the checked option gets its HTML price label. For example,
                            // checking radio_mgss restores the other three labels and sets mgssBtn
                            // to finalMgss if it is not empty.
                            quanPanBtn.setText(R.string.bazi_all_order_tip3);
                            fourSelectBtn.setText(R.string.bazi_all_order_tip4);
                            mgssBtn.setText(R.string.bazi_all_order_tip5);
                            lndyBtn.setText(R.string.bazi_all_order_tip6);
                            if (checkedId == R.id.radio_quanpan) {
                                if (!TextUtils.isEmpty(finalQuanPanPrice)) {
                                    CommonUtils.setTvHtml(quanPanBtn, finalQuanPanPrice);
                                }
                            } else if (checkedId == R.id.radio_fourSelect) {
                                if (!TextUtils.isEmpty(finalFourSelect)) {
                                    CommonUtils.setTvHtml(fourSelectBtn, finalFourSelect);
                                }
                            } else if (checkedId == R.id.radio_mgss) {
                                if (!TextUtils.isEmpty(finalMgss)) {
                                    CommonUtils.setTvHtml(mgssBtn, finalMgss);
                                }
                            } else {
                                // Any id other than the first three ends up here, so the lndy
                                // label is the fallback.
                                if (!TextUtils.isEmpty(finalLndy)) {
                                    CommonUtils.setTvHtml(lndyBtn, finalLndy);
                                }
                            }
                        }
                    };

                    taocanGroup.setOnCheckedChangeListener(onMonthCheckedListener);
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(contentView);
                builder.setCancelable(true);
                // The dialog is built before the pay listeners are set so that both can dismiss
                // it.
                final AlertDialog dialog = builder.create();

                //校验有无购买权限
                getTheNewPerson();
                // These flags are read from the snapshot that getTheNewPerson has just refreshed,
                // so a purchase made since the fragment opened is seen.
                boolean isBuyPF = personPurchase.isBuyOneOfFourFenXiTab();
                boolean isBuyMG = personPurchase.isBuyOneOfTwoFenXiTab();
                boolean isDYBuy = personPurchase.isBuyDaYunLianNian() ||
                        personPurchase.isBuyMeiNian(2018);//是否购买大运流年

                // Picks the default option. If nothing is bought, the full package is checked.
                // Otherwise the first unbought item is checked, mgss before lndy, and fourSelect
                // is the last resort. Example: with only MG bought, isBuyMG is true and isDYBuy is
                // false, so lndyBtn is checked.
                taocanGroup.clearCheck();
                if (!isBuyPF && !isBuyMG && !isDYBuy) {
                    quanPanBtn.setChecked(true);
                } else {
                    if (!isBuyMG) {
                        mgssBtn.setChecked(true);
                    } else {
                        if (!isDYBuy) {
                            lndyBtn.setChecked(true);
                        } else {
                            fourSelectBtn.setChecked(true);
                        }
                    }
                }

                // Each bought item disables its own option and also the full package. The pay
                // button is disabled only when all three groups are bought.
                if (isDYBuy) {//全盘的大运流年购买状态为true，代表全盘不能点了
                    lndyBtn.setEnabled(false);
                    quanPanBtn.setEnabled(false);
                }
                if (isBuyMG) {
                    mgssBtn.setEnabled(false);
                    quanPanBtn.setEnabled(false);
                }
                if (isBuyPF) {
                    fourSelectBtn.setEnabled(false);
                    quanPanBtn.setEnabled(false);
                }

                if (isBuyPF && isBuyMG && isDYBuy) {//全部已购买，禁用支付按钮
                    payBtn.setEnabled(false);
                }

                // An example contact cannot buy, so every option is disabled and pay sends the
                // user to UpdatePersonActivity to enter their own details.
                if (defaultPerson.getIsExample()) {
                    lndyBtn.setEnabled(false);
                    mgssBtn.setEnabled(false);
                    fourSelectBtn.setEnabled(false);
                    quanPanBtn.setEnabled(false);
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), R.string.bazi_all_order_tip8, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), UpdatePersonActivity.class));
                            dialog.dismiss();
                        }
                    });
                } else {
                    final String finalTaocan = taocan;
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Registers this fragment with mPayService as its pay listener before
                            // any payment starts.
                            mPayService.setVersionPayListener(PersonAnalyzeFragment.this);
                            int checkedId = taocanGroup.getCheckedRadioButtonId();
                            RadioButton rb = taocanGroup.findViewById(checkedId);
                            selectedItemText = rb.getText().toString();
                            // Start and end are logged back to back under the selected option's
                            // text.
                            ClickLog.scanStart(selectedItemText);
                            ClickLog.scanEnd(selectedItemText);
                            // Sends the user to the payment flow that matches the checked option;
                            // an unknown id only shows a toast.
                            if (checkedId == R.id.radio_quanpan) {
                                mPayService.goToPayQuanPan(defaultPerson);
                            } else if (checkedId == R.id.radio_fourSelect) {
                                mPayService.goToPayFourSelect(defaultPerson);
                            } else if (checkedId == R.id.radio_mgss) {
                                mPayService.goToPayMingGongAndShiShen(defaultPerson);
                            } else if (checkedId == R.id.radio_lndy) {
                                mPayService.goToPayLiuNianAndDaYun(defaultPerson);
                            } else {
                                Toast.makeText(getContext(), R.string.bazi_all_order_tip7, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            // The event name records whether the online package config was present
                            // when the dialog was opened.
                            String finalEventStr = AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_PAY;
                            if (!TextUtils.isEmpty(finalTaocan)) {
                                finalEventStr = AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_HAS_PAY;
                            }
                            MobclickAgent.onEvent(BaseApplication.getContext(), finalEventStr);
                        }
                    });
                }
                dialog.show();
                // 在从别处跳转过来的时候，不显示该按钮
                if (getArguments() != null && dragContentView != null) {
                    // A fragment created through getInstance always has arguments, so there the
                    // button is hidden after its first dialog.
                    dragContentView.setVisibility(View.GONE);
                }
            }
        });
        // Initial snapshot; the click handler replaces it each time the dialog opens.
        defaultPerson = UserTools.getDefaultPerson(getContext());
        personPurchase = new ContactPurchase(defaultPerson);
        // && binds tighter than ||, so the button hides for a sample contact, or when a purchase
        // exists and it is the full package.
        if (UserTools.isSamplePerson(getContext()) || personPurchase != null && personPurchase.isQuanPan()) {
            dragContentView.setVisibility(View.GONE);
        }
    }


    private FrameLayout rootLayout;


    /**
     * Re-reads the default contact and builds a fresh ContactPurchase, so purchase checks see the
     * current data.
     */
    public void getTheNewPerson() {
        defaultPerson = UserTools.getDefaultPerson(getContext());
        personPurchase = new ContactPurchase(defaultPerson);
    }

    /**
     * Inflating a ViewStub replaces it in the layout, so a second call finds no stub and the
     * exception is swallowed without showing an overlay. The overlay and the animation are removed
     * on the main thread 2300 ms later.
     */
    private void showLoading() {
        try {
            ViewStub vs = rootLayout.findViewById(R.id.loadingBg);
            final View view = vs.inflate();
            final View loadingAnim = LoadingAnimUtils.startLoadingAnim(getContext(), rootLayout);
            Observable.timer(2300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LoadingAnimUtils.stopLoadingAnim(rootLayout, loadingAnim);
                            rootLayout.removeView(view);
                        }
                    });
        } catch (Exception e) {
        }
    }

    public void hiddenYouHuiBtn() {
        if (dragContentView != null) {
            dragContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a pager index to its page name for the event. Index 4, or any index outside 0 to 3, is
     * reported as "健康养生".
     */
    private void logPageEvent(String eventID, int pageIndex) {
        try {
            String page = "健康养生";
            switch (pageIndex) {
                case 0:
                    page = "性格分析";
                    break;
                case 1:
                    page = "财运分析";
                    break;
                case 2:
                    page = "婚恋建议";
                    break;
                case 3:
                    page = "事业发展";
                    break;
            }
            // A detached fragment makes getActivity() null; the exception is caught and printed,
            // so no event is sent.
            MobclickAgent.onEvent(getActivity().getApplicationContext(), eventID, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sets arguments. That makes getArguments() non-null, which passes them on to the
     * sub-pages, hides the package button after its dialog, and sends tab events down the isHome
     * branch.
     */
    public static PersonAnalyzeFragment getInstance(boolean isHome) {
        Bundle b = new Bundle();
        b.putBoolean("isHome", isHome);
        PersonAnalyzeFragment f = new PersonAnalyzeFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and kept as rootLayout, which later lookups for the stub, pager
        // and tabs use.
        return rootLayout = (FrameLayout) inflater.inflate(R.layout.bazi_person_analyze, null);

    }

    /**
     * The order matters: initData2 builds the overlay and pager before initPackageButton reads the
     * contact. Inside BaZiMainActivity the package button is then hidden.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData2();
        initPackageButton(view);
        if (getActivity() instanceof BaZiMainActivity) {
            hiddenYouHuiBtn();
        }
    }

    /**
     * Creates the five sub-pages in the same order as the title array, giving each this fragment's
     * arguments when it has any.
     */
    private void initViewPager() {
        mingGeFragment = XingGeFenXiFragment.getInstance();
        caiYunFragment = WealthAnalysisFragment.getInstance();
        loveFragment = HunLianJianYiFragment.getInstance();
        workFragment = PersonAnalyzeShiYeFragment.getInstance();
        healthFragment = HealthAnalysisFragment.getInstance();
        if (getArguments() != null) {
            mingGeFragment.setArguments(getArguments());
            caiYunFragment.setArguments(getArguments());
            loveFragment.setArguments(getArguments());
            workFragment.setArguments(getArguments());
            healthFragment.setArguments(getArguments());
        }

        titles = getActivity().getResources().getStringArray(R.array.bazi_person_analyze_fragment_title);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        pagerAdapter.setTitles(titles);
        pagerAdapter.addFragment(mingGeFragment);
        pagerAdapter.addFragment(caiYunFragment);
        pagerAdapter.addFragment(loveFragment);
        pagerAdapter.addFragment(workFragment);
        pagerAdapter.addFragment(healthFragment);
        // Re-binds the pager and tab layout only when the root view holds a different pager, so
        // the tab listener is added once per view.
        if (viewPager == null || viewPager != rootLayout.findViewById(R.id.baZiPersonAnalyzeViewPager)) {
            viewPager = rootLayout.findViewById(R.id.baZiPersonAnalyzeViewPager);
            tabLayout = rootLayout.findViewById(R.id.baZiPersonAnalyzeTabLayout);
            tabLayout.addOnTabSelectedListener(this);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps all five pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps pageIndex in step with the visible page for setNextPage, setPreviousPage
                // and setCurPage.
                pageIndex = i;
                ClickLog.putFragClickLog(titles, i);

                // For a sample contact every pay area is updated with a null purchase, and the
                // early return skips the page event.
                if (UserTools.isSamplePerson(getContext())) {
                    caiYunFragment.hiddenPay(null);
                    loveFragment.hiddenPay(null);
                    workFragment.hiddenPay(null);
                    healthFragment.hiddenPay(null);
                    return;
                } else {
                    // Page 0 updates only the personality page. The other pages build a fresh
                    // purchase from the current default contact and update their own page first.
                    if (i == 0) {
                        ContactWrapper dp = UserTools.getDefaultPerson(getContext());
                        ContactPurchase purchase = new ContactPurchase(dp);
                        mingGeFragment.hiddenPay(purchase);
                    } else {
                        ContactWrapper dp = UserTools.getDefaultPerson(getContext());
                        ContactPurchase purchase = new ContactPurchase(dp);

                        if (i == 1) {
                            if (!purchase.isBuyCaiYunFenXiYuCe() && !purchase.isBuyCaiYunFenXiLiCai()) {
                                getActivity().getIntent().getIntExtra("type", -1);
                                caiYunFragment.hiddenPay(purchase);
                            }
                        } else if (i == 2) {
                            if (purchase.isBuyHunLianGanQingFaZhan() ||
                                    purchase.isBuyHunLianHunYinShiJi() ||
                                    purchase.isBuyHunLianLianAiShiJi() ||
                                    purchase.isBuyHunLianQingGanFenXi()) {
                                loveFragment.hiddenPay(purchase);
                            } else {
                                showPage(i);
                            }
                        } else if (purchase.isBuyOneOfFenXiTab()) {
                            workFragment.hiddenPay(purchase);
                            healthFragment.hiddenPay(purchase);
                        } else {
                            showPage(i);
                        }

                        // Whatever the branch above did, all four paid pages are then updated with
                        // the same fresh purchase.
                        workFragment.hiddenPay(purchase);
                        healthFragment.hiddenPay(purchase);
                        loveFragment.hiddenPay(purchase);
                        caiYunFragment.hiddenPay(purchase);

                    }
                }
                logPageEvent(AppConstants.StatEvents.PARAMS_CLICK_SECOND_GERENFENXI, pageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // After starting at 0, it moves to the start page given by the launching intent's "type"
        // extra, which defaults to 0.
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("type", 0));
        // Linked after the adapter is set, so the tabs take their titles from it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onUpdataUser() {
        initAppLayout(rootLayout);
        initData();
    }

    @Override
    public void notifyCurrentItemCheck(CustomViewPager viewPager2) {
        // Returns early when no context is held yet.
        if (mContext == null) return;

        if (sp.getBoolean("is_haoping_success", false) ||
                UserTools.isSamplePerson(mContext)) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                XingGeFenXiFragment fragment = (XingGeFenXiFragment) pagerAdapter.getFragment(0);
            }
        }

        // Data is reloaded only when more than one contact is saved.
        int who = UserTools.loadAllContactsSize(getContext());
        if (who > 1) {
            initData();
        }

        // The event is logged only when both the outer and inner pagers exist.
        if (viewPager2 != null) {
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == 4) {
                    viewPager2.setScrollable(false);//第五个页面的时候设置手势操作外侧ViewPager失效
                }
                //V308_Analysis_Click
                MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Click");
            }
        }
    }


    /**
     * After a payment, the purchase snapshot is refreshed and the personality page is updated. The
     * package button is hidden once the full package is owned.
     */
    @Override
    public void onPaySuccess(String orderNumber) {
        super.onPaySuccess(orderNumber);
        defaultPerson = UserTools.getDefaultPerson(getContext());
        personPurchase = new ContactPurchase(defaultPerson);
        if (mingGeFragment != null) {
            mingGeFragment.hiddenPay(personPurchase);
        }
        if (UserTools.isSamplePerson(getContext()) || personPurchase != null && personPurchase.isQuanPan()) {
            dragContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Without arguments, plain tab events are sent. With arguments and isHome set to true, the
     * _home events are sent. With isHome set to false, no event is sent.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (getArguments() == null) {
            if (tab.getPosition() == 0) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_mingge_click");
            } else if (tab.getPosition() == 1) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_caiyun_click");
            } else if (tab.getPosition() == 2) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_love_click");
            } else if (tab.getPosition() == 3) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_work_click");
            } else if (tab.getPosition() == 4) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_health_click");
            }
        } else if (getArguments() != null && getArguments().getBoolean("isHome")) {
            if (tab.getPosition() == 0) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_mingge_click_home");
            } else if (tab.getPosition() == 1) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_caiyun_click_home");
            } else if (tab.getPosition() == 2) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_love_click_home");
            } else if (tab.getPosition() == 3) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_work_click_home");
            } else if (tab.getPosition() == 4) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_health_click_home");
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * type is a target page index, and values at or above the pager's child count are ignored.
     * While pendingSelect is still true, the index is also kept so onResume can apply it, which
     * covers calls made before the fragment is added.
     */
    @Override
    public void notifyToDoSomething(int type, String content) {
        if (isAdded()) {
            if (type >= viewPager.getChildCount()) {
                return;
            }
            viewPager.setCurrentItem(type);
            if (pendingSelect) {
                pendingPage = type;
            }
        } else {
            if (pendingSelect) {
                pendingPage = type;
            }
        }
    }

    @Override
    public void notifyToTakePhoto(Bitmap bitmap, boolean isAddHeader, int type, int im) {
        shareBitmap(bitmap, isAddHeader, type, titles, im);
    }

    /**
     * Visibility is forwarded first. On the first visible call before any build, the pager is
     * built only if more than one contact is saved.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);

        if (isVisibleToUser) {
            if (!loaded) {
                int who = UserTools.loadAllContactsSize(getContext());
                if (who > 1) {
                    initData2();
                }
            }
        }
    }

    /**
     * Forwards visibility to the current sub-page, which must implement VisibilityListener or the
     * cast throws. It also starts or ends the scan timer for this screen.
     */
    @Override
    public void onVisible(boolean visible) {
        if (pagerAdapter != null) {
            VisibilityListener fragment = (VisibilityListener) pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onVisible(visible);
            }
        }

        if (visible) {
            ClickLog.scanStart("个人分析");
        } else {
            ClickLog.scanEnd("个人分析");
        }
    }

    /**
     * pendingSelect starts true and is cleared in onResume after a pending page is applied, so at
     * most one deferred selection takes effect; -1 means none.
     */
    private boolean pendingSelect = true;
    private int pendingPage = -1;

    /**
     * Stops at the last page. With 5 pages and pageIndex 4, pageIndex stays 4 and nothing is
     * logged. Otherwise the event is logged for the new page: value 1 logs a scroll, value 2 logs
     * a switch, and any other value logs nothing.
     */
    @Override
    public void setNextPage(int value) {
        if (pageIndex >= pagerAdapter.getCount() - 1) {
            pageIndex = pagerAdapter.getCount() - 1;
            return;
        }
        viewPager.setCurrentItem(++pageIndex);
        if (value == 1) {
            logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_SCROLL, pageIndex); //用户滚动个人分析，进入某一界面
        } else if (value == 2) {
            logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_PAGE_SWITCH, pageIndex); //切换个人分析界面
        }
    }

    /**
     * Stops at page 0. Otherwise it steps back one page and logs the same way as setNextPage.
     */
    @Override
    public void setPreviousPage(int value) {
        if (pageIndex <= 0) {
            pageIndex = 0;
            return;
        }
        viewPager.setCurrentItem(--pageIndex);
        if (value == 1) {
            logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_SCROLL, pageIndex); //用户滚动个人分析，进入某一界面
        } else if (value == 2) {
            logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_PAGE_SWITCH, pageIndex); //切换个人分析界面
        }
    }

    /**
     * Ignores indexes the adapter does not have. The logged pageIndex is i only if onPageSelected
     * ran for this change; re-selecting the current page leaves pageIndex as it was.
     */
    @Override
    public void setCurPage(int i, int value) {
        if (pagerAdapter != null && pagerAdapter.getCount() > i) {
            viewPager.setCurrentItem(i);
            if (value == 1) {
                logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_SCROLL, pageIndex); //用户滚动个人分析，进入某一界面
            } else if (value == 2) {
                logPageEvent(AppConstants.StatEvents.UM_CK_GRFX_PAGE_SWITCH, pageIndex); //切换个人分析界面
            }
        }
    }

    /**
     * Applies a deferred page request once, when it is within the pager's child count.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingSelect && pendingPage != -1 && pendingPage < viewPager.getChildCount()) {
            viewPager.setCurrentItem(pendingPage);
            pendingSelect = false;
        }
    }


}
