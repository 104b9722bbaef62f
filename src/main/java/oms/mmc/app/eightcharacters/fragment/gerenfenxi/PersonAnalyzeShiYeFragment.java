/*
 * Shows a paid career-analysis page for the app's default person. When the view is created, it
 * binds the widgets and then chooses between the analysis content and a payment prompt, based on a
 * purchase record or whether the person is the sample person. It also adds a four-tile grid for
 * jumping to sibling pages and loads a hot-question list. Analysis text is fetched with a BaziApi
 * request, decoded into a PaiPanBean and written into four text views and three image slots. A
 * payment result, a switch of the default person, or a change in visibility feeds back into
 * refreshData, stats events or the ClickLog pairing.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi;

import android.content.Intent;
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
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.entity.GuideBean;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.DataFormatUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.version.PayVersionListener;

/**
 * Implements click, payment, user-switch, visibility and web listeners, and so receives callbacks
 * from the pay service, UserTools, the hot-question adapter and the fragment's own visibility
 * changes.
 */
public class PersonAnalyzeShiYeFragment extends BaseFragment
        implements View.OnClickListener, PayVersionListener, UserTools.UserListener, VisibilityListener, WebListener {
    /**
     * Builds the fragment with no arguments. onClick tests getArguments() to pick between two
     * stats events, so an instance made here logs the non-home event unless arguments are attached
     * later.
     */
    public static PersonAnalyzeShiYeFragment getInstance() {
        return new PersonAnalyzeShiYeFragment();
    }

    private LinearLayout contentLayout;
    private LinearLayout fuFeiLayout;
    private TextView chengJiuView, faZhanView, fangXiangView, yunShiView;
    private TextView sanHeLeftView, sanHeTwoView, sanHeRightView;
    private ImageView sanHeLeftImage, sanHeTwoImage, sanHeRightImage;
    private RelativeLayout payLayout;
    private Button fenXiFuFeiButton;
    private NestedScrollView scrollView;
    private RecyclerView moreQuestionList;
    private HotQuestionAdapter questionAdapter;
    private ConstraintLayout hotQuestionLayout;
    private Button manageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_person_analyze_shiye_develop, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run first, because refreshData writes to contentLayout, fuFeiLayout and
        // payLayout, and loadHotQuestions passes questionAdapter, all of which are assigned there.
        initViews(view);
        refreshData();

        downGuideView = GuideUtils.addGulde(view);
        initPersonAnalyzeList(view);

        loadHotQuestions();
    }

    private void loadHotQuestions(){
        // Passes the adapter built in initViews together with a fixed request key. getActivity()
        // is non-null here because this runs from onViewCreated.
        BaziApi.getQuestionRequest("today_hot_questions", getActivity().getApplicationContext(), questionAdapter);
    }

    private RecyclerView personAnalyzeList;
    /**
     * Sets up a four-column grid holding four tiles, so the tiles fill exactly one row. A tap
     * calls PageScrollHelper.setCurPage with a page index chosen by the tile position.
     */
    private void initPersonAnalyzeList(View mView) {
        personAnalyzeList = mView.findViewById(R.id.rv_item_bazi_person_analyze);

        personAnalyzeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<GuideBean> guideList = new ArrayList<>();
        guideList.add(new GuideBean(R.drawable.bazi_mingge_mingge, getString(R.string.minggefenxi)));
        guideList.add(new GuideBean(R.drawable.bazi_mingge_caiyun, getString(R.string.caiyunfenxi)));
        guideList.add(new GuideBean(R.drawable.bazi_mingge_emotion, getString(R.string.hunlianjianyi)));
        guideList.add(new GuideBean(R.drawable.bazi_mingge_health, getString(R.string.jiankuangyangsheng)));

        BaseRainAdapter<GuideBean> adapter = new GuideAdapter(getContext(), guideList);
        personAnalyzeList.setAdapter(adapter);

        adapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:
                        PageScrollHelper.setCurPage(PersonAnalyzeShiYeFragment.this, 0);
                        break;
                    case 1:
                        PageScrollHelper.setCurPage(PersonAnalyzeShiYeFragment.this, 1);
                        break;
                    case 2:
                        PageScrollHelper.setCurPage(PersonAnalyzeShiYeFragment.this, 2);
                        break;
                    case 3:
                        // The fourth tile maps to index 4, not 3. For example, a tap at position 3
                        // moves to page 4, so the page index is not always equal to the position.
                        PageScrollHelper.setCurPage(PersonAnalyzeShiYeFragment.this, 4);
                        break;
                }
            }
        });

    }

    /**
     * Looks up every widget field used later, wires this fragment as the click listener for the
     * pay area, the pay button, the manage button, the page arrows and the more-questions button,
     * and sets the visibility of the hot-question section and the manage button.
     */
    private void initViews(View mView) {
        payLayout = mView.findViewById(R.id.bazi_syandjk_pay_lt);
        payLayout.setOnClickListener(this);
        scrollView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        mView.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        mView.findViewById(R.id.bazi_next_page).setOnClickListener(this);

        TextView textView = mView.findViewById(R.id.baZiPayDialogViewCountShiYe);
        // The buyer count comes from shared preferences under a fixed key. A default string is
        // used when the key is absent, and the value is inserted into a format resource.
        String str = sp.getString("shiye_buy_persons", "108938");
        textView.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), str));
        contentLayout = mView.findViewById(R.id.baZiPersonAnalyzeShiYeContent);
        fuFeiLayout = mView.findViewById(R.id.baZiPersonAnalyzeShiYeFuFei);
        chengJiuView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeChengJiu);
        faZhanView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeFaZhan);
        fangXiangView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeFangXiang);
        yunShiView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeYunShi);
        sanHeLeftView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeLeft);
        sanHeTwoView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeTwo);
        sanHeRightView = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeRight);

        sanHeLeftImage = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeLeftIv);
        sanHeTwoImage = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeTwoIv);
        sanHeRightImage = mView.findViewById(R.id.baZiPersonAnalyzeShiYeSanHeRightIv);

        fenXiFuFeiButton = mView.findViewById(R.id.baZiPersonAnalyzeShiYeFenXiFuFeiButton);
        fenXiFuFeiButton.setOnClickListener(this);

        manageButton = mView.findViewById(R.id.send_to_user_manager);
        manageButton.setOnClickListener(this);

        // 免费一起问
        hotQuestionLayout = mView.findViewById(R.id.hot_question);
        mView.findViewById(R.id.bazi_found_morequestion_btn).setOnClickListener(this);
        moreQuestionList = mView.findViewById(R.id.bazi_found_morequestion_list);
        questionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);
        moreQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        moreQuestionList.setAdapter(questionAdapter);

        // An empty online parameter hides the hot-question section. Otherwise the value is parsed
        // as JSON into YiqiwenBeam, and its isShiye flag decides visibility. Malformed JSON makes
        // Gson throw here.
        String yQWPermission = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (yQWPermission.isEmpty()) {
            hotQuestionLayout.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            YiqiwenBeam beam = gson.fromJson(yQWPermission, YiqiwenBeam.class);
            if (beam.isShiye()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);
            }
        }

        // 判断是否是处于云端样本人
        ContactWrapper chineseCalendar = UserTools.getDefaultPerson(getContext(), false);
        // The manage button appears only for a sample person. onUpdataUser repeats this same check
        // after the default person changes.
        if (chineseCalendar.getIsExample()) {
            // 出现管理按钮
            manageButton.setVisibility(View.VISIBLE);
        } else {
            manageButton.setVisibility(View.GONE);
        }

    }

    /**
     * Sends one request built from the default person: their name and birthday, a gender string,
     * the current year and the mode "All". The result reaches the screen only through the callback
     * below.
     */
    private void loadAnalysisData() {
        // 加载解析数据
        String modeType = "All";
        ContactWrapper chineseCalendar = UserTools.getDefaultPerson(getContext(), false);
        // The year sent with the request is the current one, which the recent career reading follows.
        String ganZhi = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        String gender = "male";
        // Gender 1 maps to "male", and every other value maps to "female". For example, 0 or 2
        // both send "female".
        if (chineseCalendar.getGender() == 1) {
            gender = "male";
        } else {
            gender = "female";
        }

        // A cached response goes through the same onSuccess path as a network response, so a cache
        // hit renders the page the same way. An error shows a toast, and a response that decodes
        // to null is dropped without any message.
        BaziApi.getYunChenREquest(chineseCalendar.getName(), chineseCalendar.getBirthday(), gender, ganZhi, modeType, new StringCallback() {

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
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

            @Override
            public void onSuccess(Response<String> response) {
                PaiPanBean paiPanBean = CommonUtils.getPaiPanDecode(response);
                if (paiPanBean == null) return;
                showAnalysisData(paiPanBean);
            }
        });

    }

    /**
     * Fills the four text views first, then the three image slots. The slots are filled only when
     * the list is non-null and has at least three entries, and entries after the third are
     * ignored. For example, a two-entry list updates the text but leaves the slots showing
     * whatever they held before. Any exception, such as a null career section, is caught and shown
     * as a data-error toast.
     */
    private void showAnalysisData(PaiPanBean paiPanBean) {
        try {
            chengJiuView.setText(paiPanBean.getShi_ye_fa_zhan().getShi_ye_cheng_jiu());

            faZhanView.setText(DataFormatUtils.formatCutListData(paiPanBean.getShi_ye_fa_zhan().getFa_zhan_zhi_ye()));
            fangXiangView.setText(paiPanBean.getShi_ye_fa_zhan().getZhi_ye_fang_xiang());
            yunShiView.setText(paiPanBean.getShi_ye_fa_zhan().getJin_qi_shi_ye_yun());

            if (paiPanBean.getShi_ye_fa_zhan().getSan_cai_gui_ren() == null) return;
            List<PaiPanBean.ShiYeFaZhanBean.SanCaiGuiRenBean> list = paiPanBean.getShi_ye_fa_zhan().getSan_cai_gui_ren();
            if (list.size() < 3) return;
            sanHeLeftView.setText(list.get(0).getSheng_xiao());
            ImageLoader.getInstance().loadUrlImage(getActivity(), list.get(0).getPhoto_url(), sanHeLeftImage, 0);
            sanHeTwoView.setText(list.get(1).getSheng_xiao());
            ImageLoader.getInstance().loadUrlImage(getActivity(), list.get(1).getPhoto_url(), sanHeTwoImage, 0);
            sanHeRightView.setText(list.get(2).getSheng_xiao());
            ImageLoader.getInstance().loadUrlImage(getActivity(), list.get(2).getPhoto_url(), sanHeRightImage, 0);
        } catch (Exception e) {
            Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshAnalysisData() {
        loadAnalysisData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);

        if (isVisibleToUser) {
            // 事业发展
            MobclickAgent.onEvent(getContext(), "V308_Analysis_Career_Click");
        }
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // scanStart and scanEnd use the same label, so each visible period is bracketed by one
            // start and one end.
            ClickLog.scanStart("\u4e8b\u4e1a\u53d1\u5c55");
        } else {
            ClickLog.scanEnd("\u4e8b\u4e1a\u53d1\u5c55");
        }
    }

    /**
     * Exactly one of the two layouts is visible: the analysis content or the paid layout.
     */
    private void showContent(boolean isShowContent) {
        contentLayout.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        fuFeiLayout.setVisibility(isShowContent ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing until initViews has bound payLayout. A null purchase record hides the pay area.
     * Otherwise the area shows only while the career analysis has not been bought.
     */
    public void hiddenPay(ContactPurchase personWrapper) {
        if (payLayout == null) return;
        if (personWrapper == null) {
            payLayout.setVisibility(View.GONE);
            return;
        }
        if (personWrapper.isBuyShiYeFenXi()) {
            payLayout.setVisibility(View.GONE);
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Creates the pay service lazily on the first click and reuses it afterwards. It registers
        // this fragment before starting the purchase so that onPaySuccess receives the result.
        // Both the button and the pay area log the same click event, and the pay area adds a
        // second event chosen by whether arguments exist.
        if (view == fenXiFuFeiButton || view == payLayout) {
            if (mPayService == null) mPayService = getPayService2();
            ContactWrapper person = getGlobalPersonMap2();
            mPayService.setVersionPayListener(this);
            // 商业
            mPayService.goToPayShiYeFenXi(person);
            MobclickAgent.onEvent(mContext, AppConstants.StatEvents.PARAMS_CLICK_SHIYE);
            if (view == payLayout) {
                if (getArguments() != null) {
                    MobclickAgent.onEvent(mContext, "V330_gerenfenxi_shiye_taocan_click_home");
                } else {
                    MobclickAgent.onEvent(mContext, "V330_gerenfenxi_shiye_taocan_click");
                }
            }
        } else if (view.getId() == R.id.bazi_found_morequestion_btn) {
            // Opens the online question list page with two boolean flags.
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.questions.example/scIndex", false, true);
        } else if (view == manageButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // SINGLE_TOP keeps a second instance from being created when UpdatePersonActivity is
            // already on top of the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (view.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        }
    }

    @Override
    public void onPaySuccess(String result) {
        // A result equal to the second package entry triggers UserTools.sendMessage. Any other
        // result calls refreshData, which re-reads the purchase record and, once the analysis
        // counts as bought, loads and shows it.
        if (result.equals(BaZiPayFragment.personAnalyzeTaoCan[1])) {
            UserTools.sendMessage();
        } else {
            refreshData();
        }
    }

    @Override
    public void onUpdataUser() {
        //User ：切换命主
        ContactWrapper chineseCalendar = UserTools.getDefaultPerson(getContext(), false);
        // The default person may have changed, so the sample-person check runs again before the
        // data is refreshed.
        if (chineseCalendar.getIsExample()) {
            // 出现管理按钮
            manageButton.setVisibility(View.VISIBLE);
        } else {
            manageButton.setVisibility(View.GONE);
        }

        refreshData();
        // Scrolls back to the top so the newly selected person's page starts at its beginning
        // rather than at the old offset.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    public void refreshData() {
        // Returns without changing any view when there is no purchase record.
        ContactPurchase personWrapper = getPersonOrderMap();
        if (personWrapper == null) return;

        boolean isSamplePerson = UserTools.isSamplePerson(mContext);
        // A sample person or a bought analysis both unlock the content: the data is fetched and
        // the content layout is shown. Otherwise the paid layout is shown and no request is made.
        if (isSamplePerson || personWrapper.isBuyShiYeFenXi()) {
            refreshAnalysisData();
            showContent(true);
        } else {
            showContent(false);
        }

        if (isSamplePerson || personWrapper.isBuyShiYeFenXi()) {
            // payLayout is toggled only while userVisible is true, so a refresh on a page that is
            // not visible leaves its pay area as it was.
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
    public void sendToWebListen(String url, String title) {
        // Opens the given URL through the same online list page used by the more-questions button,
        // using the three-argument form with one false flag.
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }


}
