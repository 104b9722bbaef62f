/*
 * Shows the wealth-analysis page for the current default person and lets the user pay to unlock
 * its locked sections. The CaiYunPresenter is created in onCreate with this fragment as its
 * CaiYunView, so it must exist before onViewCreated binds the views and calls loadData. loadData
 * then has the presenter fill the submit counts, trend chart and lock state through the setter and
 * show methods, while requestCaiYunData fetches the analysis text and writes it straight into the
 * text views. Pay clicks all go to presenter.goToPay(2) and log an analytics event, and the arrows
 * and the grid move pages through PageScrollHelper. A user listener registered in onCreate and
 * removed in onDestroy reloads everything when the default person changes.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.HotQuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.GuideAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.OnItemClickListener;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.GuideBean;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.caiyun.presenter.CaiYunPresenter;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.DownGuideView;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.widget.graphics.SimpleAnimView;

/**
 * 财运分析
 */
public class WealthAnalysisFragment extends BaseFragment implements CaiYunView, NestedScrollView.OnScrollChangeListener,
        View.OnClickListener, UserTools.UserListener, VisibilityListener, WebListener {
    //热门问题列表
    private RecyclerView questionList;
    /**
     * Created empty in onViewCreated and filled by loadHotQuestions from onActivityCreated, which
     * the fragment lifecycle runs after onViewCreated, so the adapter already exists when the
     * request is made.
     */
    private HotQuestionAdapter questionAdapter;
    //热门问答布局
    private ConstraintLayout hotQuestionLayout;
    //跳转到用户管理
    private Button sendToUserManagerButton;
    //个人分析入口列表
    private RecyclerView personAnalyzeList;
    /**
     * When non-empty, onClick logs the event ids from AppConstants.StatEvents instead of its fixed
     * "V308_..." ids.
     */
    private String fromSource;
    /**
     * Created in onCreate, so it is non-null by the time loadData, onClick and onScrollChange use
     * it.
     */
    private CaiYunPresenter presenter;
    //财运趋势和流年运势，理财心态和投资方向的父布局
    private LinearLayout topLockLayout, bottomLockLayout;
    //财运趋势解锁
    private LinearLayout topPayLayout;
    //充值人数
    private TextView topSubmitCountText;
    //财运趋势充值按钮
    private TextView topPayButton;
    //财运趋势的方位
    private TextView fangWeiText;
    //先天财运
    private TextView xianTianText;
    //流年运势
    private TextView liuNianText;
    //注意事项
    private TextView zhuYiText;
    //理财心态
    private TextView xinTaiText;
    //投资方向
    private TextView touZiText;
    //流年财运注意事项和理财心态投资方向解锁
    private LinearLayout bottomPayLayout;
    //流年财运注意事项和理财心态投资方向充值人数
    private TextView bottomSubmitCountText;
    //流年财运注意事项和理财心态投资方向充值按钮
    private TextView bottomPayButton;
    //一件付费半透明
    private View payAllView;
    //财运趋势图的顶部和底部布局
    private View caiYunTopView, caiYunBottomView;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Kept from onCreateView so loadData can hand it to the presenter for the trend chart.
     */
    private View rootView;
    /**
     * Null until onViewCreated adds the guide, which happens after loadData. onScrollChange and
     * setUserVisibleHint can run before that, which is why both null-check it.
     */
    private DownGuideView downGuideView;

    /**
     * Sets no arguments, so getArguments() stays null and the one-click pay logs the non-"home"
     * package event unless a caller adds arguments.
     */
    public static WealthAnalysisFragment getInstance() {

        return new WealthAnalysisFragment();
    }

    /**
     * Runs from onViewCreated and again from onUpdataUser after a person change. It fills the top
     * and bottom submit counts, then the trend chart, then fires the server request, and calls
     * presenter.doAction() last.
     */
    private void loadData() {
        presenter.loadTopSubmitTextNumber();
        presenter.loadBottomSubmitTextNumber();
        presenter.loadCaiYunQuShi(rootView);
        requestCaiYunData();
        presenter.doAction();
    }

    //加载热门问题问答
    private void loadHotQuestions() {
        // Requests the "today_hot_questions" list and passes the adapter in, so the results are
        // delivered to the hot-question list.
        BaziApi.getQuestionRequest("today_hot_questions", getActivity().getApplicationContext(), questionAdapter);
    }

    /**
     * Fills a four-column grid of shortcuts to the other analysis pages. Item positions map to
     * page indexes 0, 2, 3 and 4, so tapping item 1 (the emotion icon) moves to page 2, and no
     * item targets index 1.
     */
    private void initPersonAnalyzeList(View rootView) {
        personAnalyzeList = rootView.findViewById(R.id.rv_item_bazi_person_analyze);
        personAnalyzeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<GuideBean> mList = new ArrayList();
        mList.add(new GuideBean(R.drawable.bazi_mingge_mingge, getString(R.string.minggefenxi)));
        mList.add(new GuideBean(R.drawable.bazi_mingge_emotion, getString(R.string.hunlianjianyi)));
        mList.add(new GuideBean(R.drawable.bazi_mingge_business, getString(R.string.shiyefazhan)));
        mList.add(new GuideBean(R.drawable.bazi_mingge_health, getString(R.string.jiankuangyangsheng)));
        BaseRainAdapter<GuideBean> adapter = new GuideAdapter(getContext(), mList);
        personAnalyzeList.setAdapter(adapter);
        adapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:
                        PageScrollHelper.setCurPage(WealthAnalysisFragment.this, 0);
                        break;
                    case 1:
                        PageScrollHelper.setCurPage(WealthAnalysisFragment.this, 2);
                        break;
                    case 2:
                        PageScrollHelper.setCurPage(WealthAnalysisFragment.this, 3);
                        break;
                    case 3:
                        PageScrollHelper.setCurPage(WealthAnalysisFragment.this, 4);
                        break;
                }
            }
        });
    }

    /**
     * Requests the analysis for the current default person. Gender 1 is sent as "male" and any
     * other value as "female". The year is the current one, which the year's wealth reading
     * follows, and the scope is "All".
     */
    private void requestCaiYunData() {
        // The default person is read on each call, so a reload after onUpdataUser asks for the
        // newly selected person.
        ContactWrapper person = UserTools.getDefaultPerson(getContext(), false);
        String sex;
        if (person.getGender() == 1) {
            sex = "male";
        } else {
            sex = "female";
        }
        // Sends name, birthday, the sex text, the current calendar year as decimal text, and the
        // scope "All".
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "All", new StringCallback() {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure only a toast is shown, and the text views keep whatever they
                        // showed before.
                        Toast.makeText(BaseApplication.getContext(), "数据获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A response that does not decode gives null and returns early, leaving
                        // the views unchanged.
                        PaiPanBean paipan = CommonUtils.getPaiPanDecode(response);
                        if (paipan == null) return;
                        showCaiYunData(paipan);

                    }
                }
        );
    }

    /**
     * Writes the decoded result straight into the text views. Only the first element of the
     * mindset and investment-direction lists is shown, and a null or empty list leaves the old
     * text in place. The direction text is set raw here, whereas setCaiYunFangWeiData wraps it in
     * a format string.
     */
    private void showCaiYunData(PaiPanBean paipan) {
        fangWeiText.setText(paipan.getCai_yun_fen_xi().getCai_wei());
        xianTianText.setText(paipan.getCai_yun_fen_xi().getXian_tian_cai_yun());
        liuNianText.setText(paipan.getCai_yun_fen_xi().getZong_ti());
        zhuYiText.setText(paipan.getCai_yun_fen_xi().getZhu_yi_shi_xiang());
        if (paipan.getCai_yun_fen_xi().getLi_cai_xin_tai() != null
                && paipan.getCai_yun_fen_xi().getLi_cai_xin_tai().size() > 0) {

            xinTaiText.setText(paipan.getCai_yun_fen_xi().getLi_cai_xin_tai().get(0));
        }
        if (paipan.getCai_yun_fen_xi().getTou_zi_fang_xiang() != null
                && paipan.getCai_yun_fen_xi().getTou_zi_fang_xiang().size() > 0) {
            touZiText.setText(paipan.getCai_yun_fen_xi().getTou_zi_fang_xiang().get(0));
        }
    }


    @Override
    public View getCaiYunBottomView() {
        return caiYunBottomView;
    }

    @Override
    public View getCaiYunTopView() {
        return caiYunTopView;
    }

    @Override
    public SimpleAnimView getSimpleAnimView(View rootView) {
        return rootView.findViewById(R.id.baZiPersonAnalyzeCaiYunSimpleAnimView);
    }

    @Override
    public LinearLayout getThisView() {
        return contentLayout;
    }

    /**
     * Decides whether the one-click pay view is visible. With no purchase manager it is hidden.
     * Otherwise it starts hidden or shown depending on whether the full package was bought, and
     * buying either partial item hides it too. For example, full package not bought but YuCe
     * bought gives VISIBLE, then GONE. So the view stays visible only when none of the three
     * purchases exist.
     */
    public void hiddenPay(ContactPurchase contactPurchaseManager) {
        if (payAllView == null) {
            return;
        }
        if (contactPurchaseManager == null) {
            payAllView.setVisibility(View.GONE);
            return;
        }
        if (contactPurchaseManager.isBuyCaiYunFenXiAll()) {
            payAllView.setVisibility(View.GONE);
        } else {
            payAllView.setVisibility(View.VISIBLE);
        }
        if (contactPurchaseManager.isBuyCaiYunFenXiYuCe() ||
                contactPurchaseManager.isBuyCaiYunFenXiLiCai()) {
            payAllView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHotQuestions();
    }

    @Override
    public void onClick(View v) {
        // Each of the three pay entries calls goToPay(2); they differ only in the analytics event
        // ids they log.
        if (v == topPayButton) {
            //流年财运趋势
            presenter.goToPay(2);
            String uid = "V308_Analysis_Wealth_WealthAnalysis_Click";
            if (!TextUtils.isEmpty(fromSource)) {
                uid = AppConstants.StatEvents.PARAMS_CLICK_CAIYUN_LICAI;
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), uid);
        } else if (v == bottomPayButton) {
            //流年财运注意事项和理财心态投资方向
            presenter.goToPay(2);
            String uid = "V308_Analysis_Wealth_InvestmentAnalysis_Click";
            if (!TextUtils.isEmpty(fromSource)) {
                uid = AppConstants.StatEvents.PARAMS_CLICK_CAIYUN_TOUZI;
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), uid);
        } else if (v == payAllView) {
            //充值财运一次性
            presenter.goToPay(2);
            String uid = "V308_Analysis_Wealth_1click_Click";
            if (!TextUtils.isEmpty(fromSource)) {
                uid = AppConstants.StatEvents.PARAMS_CLICK_CAIYUN_ALL;
            }
            // A fragment given arguments logs the "home" variant of the package-click event; one
            // made by getInstance has none.
            if (getArguments() != null) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_caiyun_taocan_click_home");
            } else {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_caiyun_taocan_click");
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), uid);
        } else if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (v.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        }
        //热门问题问答更多
        else if (v.getId() == R.id.bazi_found_morequestion_btn)//更多提问按钮
        {
            //H5活动页,问卷列表页
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.qa-portal.example/scIndex", false, true);
        } else if (v == sendToUserManagerButton) {
            // SINGLE_TOP reuses an UpdatePersonActivity already at the top of the task instead of
            // stacking a second one.
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CaiYunPresenter(getActivity(), this);
        // Registers this fragment to receive onUpdataUser; onDestroy removes it so the listener
        // list does not keep a destroyed fragment.
        UserTools.registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied.
        rootView = inflater.inflate(R.layout.bazi_person_analyze_caiyunfenxi, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The presenter handles scroll-driven work first. The guide arrow is hidden once the
        // offset passes GuideUtils' threshold, and PageScrollHelper then updates the top and
        // bottom page state from the same offset.
        presenter.dealWithScrollChange(v, scrollY, oldScrollY);
        if (downGuideView != null && GuideUtils.isHideHeight(scrollY))
            downGuideView.setVisibility(View.GONE);
        PageScrollHelper.setTopAndBottom(this, v, scrollY);
    }

    @Override
    public void onUpdataUser() {
        // The user callback can arrive while the fragment is detached, when getContext() would be
        // null and the views may not exist.
        if (!isAdded()) {
            return;
        }
        if (UserTools.getDefaultPerson(getContext()).getIsExample()) {
            sendToUserManagerButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserManagerButton.setVisibility(View.GONE);
        }
        loadData();
        if (scrollView != null) {
            // Returns to the top so the newly loaded person's analysis is seen from its start.
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view that the presenter callbacks and showCaiYunData write to is bound here,
        // before loadData runs further down.
        scrollView = view.findViewById(R.id.baZiPersonAnalyzeCaiYunNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        payAllView = view.findViewById(R.id.baZiPersonAnalyzeCaiYunYiJianPay);
        payAllView.setOnClickListener(this);
        TextView payAllTopTv = view.findViewById(R.id.bazi_caiyun_pay_all_top_tv);
        topSubmitCountText = view.findViewById(R.id.baZiPayDialogViewCountCaiYun);
        bottomSubmitCountText = view.findViewById(R.id.baZiPayDialogViewCountLiCai);
        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);
        contentLayout = view.findViewById(R.id.caiYunContentView);
        caiYunTopView = view.findViewById(R.id.caiYunTopView);
        caiYunBottomView = view.findViewById(R.id.caiYunBottomView);
        topPayButton = view.findViewById(R.id.baZiPersonAnalyzeCaiYunTopFuFeiButton);
        topPayButton.setOnClickListener(this);
        bottomPayButton = view.findViewById(R.id.baZiPersonAnalyzeCaiYunBottomFuFeiButton);
        bottomPayButton.setOnClickListener(this);
        topLockLayout = view.findViewById(R.id.baZiPersonAnalyCaiYunTopLayout);
        topPayLayout = view.findViewById(R.id.baZiPersonAnalyCaiYunTopFuFei);
        fangWeiText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunFangWei);
        xianTianText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunXianTian);
        liuNianText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunLiuNian);
        zhuYiText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunZhuYi);
        xinTaiText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunXinTai);
        touZiText = view.findViewById(R.id.baZiPersonAnalyzeCaiYunTouZiFX);

        bottomLockLayout = view.findViewById(R.id.baZiPersonAnalyCaiYunBottomLayout);
        bottomPayLayout = view.findViewById(R.id.baZiPersonAnalyzeCaiYunBottomFuFei);
        TextView payAllTv = view.findViewById(R.id.bazi_caiyun_pay_all_tv);

        hotQuestionLayout = view.findViewById(R.id.hot_question);
        sendToUserManagerButton = view.findViewById(R.id.send_to_user_manager);
        sendToUserManagerButton.setOnClickListener(this);
        questionList = view.findViewById(R.id.bazi_found_morequestion_list);
        questionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before onActivityCreated calls loadHotQuestions.
        questionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);
        questionList.setAdapter(questionAdapter);
        view.findViewById(R.id.bazi_found_morequestion_btn).setOnClickListener(this);

        initPersonAnalyzeList(view);

        // Runs after all text and lock views are bound, because the presenter callbacks and the
        // server response write into them.
        loadData();
        downGuideView = GuideUtils.addGulde(view);

        //默认隐藏热门问答
        String onlineParam = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (onlineParam.isEmpty()) {
            hotQuestionLayout.setVisibility(View.GONE);
        } else {
            YiqiwenBeam yiqiwenBeam = new Gson().fromJson(onlineParam, YiqiwenBeam.class);
            if (yiqiwenBeam.isCaiyun()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);
            }
        }

        // The button that opens person management is shown only while the default person is the
        // example person.
        if (UserTools.getDefaultPerson(getContext(), false).getIsExample()) {
            sendToUserManagerButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserManagerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisible(boolean visible) {
        if (visible) {
            ClickLog.scanStart("财运分析");
        } else {
            ClickLog.scanEnd("财运分析");
        }
    }

    @Override
    public void sendToWebListen(String url, String url_all) {
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }

    @Override
    public void setBottomSubmitText(String submitText) {
        if (bottomSubmitCountText != null)
            bottomSubmitCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), submitText));
    }

    @Override
    public void setCaiYunFangWeiData(String text) {
        if (fangWeiText != null)
            fangWeiText.setText(getString(R.string.eightcharacters_today_caiyun_content, text));
    }

    @Override
    public void setLicaixintaiTouziData(String[] data) {
        if (xinTaiText != null)
            xinTaiText.setText(data[0]);
        if (touZiText != null)
            touZiText.setText(data[1]);
    }

    @Override
    public void setLiunianCaiyunZhuyiData(String[] data) {
        if (liuNianText != null)
            liuNianText.setText(data[0]);
        if (zhuYiText != null)
            zhuYiText.setText(data[1]);

    }

    @Override
    public void setTopSubmitText(String submitText) {
        if (topSubmitCountText != null)
            topSubmitCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), submitText));
    }

    /**
     * Updated by setUserVisibleHint; while it is false, showBottomPayButton ignores its calls.
     */
    private boolean isUserVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser)
            MobclickAgent.onEvent(getContext(), "V308_Analysis_Wealth_Click");
        if (downGuideView != null)
            downGuideView.onResume();
        isUserVisible = isVisibleToUser;
    }

    @Override
    public void setXianTianCaiYunData(String[] data) {
        if (xianTianText != null)
            xianTianText.setText(data[0]);
    }

    @Override
    public void showBottomLockView(boolean show) {
        if (bottomLockLayout == null || bottomPayLayout == null) {
            return;
        } else {
            bottomLockLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            bottomPayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showBottomPayButton(boolean show) {
        //仅在页面对用户可见时更新一键解锁按钮
        if (payAllView == null || !isUserVisible)
            return;
        payAllView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShareButton(boolean show) {
    }

    @Override
    public void showTopLockView(boolean show) {
        if (topLockLayout == null || topPayLayout == null) {
            return;
        } else {
            topLockLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            topPayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }
}
