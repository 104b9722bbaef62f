/*
 * Shows the health section of a personal analysis pager. If the default person is the sample
 * person or has bought the health package, the health data is fetched and shown. Otherwise a paid
 * teaser and a pay bar are shown. Online configuration decides whether the hot question block and
 * the ask-a-master tab appear. Pay flows report back through onPaySuccess, and user switches
 * report back through onUpdataUser, and both refresh the content. onViewCreated sets the order:
 * views first, then content, guide, grid and hot questions.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi;

import android.content.Intent;
import android.os.Bundle;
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

import mmc.image.ImageLoader;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.GuideAdapter;
import oms.mmc.app.eightcharacters.adapter.HotQuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.OnItemClickListener;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.GuideBean;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DataFormatUtils;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.CustomTabLayoutView;
import oms.mmc.app.eightcharacters.view.ResizableImageView;
import oms.mmc.span.OnlineParamManager;

public class HealthAnalysisFragment extends BaseFragment implements View.OnClickListener, VisibilityListener, WebListener {
    private TextView keepView, fangWeiView, yiHuanView, yiHuaView, wuXingView;
    private LinearLayout contentLayout, fuFeiLayout;
    private Button payButton;
    private RelativeLayout payLayout, yunshiContent;
    private NestedScrollView scrollView;
    private HotQuestionAdapter questionAdapter;
    private RecyclerView moreQuestionList, personAnalyzeList;
    private ConstraintLayout hotQuestionLayout, yunshiAskLayout;
    private Button sendToUserButton;
    private CustomTabLayoutView yunshiTab;
    private ResizableImageView dashiImage;
    /**
     * The default target for the master image click; replaced by the second entry of the online
     * config when that config has exactly two entries.
     */
    private String jiankangUrl = AppConstants.YQW_QITA;

    public static HealthAnalysisFragment getInstance() {
        HealthAnalysisFragment fragment = new HealthAnalysisFragment();
        return fragment;
    }

    /**
     * Hands the adapter to the request, so questionAdapter must already exist. initViews creates
     * it before onViewCreated calls this method.
     */
    private void loadHotQuestions() {
        BaziApi.getQuestionRequest("today_hot_questions",
                getActivity().getApplicationContext(), questionAdapter);
    }

    /**
     * Builds a four-column grid of four analysis entries. Tapping position n asks PageScrollHelper
     * to move to page n, and any position outside 0 to 3 is ignored.
     */
    private void initPersonAnalyzeList(View rootView) {
        personAnalyzeList = rootView.findViewById(R.id.rv_item_bazi_person_analyze);
        personAnalyzeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<GuideBean> mRainDataList = new ArrayList<>();
        mRainDataList.add(new GuideBean(R.drawable.bazi_mingge_mingge, getString(R.string.minggefenxi)));
        mRainDataList.add(new GuideBean(R.drawable.bazi_mingge_caiyun, getString(R.string.caiyunfenxi)));
        mRainDataList.add(new GuideBean(R.drawable.bazi_mingge_emotion, getString(R.string.hunlianjianyi)));
        mRainDataList.add(new GuideBean(R.drawable.bazi_mingge_business, getString(R.string.shiyefazhan)));

        BaseRainAdapter<GuideBean> mRainAdapter = new GuideAdapter(getContext(), mRainDataList);
        personAnalyzeList.setAdapter(mRainAdapter);
        mRainAdapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:
                        PageScrollHelper.setCurPage(HealthAnalysisFragment.this, 0);
                        break;
                    case 1:
                        PageScrollHelper.setCurPage(HealthAnalysisFragment.this, 1);
                        break;
                    case 2:
                        PageScrollHelper.setCurPage(HealthAnalysisFragment.this, 2);
                        break;
                    case 3:
                        PageScrollHelper.setCurPage(HealthAnalysisFragment.this, 3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViews(View view) {
        payLayout = view.findViewById(R.id.bazi_syandjk_pay_lt);
        payLayout.setOnClickListener(this);
        scrollView = view.findViewById(R.id.baZiPersonAnalyzeJianKangNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        // 支付数量
        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setVisibility(View.INVISIBLE);
        TextView viewCount = view.findViewById(R.id.baZiPayDialogViewCountJianKang);
        // Falls back to the default string when the preference key is absent, and formats the
        // count into the localized purchase-count text.
        String heathpDefCount = sp.getString("shiye_buy_persons", "108938");
        viewCount.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), heathpDefCount));

        contentLayout = view.findViewById(R.id.baZiPersonAnalyzeJianKangContent);
        fuFeiLayout = view.findViewById(R.id.baZiPersonAnalyzeJianKangFuFei);
        // 健康养生信息
        keepView = view.findViewById(R.id.baZiPersonAnalyzeJianKangKeep);
        fangWeiView = view.findViewById(R.id.baZiPersonAnalyzeJianKangFangWei);
        yiHuanView = view.findViewById(R.id.baZiPersonAnalyzeJianKangYiHuan);
        yiHuaView = view.findViewById(R.id.baZiPersonAnalyzeJianKangYiHua);
        wuXingView = view.findViewById(R.id.baZiPersonAnalyzeJianKangWuXing);
        sendToUserButton = view.findViewById(R.id.send_to_user_manager);
        sendToUserButton.setOnClickListener(this);
        hotQuestionLayout = view.findViewById(R.id.hot_question);
        yunshiTab = view.findViewById(R.id.yunshiTab);
        yunshiContent = view.findViewById(R.id.yunshiContent);
        yunshiAskLayout = view.findViewById(R.id.yunshiAskMaster);

        dashiImage = view.findViewById(R.id.dashiImg);
        dashiImage.setOnClickListener(this);
        // Tab 0 shows the ask-a-master layout and tab 1 shows the health content; any other
        // position leaves visibility unchanged.
        yunshiTab.setTabClickListener(new CustomTabLayoutView.OnTabClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    yunshiContent.setVisibility(View.GONE);
                    yunshiAskLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    yunshiContent.setVisibility(View.VISIBLE);
                    yunshiAskLayout.setVisibility(View.GONE);
                }
            }
        });

        view.findViewById(R.id.bazi_found_morequestion_btn).setOnClickListener(this);
        payButton = view.findViewById(R.id.baZiPersonAnalyzeJianKangFuFeiButton);
        payButton.setOnClickListener(this);
        moreQuestionList = view.findViewById(R.id.bazi_found_morequestion_list);
        questionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);

        moreQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        moreQuestionList.setAdapter(questionAdapter);

        // An empty online parameter hides the hot question block. Otherwise the value is parsed as
        // JSON, and the block shows only when isJiankang is true.
        String yiqiwen = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (yiqiwen.isEmpty()) {
            hotQuestionLayout.setVisibility(View.GONE);
        } else {
            YiqiwenBeam beam = new Gson().fromJson(yiqiwen, YiqiwenBeam.class);
            if (beam.isJiankang()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);
            }
        }

        // The send-to-user button is visible only while the default person is the example person;
        // onUpdataUser repeats this check.
        if (UserTools.getDefaultPerson(getContext(), false).getIsExample()) {
            sendToUserButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserButton.setVisibility(View.GONE);
        }
        // When the online switch is off (its default), the tab and the ask layout are hidden and
        // the content shows directly. When it is on, the ask layout shows first, matching tab 0.
        if (OnlineConfigUtils.getOpenOrClose("jiankang", getActivity().getApplication(), false)) {
            yunshiTab.setVisibility(View.VISIBLE);
            yunshiContent.setVisibility(View.GONE);
            yunshiAskLayout.setVisibility(View.VISIBLE);
            String[] data = OnlineConfigUtils.getImgUrlAndAction("jiankangYunshi", getActivity().getApplication());
            // The image and URL are replaced only when the config gives exactly two entries: index
            // 0 is the image URL and index 1 is the click target. Otherwise the error placeholder
            // and default URL remain.
            if (data != null && data.length == 2) {
                ImageLoader.getInstance().loadUrlImage(getActivity(), data[0], dashiImage, R.drawable.fslp_loadimage_error);

                jiankangUrl = data[1];
            }
        } else {
            yunshiTab.setVisibility(View.GONE);
            yunshiContent.setVisibility(View.VISIBLE);
            yunshiAskLayout.setVisibility(View.GONE);
        }

    }

    private void loadYunChenData() {
        ContactWrapper person = UserTools.getDefaultPerson(getContext(), false);
        // Gender 1 maps to male, and every other value maps to female, so a gender of 2 or 0 both
        // send female.
        String sex = person.getGender() == 1 ? "male" : "female";


        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), sex,
                "2020", "All", new StringCallback() {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        PaiPanBean bean = CommonUtils.getPaiPanDecode(response);
                        // A null bean means decoding failed; the views keep whatever text they
                        // already had.
                        if (bean == null) {
                            return;
                        }
                        showJianKangData(bean);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Any exception, such as a missing health section, shows the data error toast. Fields set
     * before the failure keep their new text.
     */
    private void showJianKangData(PaiPanBean beam) {
        try {
            wuXingView.setText(beam.getJian_kang_yang_sheng().getZhai_yao());
            yiHuanView.setText(beam.getJian_kang_yang_sheng().getYi_huan_ji_bing());
            yiHuaView.setText(beam.getJian_kang_yang_sheng().getYi_fa_zheng_zhuang());
            keepView.setText(DataFormatUtils.formatCutListData(beam.getJian_kang_yang_sheng().getBao_chi_jian_kang()));
            fangWeiView.setText(beam.getJian_kang_yang_sheng().getSheng_huo_qi_ju());
        } catch (Exception e) {
            Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 隐藏、显示内容
     */
    private void showContent(boolean isBoolean) {
        // Exactly one of the two layouts is visible: the content when true, the paid teaser when
        // false.
        contentLayout.setVisibility(isBoolean ? View.VISIBLE : View.GONE);
        fuFeiLayout.setVisibility(isBoolean ? View.GONE : View.VISIBLE);
    }

    /**
     * A null payLayout means the views are not created yet, so the call does nothing. A null
     * purchase hides the bar, just as a completed purchase does.
     */
    public void hiddenPay(ContactPurchase contactPurchase) {
        if (payLayout == null) return;
        if (contactPurchase == null) {
            payLayout.setVisibility(View.GONE);
            return;
        }
        if (contactPurchase.isBuyJianKangYangSheng()) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The pay button and the pay bar start the same purchase. The pay service is created
        // lazily, and this fragment is registered as listener so onPaySuccess receives the result.
        if (v == payButton || v == payLayout) {
            if (mPayService == null) {
                mPayService = getPayService2();
            }
            ContactWrapper wrapper = getGlobalPersonMap2();
            mPayService.setVersionPayListener(this);
            mPayService.goToPayJianKangYangSheng(wrapper);
            MobclickAgent.onEvent(mContext, AppConstants.StatEvents.PARAMS_CLICK_JIANKAN);
            // Only the pay bar logs an extra event, with a different name depending on whether the
            // fragment was given arguments.
            if (v == payLayout) {
                if (getArguments() != null) {
                    MobclickAgent.onEvent(mContext, "V330_gerenfenxi_health_taocan_click_home");
                } else {
                    MobclickAgent.onEvent(mContext, "V330_gerenfenxi_health_taocan_click");
                }
            }
        } else if (v.getId() == R.id.bazi_found_morequestion_btn) {
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.askservice.example/scIndex", false, true);
        } else if (v == sendToUserButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v == dashiImage) {
            CommonUtils.addTongji(getContext().getApplicationContext(), "v337_geren_jiankang_laoshi");
            NotificationActivity.gotoOnlineListPage(getContext(), jiankangUrl, false, true);
        } else if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_person_analyze_jiankang, null);
    }

    @Override
    public void onPaySuccess(String productId) {
        // A product matching the second package entry triggers UserTools.sendMessage. Any other
        // product refreshes this page's purchase state and content.
        if (productId.equals(BaZiPayFragment.personAnalyzeTaoCan[1])) {
            UserTools.sendMessage();
        } else {
            // 支付成功,更新购买
            refreshContentData();
        }
    }

    @Override
    public void onUpdataUser() {
        // After the user changes, the button visibility is recomputed, content is reloaded for the
        // new person, and the scroll resets to the top.
        if (UserTools.getDefaultPerson(getContext(), false).getIsExample()) {
            sendToUserButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserButton.setVisibility(View.GONE);
        }
        refreshContentData();
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must come first, because refreshContentData uses contentLayout, fuFeiLayout
        // and payLayout, and loadHotQuestions needs the adapter created there.
        initViews(view);
        refreshContentData();
        downGuideView = GuideUtils.addGulde(view);
        initPersonAnalyzeList(view);
        loadHotQuestions();
    }

    @Override
    public void onVisible(boolean isVisible) {
        if (isVisible) {
            ClickLog.scanStart("健康养生");
        } else {
            ClickLog.scanEnd("健康养生");
        }
    }

    /**
     * Returns without changing any view when there is no purchase record. Otherwise the sample
     * person or a bought health package triggers loading and shows the content; anything else
     * shows the teaser.
     */
    public void refreshContentData() {
        // 钱的判断
        ContactPurchase mPurchase = getPersonOrderMap();
        if (mPurchase == null) {
            return;
        }
        boolean iSMessage = UserTools.isSamplePerson(mContext);// 测试数据,
        if (iSMessage || mPurchase.isBuyJianKangYangSheng()) {
            loadYunChenData();
            showContent(true);
        } else {
            showContent(false);
        }

        // The pay bar is changed only while the fragment is visible to the user; when hidden, its
        // visibility is left as it was.
        if (iSMessage || mPurchase.isBuyJianKangYangSheng()) {
            if (userVisible) {
                payLayout.setVisibility(View.GONE);
            }
        } else {
            if (userVisible) {
                payLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void sendToWebListen(String url, String name) {
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }

    /**
     * Each visibility change also starts or ends the browse timing in onVisible, and becoming
     * visible logs a click event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getContext(), "V308_Analysis_health_Click");
        }
    }
}
