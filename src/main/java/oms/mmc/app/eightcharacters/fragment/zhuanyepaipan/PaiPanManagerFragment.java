/*
 * Hosts a four-tab professional chart screen: it builds a ViewPager of four child chart fragments,
 * wires its TabLayout and page-change analytics, and shows a short loading overlay over it.
 * Lifecycle order matters: onCreateView stores the root FrameLayout, onViewCreated looks up the
 * draggable order image, and onActivityCreated builds the pager, loads the default contact and its
 * purchase record, then decides whether that image opens a package-order dialog. The dialog
 * preselects and disables packages from the purchase flags and hands the chosen package to
 * mPayService. The pageIndex field is shared by the page listener and the next/previous page
 * callbacks.
 */
package oms.mmc.app.eightcharacters.fragment.zhuanyepaipan;

import android.content.Intent;
import android.content.res.Resources;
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
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.TabFragmentAdapter;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.callback.MainNotifyListener;
import oms.mmc.app.eightcharacters.fragment.base.BaseDetailFragment;
import oms.mmc.app.eightcharacters.fragment.yunchengfazhan.YearFortuneFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.slidingmenu.CustomViewPager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.MultiLineRadioGroup;

import org.json.JSONObject;

/**
 * 专业排盘管理Fragment
 */
public class PaiPanManagerFragment extends BaseDetailFragment implements MainNotifyListener, VisibilityListener, FragmentChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * ViewPager是否已初始化
     */
    boolean tabsReady = false;
    /**
     * 以下是将要显示的碎片所需要的代码
     */
    public CustomViewPager viewPager;
    /**
     * Found once per new layout in initViewPager, together with viewPager, and bound to the pager
     * there.
     */
    private TabLayout tabLayout;
    //把ViewPager添加到一个碎片管理器中
    TabFragmentAdapter adapter;
    /**
     * First taken from the fragment view in onViewCreated; onActivityCreated may replace it with
     * the view of the same id found in the activity before attaching the click listener.
     */
    private ImageView canDragImage;
    //用户变量
    private ContactWrapper defaultUser;
    /**
     * Rebuilt from defaultUser in onActivityCreated and in getTheNewPerson, so its purchase flags
     * follow whoever is the default contact at that moment.
     */
    private ContactPurchase purchase;
    /**
     * Holds the label text of the radio button checked when the pay button is pressed.
     */
    private String selectedPayName;
    /**
     * Loaded from a string array in initViewPager and passed to the adapter, the click log and
     * shareBitmap, so it stays null until the pager is built.
     */
    private String[] titles;

    /*根布局及加载动画相关的视图*/
    private FrameLayout rootView;
    /**
     * Returned by LoadingAnimUtils.startLoadingAnim and handed back to stopLoadingAnim when the
     * timer ends.
     */
    private View loadingView;
    private View loadingBgView;

    /**
     * Covers the pager with a background and a loading animation for two seconds, then removes
     * both.
     */
    private void showLoadingAnim() {
        // Inflating the ViewStub replaces the stub with its layout; the inflated view is kept so
        // the timer can remove it from rootView.
        loadingBgView = ((ViewStub) rootView.findViewById(R.id.loadingBg)).inflate();
        loadingView = LoadingAnimUtils.startLoadingAnim(getContext(), rootView);

        // The timer emits once after 2000 ms; observing on the main thread is needed because the
        // callback changes views.
        Observable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                LoadingAnimUtils.stopLoadingAnim(rootView, loadingView);
                rootView.removeView(loadingBgView);
            }
        });
    }

    /**
     * 统计各个tab的切换事件
     *
     * @param tabIndex
     */
    private void logPageEvent(String eventId, int tabIndex) {
        // Failures from getActivity or the analytics call are caught and printed, so a missing
        // activity does not crash a page switch.
        try {
            // Serves as the default label: index 3, or any index outside 0 to 2, leaves it
            // unchanged. For example, tabIndex 1 sends the label 专业命盘 and tabIndex 3 sends 十神详解.
            String tabName = "十神详解";
            switch (tabIndex) {
                case 0:
                    tabName = "图文命盘";
                    break;
                case 1:
                    tabName = "专业命盘";
                    break;
                case 2:
                    tabName = "八字命宫";
                    break;
                default:
                    break;
            }
            MobclickAgent.onEvent(getActivity().getApplicationContext(), eventId, tabName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化我们的ViewPager
     */
    private void initViewPager() {
        // The overlay is shown first so it covers the pager while the four child fragments are
        // created.
        showLoadingAnim();
        Resources resources = getResources();
        //获取菜单栏的题目
        titles = resources.getStringArray(R.array.bazi_person_analyze_profession_fragment_title);

        // The child fragment manager is used because the pages are nested inside this fragment.
        // Pages are added in the same order as the titles: graphic chart, professional chart,
        // chart palace, and ten-gods detail.
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setTitles(titles);
        adapter.addFragment(XianTianMingPanGraphicFragment.getInstance(this));
        adapter.addFragment(XiantianMingpanProfessionalFragment.getInstance(this));
        adapter.addFragment(BaZiMingGongFragment.getInstance(this));
        adapter.addFragment(ShiShenXiangJieFragment.getInstance(this));
        //将tablayout加入内容
        CustomViewPager pager = rootView.findViewById(R.id.baZiPersonAnalyzeViewPager);
        if (viewPager != pager) {

            // Views are taken again only when the layout is new. The tab listener is added only then,
            // so a second call on the same layout does not register it twice.
            viewPager = pager;
            tabLayout = rootView.findViewById(R.id.baZiPersonAnalyzeTabLayout);
            tabLayout.addOnTabSelectedListener(this);
        }

        // Each page change, whether by swipe, tab or setCurrentItem, updates pageIndex, which
        // setNextPage and setPreviousPage then step from.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                //点击统计
                ClickLog.putFragClickLog(titles, position);
                logPageEvent(AppConstants.StatEvents.PARAMS_CLICK_SECOND_MINGPAN, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps up to four pages on each side alive, so with four pages none of them
        // is destroyed when switching.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        // 设置Tab为固定模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Marks the pager as built so setUserVisibleHint does not build it again.
        tabsReady = true;
        /**
         * 第一次进入我们的碎片
         */
        int Type = getActivity().getIntent().getIntExtra("type", 0);
        viewPager.setCurrentItem(Type);
    }

    /**
     * Sends one analytics event per tab position; positions above 3 send nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 图文命盘： V330_gerenfenxi_photo_click
        // 专业命盘： V330_gerenfenxi_paipan_click
        // 八字命宫： V330_gerenfenxi_bazi_click
        // 十神详解： V330_gerenfenxi_shishen_click
        if (tab.getPosition() == 0) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_photo_click");
        } else if (tab.getPosition() == 1) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_paipan_click");
        } else if (tab.getPosition() == 2) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_bazi_click");
        } else if (tab.getPosition() == 3) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_shishen_click");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 处理从不同页面切换回此页面之后，对当前页面的处理（页面刷新）
     */
    @Override
    public void onVisible(boolean visible) {
        //通知当前子页面可见性变化
        if (adapter != null) {
            VisibilityListener listener = (VisibilityListener) adapter.getCurrentFragment();
            // The current page may be null before the pager has shown one, so the call is guarded.
            if (listener != null) listener.onVisible(visible);
        }

        if (visible) {
            ClickLog.scanStart("专业排盘");
        } else {
            ClickLog.scanEnd("专业排盘");
        }
    }

    /**
     * Moves one page forward unless already on the last page. With four pages and pageIndex 1,
     * pageIndex becomes 2, the pager moves there and, for type 1 or 2, an event is logged with
     * index 2; with pageIndex 3 it stays 3 and nothing is logged. Other type values move without
     * logging.
     */
    @Override
    public void setNextPage(int type) {
        // Requires the adapter, so initViewPager must have run before this is called.
        if (pageIndex < adapter.getCount() - 1) {
            pageIndex++;
            viewPager.setCurrentItem(pageIndex);
            if (type == 1) {//点击上一页，下一页按钮
                logPageEvent(AppConstants.StatEvents.UM_CK_ZYPP_SCROLL, pageIndex);
            } else if (type == 2) {//命盘点击切换页面也同样适用
                logPageEvent(AppConstants.StatEvents.UM_CK_ZYPP_PAGE_SWITCH, pageIndex);
            }
        } else {
            pageIndex = adapter.getCount() - 1;
        }
    }

    /**
     * Mirror of setNextPage: moves one page back, and at page 0 it keeps pageIndex at 0 without
     * moving or logging.
     */
    @Override
    public void setPreviousPage(int type) {
        if (pageIndex > 0) {
            pageIndex--;
            viewPager.setCurrentItem(pageIndex);
            if (type == 1) {//点击上一页，下一页按钮
                logPageEvent(AppConstants.StatEvents.UM_CK_ZYPP_SCROLL, pageIndex);
            } else if (type == 2) {//命盘点击切换页面也同样适用
                logPageEvent(AppConstants.StatEvents.UM_CK_ZYPP_PAGE_SWITCH, pageIndex);
            }
        } else {
            pageIndex = 0;
        }
    }

    public static PaiPanManagerFragment getInstance() {
        PaiPanManagerFragment fragment = new PaiPanManagerFragment();
        return fragment;
    }

    /**
     * Called when the contact list changes: passes whether more than one contact exists, then
     * rebuilds the app layout on the same root view.
     */
    @Override
    public void onUpdataUser() {
        setMultiUser(UserTools.loadAllContactsSize(getContext()) > 1);
        initAppLayout(rootView);
    }

    /**
     * 用update进行通知
     *
     * @param isMulti 是否有多人？
     */
    private void setMultiUser(boolean isMulti) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        canDragImage = view.findViewById(R.id.can_drag_content);
    }

    /**
     * The layout is inflated without a parent and kept in rootView, which the loading overlay and
     * pager lookups use later.
     */
    @Override
    /**
     * 下面是在构建Fragment生命周期过程中需要进行显示的Layout等数据
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        rootView = (FrameLayout) inflater.inflate(R.layout.bazi_person_analyze, null);
        return rootView;
    }

    /**
     * Builds the pager, then loads the default contact. Sample charts and full-chart buyers get
     * the order image hidden; everyone else gets a click listener that opens the package dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViewPager();
        defaultUser = UserTools.getDefaultPerson(getContext());
        purchase = new ContactPurchase(defaultUser);
        //示例盘和全盘用户进入后隐藏下单按钮
        boolean isSample = UserTools.isSamplePerson(getContext());
        if (isSample || (purchase != null && purchase.isQuanPan())) {
            canDragImage.setVisibility(View.GONE);
        } else {
            canDragImage = getActivity().findViewById(R.id.can_drag_content);
            canDragImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在这添加点击可拖动图片的点击事件
                    MobclickAgent.onEvent(getContext(), "V308_Analysis_Package_Click");

                    View inflate = View.inflate(getActivity(), R.layout.bazi_all_order, null);
                    TextView bz_taocan_tv = inflate.findViewById(R.id.bazi_taocan_title_tv);
                    final RadioButton quanpan = inflate.findViewById(R.id.radio_quanpan);
                    final RadioButton fourSelect = inflate.findViewById(R.id.radio_fourSelect);
                    final RadioButton mgss = inflate.findViewById(R.id.radio_mgss);
                    final RadioButton ldny = inflate.findViewById(R.id.radio_lndy);
                    Button btn_pay = inflate.findViewById(R.id.btn_bazi_pay);
                    final MultiLineRadioGroup radioGroup = inflate.findViewById(R.id.rdp_select);
                    //取出网络数据，在线参数
                    String onLineData = CommonUtils.getOnLineData("bazi_taocan");
                    String taocanAll = null;
                    String taocanChsj = null;
                    String taocanMgSs = null;
                    String taocanLnDy = null;
                    if (!TextUtils.isEmpty(onLineData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(onLineData);
                            jsonObject.optString("taocanTitle");
                            // optString returns an empty string for a missing key, which the
                            // TextUtils.isEmpty checks below treat the same as no text.
                            taocanAll = jsonObject.optString("taocanAll");
                            taocanChsj = jsonObject.optString("taocanChsj");
                            taocanMgSs = jsonObject.optString("taocanMgSs");
                            taocanLnDy = jsonObject.optString("taocanLnDy");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    //显示内容
                    bz_taocan_tv.setText(getString(R.string.bz_taocan_title, YearFortuneFragment.nextYear));
                    final StringBuilder content = new StringBuilder();
                    content.append(taocanAll).append(",").append(taocanChsj).append(",")
                            .append(taocanMgSs).append(",").append(taocanLnDy);
                    // The label-swapping listener is registered only when remote data exists. On
                    // each check change all four buttons are reset to their resource labels, and
                    // only the checked one gets its remote HTML text, so at most one button shows
                    // extended text at a time.
                    if (!TextUtils.isEmpty(onLineData)) {
                        final String allText = taocanAll;
                        final String chsjText = taocanChsj;
                        final String mgssText = taocanMgSs;
                        final String lndyText = taocanLnDy;
                        radioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnMonthCheckedListener() {
                            @Override
                            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                                quanpan.setText(R.string.bazi_all_order_tip3);
                                fourSelect.setText(R.string.bazi_all_order_tip4);
                                mgss.setText(R.string.bazi_all_order_tip5);
                                ldny.setText(R.string.bazi_all_order_tip6);
                                if (checkedId == R.id.radio_quanpan) {
                                    if (!TextUtils.isEmpty(allText)) {
                                        CommonUtils.setTvHtml(quanpan, allText);
                                    }
                                } else if (checkedId == R.id.radio_fourSelect) {
                                    if (!TextUtils.isEmpty(chsjText)) {
                                        CommonUtils.setTvHtml(fourSelect, chsjText);
                                    }
                                } else if (checkedId == R.id.radio_mgss) {
                                    if (!TextUtils.isEmpty(mgssText)) {
                                        CommonUtils.setTvHtml(mgss, mgssText);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(lndyText)) {
                                        CommonUtils.setTvHtml(ldny, lndyText);
                                    }
                                }
                            }
                        });
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(inflate);
                    builder.setCancelable(true);
                    final AlertDialog dialog = builder.create();
                    //判断用户是否已经购买过
                    getTheNewPerson(); //先更新当前用户

                    boolean isBuyOneOfFourFenXiTab = purchase.isBuyOneOfFourFenXiTab();
                    boolean isBuyOneOfTwoFenXiTab = purchase.isBuyOneOfTwoFenXiTab();
                    boolean is2018BuyDaYunLiunian = purchase.isBuyDaYunLianNian();
                    // Counts as true only when the combined yearly package was not bought, so at
                    // most one of the two yearly flags is true.
                    boolean is2018BuyMeiNiuanYunshi = !is2018BuyDaYunLiunian && purchase.isBuyMeiNian(2018);
                    // Default selection follows the first package not yet owned. With nothing
                    // bought, the full chart is checked. If the palace and ten-gods package is not
                    // bought, it is checked. If that is owned but neither yearly package is, the
                    // yearly fortune option is checked. Otherwise the ten-gods detail option is
                    // checked.
                    radioGroup.clearCheck();
                    if (!isBuyOneOfFourFenXiTab && !isBuyOneOfTwoFenXiTab && !is2018BuyDaYunLiunian && !is2018BuyMeiNiuanYunshi) {
                        quanpan.setChecked(true); //默认选中全盘模式
                    } else if (!isBuyOneOfTwoFenXiTab) {
                        mgss.setChecked(true); //默认选中命宫十神模式
                    } else if (!is2018BuyDaYunLiunian && !is2018BuyMeiNiuanYunshi) {
                        ldny.setChecked(true); //默认选中每年大运模式
                    } else {
                        fourSelect.setChecked(true); //默认选中十神详解模式
                    }
                    //如果用户已经购买了每年大运模式，则此模式便为不可点击的
                    if (is2018BuyDaYunLiunian || is2018BuyMeiNiuanYunshi) {
                        ldny.setEnabled(false);
                        quanpan.setEnabled(false);
                    }

                    //如果用户已经购买了命宫十神模式，则此模式不可点击，便为不可点击的
                    if (isBuyOneOfTwoFenXiTab) {
                        mgss.setEnabled(false);
                        quanpan.setEnabled(false);
                    }
                    //如果用户已经购买了十神详解模式，则此模式便为不可点击的
                    if (isBuyOneOfFourFenXiTab) {
                        fourSelect.setEnabled(false);
                        quanpan.setEnabled(false);
                    }
                    //当各种模式都已经购买过了，则支付按钮不可点击
                    if (isBuyOneOfFourFenXiTab && isBuyOneOfTwoFenXiTab && (is2018BuyDaYunLiunian || is2018BuyMeiNiuanYunshi)) {  //用户已经购买了全部套餐
                        btn_pay.setEnabled(false);

                    }

                    // For a sample chart every option is disabled and the pay button only shows a
                    // tip, opens the profile editor and closes the dialog, so no payment starts.
                    if (defaultUser.getIsExample()) { //在用户是示例盘时，禁用所有套餐并引导更新个人信息
                        ldny.setEnabled(false);
                        mgss.setEnabled(false);
                        fourSelect.setEnabled(false);
                        quanpan.setEnabled(false);
                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getContext(), R.string.bazi_all_order_tip8, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getContext(), UpdatePersonActivity.class));
                                dialog.dismiss();
                            }
                        });
                    } else {
                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Registers this fragment as the payment listener before each
                                // payment starts.
                                mPayService.setVersionPayListener(PaiPanManagerFragment.this);
                                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                                RadioButton rb = radioGroup.findViewById(radioButtonId);
                                // The checked button's label text names the package for the paired
                                // start and end click-log entries.
                                selectedPayName = rb.getText().toString();
                                ClickLog.scanStart(selectedPayName);
                                ClickLog.scanEnd(selectedPayName);
                                if (radioButtonId == R.id.radio_quanpan) {  //全盘流年大运
                                    mPayService.goToPayQuanPan(defaultUser);
                                } else if (radioButtonId == R.id.radio_fourSelect) {
                                    mPayService.goToPayFourSelect(defaultUser);
                                } else if (radioButtonId == R.id.radio_mgss) {
                                    mPayService.goToPayMingGongAndShiShen(defaultUser);
                                } else if (radioButtonId == R.id.radio_lndy) {
                                    mPayService.goToPayLiuNianAndDaYun(defaultUser);
                                } else {
                                    Toast.makeText(getContext(), R.string.bazi_all_order_tip7, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                                //统计在线参数是否有数据
                                String s = TextUtils.isEmpty(onLineData) ? AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_PAY : AppConstants.StatEvents.PARAMS_CLICK_TAOCAN_HAS_PAY;
                                MobclickAgent.onEvent(BaseApplication.getContext(), s);
                            }
                        });
                    }
                    dialog.show();
                }
            });
        }
    }

    /**
     * Replaces both defaultUser and purchase so they always refer to the same contact.
     */
    public void getTheNewPerson() {

        defaultUser = UserTools.getDefaultPerson(getContext());
        purchase = new ContactPurchase(defaultUser);
    }

    /**
     * Changing the item fires onPageSelected, which updates pageIndex and logs the switch.
     */
    @Override
    public void changeFragmentListen(int switchIndex) {

        viewPager.setCurrentItem(switchIndex);
    }

    /**
     * Shares the bitmap with the tab titles, so this needs initViewPager to have loaded titles
     * first.
     */
    @Override
    public void notifyToTakePhoto(Bitmap bitmap, boolean isTFbitMap, int mpfsize, int index) {
        shareBitmap(bitmap, isTFbitMap, mpfsize, titles, index);
    }

    /**
     * Indices at or beyond the pager's current child view count are ignored; otherwise the pager
     * moves to that page.
     */
    @Override
    public void notifyToDoSomething(int index, String selected) {
        if (index >= viewPager.getChildCount()) {
            return;
        }

        viewPager.setCurrentItem(index);
    }

    @Override
    public void notifyCurrentItemCheck(CustomViewPager pager) {
        MobclickAgent.onEvent(BaseApplication.getContext(), "V308_professional_Click");
    }

    @Override
    public void notifyToDoSomething(int index) {

    }

    /**
     * Visibility changes are forwarded to onVisible, and the pager is built the first time the
     * fragment becomes visible if it was not built already.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser && !tabsReady) {
            initViewPager();
        }
    }

}
