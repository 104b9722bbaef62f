/*
 * Shows the character-analysis page for the current default person. onViewCreated binds the views,
 * builds a four-item shortcut grid, fills the purchase-count label, and starts both the person's
 * analysis request and the hot-question request. The analysis arrives through an okgo
 * StringCallback, from cache or network, is decoded into a PaiPanBean and copied section by
 * section into the text views by fillAnalysisData. The pay layout's visibility depends on the
 * person's purchase state and on whether the person is the example contact, and hiddenPay,
 * onPaySuccess and onUpdataUser update it later. The fragment registers with UserTools in onCreate
 * and unregisters in onDestroy, so between those calls a person change reaches onUpdataUser, which
 * reloads the data.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.xingge;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.OnItemClickListener;
import oms.mmc.app.eightcharacters.adapter.HotQuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.GuideAdapter;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.GuideBean;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.rating.MarketRatingHelper;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DataFormatUtils;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.DownGuideView;
import oms.mmc.span.OnlineParamManager;

/**
 * 描述：性格分析 fragment
 */

public class XingGeFenXiFragment extends BaseFragment implements HaoPingViewListener, View.OnClickListener, UserTools.UserListener, NestedScrollView.OnScrollChangeListener, VisibilityListener, WebListener {
    /**
     * Text views for the analysis sections, bound in onViewCreated and written only by
     * fillAnalysisData; they stay null until the view has been created.
     */
    private TextView featureText;
    private TextView zsTitleText;
    private TextView zsText;
    private TextView zsBxText;
    private TextView zsJyText;
    private TextView yxTitleText;
    private TextView yxText;
    private TextView yxBxText;
    private TextView yxJyText;
    private TextView ysText;
    private TextView ysJyText;
    private LinearLayout yinXiangLayout;
    /**
     * Created in onCreate, so it exists before onViewCreated's loadPersonData calls updateUser and
     * before onResume calls dealWithFromMarket.
     */
    private MarketRatingHelper presenter;
    private Button haoPingButton;
    private NestedScrollView scrollView;
    /**
     * Added by GuideUtils.addGulde in onViewCreated; the scroll and visibility callbacks
     * null-check it because they can run while it is still unset.
     */
    private DownGuideView downGuideView4;
    private RecyclerView moreQuestionList;
    private HotQuestionAdapter moreQuestionAdapter;
    private ConstraintLayout hotQuestionLayout;
    private Button manageUserButton;
    /**
     * Assigned in onViewCreated; hiddenPay and onUpdataUser treat a null value as "views not bound
     * yet" and return early.
     */
    private RelativeLayout payLayout;
    private RecyclerView analyzeRecyclerView;

    /**
     * Creates the fragment with no arguments, so getArguments() returns null for instances made
     * here.
     */
    public static XingGeFenXiFragment getInstance() {
        return new XingGeFenXiFragment();
    }

    @Override
    public void showHaoPingView(boolean isShow) {
    }

    /**
     * Hands the adapter to BaziApi with the request key; moreQuestionAdapter must already be
     * created, and getActivity() must be non-null when this runs.
     */
    private void loadHotQuestions() {
        BaziApi.getQuestionRequest("today_hot_questions", getActivity().getApplicationContext(), moreQuestionAdapter);
    }

    /**
     * Builds a four-column grid of four fixed shortcuts whose list order must match the switch
     * below.
     */
    private void initPersonAnalyzeRecycler(View rootView) {
        analyzeRecyclerView = rootView.findViewById(R.id.rv_item_bazi_person_analyze);
        analyzeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<GuideBean> guideBeans = new ArrayList<>();
        GuideBean guideBean = new GuideBean(R.drawable.bazi_mingge_caiyun, getString(R.string.caiyunfenxi));
        guideBeans.add(guideBean);
        guideBean = new GuideBean(R.drawable.bazi_mingge_emotion, getString(R.string.hunlianjianyi));
        guideBeans.add(guideBean);
        guideBean = new GuideBean(R.drawable.bazi_mingge_business, getString(R.string.shiyefazhan));
        guideBeans.add(guideBean);
        guideBean = new GuideBean(R.drawable.bazi_mingge_health, getString(R.string.jiankuangyangsheng));
        guideBeans.add(guideBean);
        BaseRainAdapter<GuideBean> guideAdapter = new GuideAdapter(getContext(), guideBeans);
        analyzeRecyclerView.setAdapter(guideAdapter);
        guideAdapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //跳转到对应的页面
                switch (position) {
                    case 0:
                        PageScrollHelper.setCurPage(XingGeFenXiFragment.this, 1);
                        break;
                    case 1:
                        PageScrollHelper.setCurPage(XingGeFenXiFragment.this, 2);
                        break;
                    case 2:
                        //跳转到事业分析页面
                        PageScrollHelper.setCurPage(XingGeFenXiFragment.this, 3);
                        break;
                    case 3:
                        //跳转到健康分析页面
                        PageScrollHelper.setCurPage(XingGeFenXiFragment.this, 4);
                        break;
                }
            }
        });
    }


    /**
     * Reads the default person, sets the manage-user button for the example contact, and starts
     * the analysis request. The response arrives asynchronously, so presenter.updateUser runs
     * before any data has been filled in.
     */
    private void loadPersonData() {
        ContactWrapper contactWrapper = UserTools.getDefaultPerson(getContext(), false);
        if (contactWrapper.getIsExample()) {
            manageUserButton.setVisibility(View.VISIBLE);
        } else {
            manageUserButton.setVisibility(View.GONE);
        }

        // Only a gender value of 1 maps to "male"; any other value, including 0, is sent as
        // "female".
        String gender = "male";
        if (contactWrapper.getGender().intValue() != 1) {
            gender = "female";
        }
        // The year and scope strings are passed as fixed values; the person's name, birthday and
        // derived gender are the only inputs that vary.
        BaziApi.getYunChenREquest(contactWrapper.getName(), contactWrapper.getBirthday(), gender, "2020", "All", new StringCallback() {

            // A cached response goes through onSuccess, so it fills the views the same way a
            // network response does. If a network response follows, fillAnalysisData runs again
            // and overwrites the cached text.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The toast uses the application context, so it does not depend on this fragment
                // still being attached.
                Toast.makeText(BaseApplication.getContext(), "数据获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // If decoding returns null, the method returns and the views keep whatever text
                // they already had.
                PaiPanBean paiPanBean = CommonUtils.getPaiPanDecode(response);
                if (paiPanBean == null) {
                    return;
                }
                fillAnalysisData(paiPanBean);
            }
        });
        presenter.updateUser();
    }


    /**
     * Assumes getXing_ge_fen_xi() is non-null. Each of the four sub-sections is written only when
     * present, so a missing section leaves its views showing the previous person's text.
     */
    private void fillAnalysisData(PaiPanBean paiPanBean) {
        if (paiPanBean.getXing_ge_fen_xi().getXing_ge_fen_xi() != null) {
            featureText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getXing_ge_fen_xi().getFen_xi()));
        }
        if (paiPanBean.getXing_ge_fen_xi().getZhen_shi_de_nin() != null) {
            zsTitleText.setText(paiPanBean.getXing_ge_fen_xi().getZhen_shi_de_nin().getBiao_ti());
            zsText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getZhen_shi_de_nin().getFen_xi()));
            zsBxText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getZhen_shi_de_nin().getBiao_xian()));
            zsJyText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getZhen_shi_de_nin().getJian_yi()));
        }
        if (paiPanBean.getXing_ge_fen_xi().getBie_ren_yin_xiang() != null) {
            yxTitleText.setText(paiPanBean.getXing_ge_fen_xi().getBie_ren_yin_xiang().getBiao_ti());
            yxText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getBie_ren_yin_xiang().getKan_fa()));
            yxBxText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getBie_ren_yin_xiang().getBiao_xian()));
            yxJyText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getBie_ren_yin_xiang().getJian_yi()));
        }

        if (paiPanBean.getXing_ge_fen_xi().getWo_de_you_shi() != null) {
            ysText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getWo_de_you_shi().getYou_shi()));
            ysJyText.setText(DataFormatUtils.formatCutListData(paiPanBean.getXing_ge_fen_xi().getWo_de_you_shi().getJian_yi()));
        }
    }

    /**
     * Returns early when the views are not bound. A null purchase hides the pay entry; otherwise
     * the entry is hidden if any analysis tab is bought and shown if none is. Unlike
     * onViewCreated, this method does not apply the example-contact check.
     */
    public void hiddenPay(ContactPurchase contactPurchase) {
        if (payLayout == null) {
            return;
        }

        if (contactPurchase == null) {
            payLayout.setVisibility(View.GONE);
            return;
        }

        if (contactPurchase.isBuyOneOfFenXiTab()) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // haoPingButton, manageUserButton and payLayout are matched by reference; next-page and
        // more-questions are matched by view id.
        if (v == haoPingButton) {
            presenter.goMarket();
        } else if (v.getId() == R.id.bazi_next_page) {//下一页
            PageScrollHelper.setBaseNextPage(this);
        } else if (v.getId() == R.id.bazi_found_morequestion_btn) {
            // Opens the online question list page in NotificationActivity.
            NotificationActivity.gotoOnlineListPage(
                    getContext(),
                    "https://h5.askonline.example/scIndex",
                    false,
                    true);
        } else if (v == manageUserButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // SINGLE_TOP reuses UpdatePersonActivity when it is already on top instead of starting
            // a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v == payLayout) {
            if (getArguments() != null) {
                // Logs an analytics click event before payment starts.
                MobclickAgent.onEvent(getContext(), "V330_gerenfenxi_xingge_taocan_click_home");
            } else {
                MobclickAgent.onEvent(getContext(), "V330_gerenfenxi_xingge_taocan_click_home");
            }
            // Fetches the pay service lazily from the base class and reuses it afterwards. Setting
            // this fragment as its listener is what routes onPaySuccess back here.
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            ContactWrapper contactWrapper = getGlobalPersonMap2();
            //支付
            mPayService.setVersionPayListener(this);
            mPayService.goToPayFourSelect(contactWrapper);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so onUpdataUser can be
        // called before onViewCreated or after the view is destroyed; it guards on payLayout for
        // that reason.
        UserTools.registerListener(this);
        presenter = new MarketRatingHelper(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_person_analyze_xinggefenxi, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
    }

    @Override
    public void onPaySuccess(String orderCode) {
        // orderCode must be non-null. Only the package at index 1 of personAnalyzeTaoCan triggers
        // UserTools.sendMessage, but any successful payment hides the pay entry.
        if (orderCode.equals(BaZiPayFragment.personAnalyzeTaoCan[1])) {
            UserTools.sendMessage();
        }
        payLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the presenter can react when the user returns from the app
        // market.
        presenter.dealWithFromMarket();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The presenter receives both the current and previous Y offsets. Once GuideUtils reports
        // the hide height as reached, the guide is set to GONE, and nothing in this class shows it
        // again.
        presenter.dealWithScrollChange(v, scrollY, oldScrollY);
        if (downGuideView4 != null && GuideUtils.isHideHeight(scrollY)) {
            downGuideView4.setVisibility(View.GONE);
        }
        PageScrollHelper.setTopAndBottom(XingGeFenXiFragment.this, v, scrollY);
    }

    /**
     * Can run before onViewCreated; it returns without doing anything until the views exist, since
     * onViewCreated loads the data itself.
     */
    @Override
    public void onUpdataUser() {
        if (payLayout == null) {
            return;
        }
        // Scrolls back to the top before reloading, so a newly selected person's content starts at
        // the top.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        loadPersonData();
        //判断当前测算人是否是默认测算人
        if (UserTools.getDefaultPerson(getActivity()).getIsExample()) {
            payLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        featureText = rootView.findViewById(R.id.baZiXingGeFenXiTeZheng);
        scrollView = rootView.findViewById(R.id.baZiPersonAnalyzeXingGeFenXiNestedScrollView);
        // The scroll listener is attached as soon as scrollView is found, before any data is
        // loaded.
        scrollView.setOnScrollChangeListener(this);
        zsTitleText = rootView.findViewById(R.id.baZiXingGeFenXiZSUTitle);
        zsText = rootView.findViewById(R.id.baZiXingGeFenXiZSU);
        zsBxText = rootView.findViewById(R.id.baZiXingGeFenXiZSBX);
        zsJyText = rootView.findViewById(R.id.baZiXingGeFenXiZSJY);
        yxTitleText = rootView.findViewById(R.id.baZiXingGeFenXiYXTitle);
        yxText = rootView.findViewById(R.id.baZiXingGeFenXiYX);
        yxBxText = rootView.findViewById(R.id.baZiXingGeFenXiYXBX);
        yxJyText = rootView.findViewById(R.id.baZiXingGeFenXiYXJY);
        hotQuestionLayout = rootView.findViewById(R.id.hot_question);
        manageUserButton = rootView.findViewById(R.id.send_to_user_manager);
        manageUserButton.setOnClickListener(this);
        payLayout = rootView.findViewById(R.id.bazi_syandjk_pay_lt);
        payLayout.setOnClickListener(this);
        ysText = rootView.findViewById(R.id.baZiXingGeFenXiYS);
        ysJyText = rootView.findViewById(R.id.baZiXingGeFenXiYSJY);
        yinXiangLayout = rootView.findViewById(R.id.baZiPersonAnalyzeXingGeFenXiYinXiang);
        LinearLayout haoPingLayout = rootView.findViewById(R.id.baZiPersonAnalyzeXingGeFenXiHaoPingView);

        // The previous-page control is made invisible on this page, while next-page gets the
        // shared click handler.
        rootView.findViewById(R.id.bazi_previous_page).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.bazi_next_page).setOnClickListener(this);
        moreQuestionList = rootView.findViewById(R.id.bazi_found_morequestion_list);
        moreQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and must exist before loadHotQuestions passes it to the
        // request.
        moreQuestionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);
        moreQuestionList.setAdapter(moreQuestionAdapter);
        rootView.findViewById(R.id.bazi_found_morequestion_btn).setOnClickListener(this);
        haoPingButton = rootView.findViewById(R.id.baZiPersonAnalyzeXingGeFenXiHaoPing);
        haoPingButton.setOnClickListener(this);
        TextView haoPingNum = rootView.findViewById(R.id.bazi_haoping_num_tv);
        // Reads the purchase count from default shared preferences, using the built-in string when
        // the key is absent, and substitutes it into the resource format string.
        String buyPersons = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("nianyun_buy_persons", "189676");
        haoPingNum.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), buyPersons));
        initPersonAnalyzeRecycler(rootView);
        //加载人数据
        loadPersonData();
        // The guide is added after the data request starts, so downGuideView4 stays null until
        // this point.
        downGuideView4 = GuideUtils.addGulde(rootView);
        loadHotQuestions();

        yinXiangLayout.setVisibility(View.VISIBLE);

        //判断是否显示热门问答
        String configJson = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (configJson.isEmpty()) {
            hotQuestionLayout.setVisibility(View.GONE);
        } else {
            YiqiwenBeam yiqiwenBeam = new Gson().fromJson(configJson, YiqiwenBeam.class);
            if (yiqiwenBeam.isXingge()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);
            }
        }

        //判断是否购买
        ContactWrapper defaultPerson = UserTools.getDefaultPerson(getContext());
        ContactPurchase purchase = new ContactPurchase(defaultPerson);
        if (purchase.isBuyOneOfFenXiTab()) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }

        //判断当前测算人是否是默认测算人
        if (UserTools.getDefaultPerson(getActivity()).getIsExample()) {
            payLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisible(boolean visible) {
        // Each visibility change opens or closes a page-view timing span under the same label.
        if (visible) {
            ClickLog.scanStart("性格分析");
        } else {
            ClickLog.scanEnd("性格分析");
        }
    }

    @Override
    public void sendToWebListen(String url, String type) {
        // The type argument is not used; every URL opens the same way through
        // NotificationActivity.
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility to onVisible on every call and logs the tab-click event only when the
        // fragment becomes visible. Because this can run before onViewCreated, the guide view is
        // null-checked before onResume is called.
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);

        if (isVisibleToUser) {
            MobclickAgent.onEvent(getContext(), "grrentab_grfxlj", "性格分析点击数");
        }

        if (downGuideView4 != null) {
            downGuideView4.onResume();
        }
    }
}
