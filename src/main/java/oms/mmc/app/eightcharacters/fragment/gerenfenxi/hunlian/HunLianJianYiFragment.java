/*
 * Renders the marriage-and-love advice page of a personal analysis. `onCreate` builds a
 * `HunLianPresenter` and registers with `UserTools`. `onViewCreated` binds every view and only
 * then calls `refreshData`, because the presenter writes back through the `HunLianView` setters,
 * which dereference those fields. `refreshData` also starts `requestYunChenData`, whose
 * `PaiPanBean` result `fillHunLianData` writes into the same text views, so presenter output and
 * network data share those fields. A change of default person triggers `onUpdataUser`, which
 * refreshes everything and scrolls to the top. Scroll and visibility events feed the presenter,
 * the grey guide view, `PageScrollHelper` and page analytics.
 */
package oms.mmc.app.eightcharacters.fragment.gerenfenxi.hunlian;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.OnItemClickListener;
import oms.mmc.app.eightcharacters.adapter.HotQuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.GuideAdapter;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.entity.GuideBean;
import oms.mmc.app.eightcharacters.entity.PaiPanBean;
import oms.mmc.app.eightcharacters.entity.Peach;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.fragment.gerenfenxi.presenter.HunLianPresenter;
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
import oms.mmc.span.SpanTextParser;

/**
 * 婚恋建议
 */
public class HunLianJianYiFragment extends BaseFragment implements HunLianView, View.OnClickListener,
        NestedScrollView.OnScrollChangeListener, UserTools.UserListener, VisibilityListener, WebListener {

    /**
     * 婚恋建议Presenter
     */
    private HunLianPresenter presenter;

    /**
     * Scroll events from this view go to `onScrollChange`. `onUpdataUser` resets it to the top
     * after the person changes.
     */
    private NestedScrollView scrollView;
    /**
     * 一键支付布局
     */
    private View yiJianPayView;

    /**
     * 情感分析 未支付布局
     */
    private LinearLayout qingGanFenXiPayLayout;
    /**
     * 情感分析 支付内容
     */
    private LinearLayout qingGanFenXiContent;
    /**
     * 感情发展未支付布局
     */
    private RelativeLayout ganQingFaZhanPayLayout;
    /**
     * 感情发展 支付内容
     */
    private LinearLayout ganQingFaZhanContent;

    /**
     * 恋爱时机 未支付布局
     */
    private LinearLayout lianAiShiJiPayLayout;
    /**
     * 恋爱时机 支付内容
     */
    private LinearLayout lianAiShiJiContent;
    /**
     * 婚姻时机 未支付布局
     */
    private LinearLayout hunYinShiJiPayLayout;
    /**
     * 婚姻时机 支付内容
     */
    private LinearLayout hunYinShiJiContent;
    /**
     * 情感分析 支付按钮
     */
    private Button qingGanFenXiPayButton;
    /**
     * 感情发展 支付按钮
     */
    private Button ganQingFaZhanPayButton;
    /**
     * 恋爱时机 支付按钮
     */
    private Button lianAiShiJiPayButton;
    /**
     * 婚姻时机 支付按钮
     */
    private Button hunYinShiJiPayButton;
    /**
     * 情感分析 视图
     */
    private View qingGanFenXiView;
    /**
     * 恋爱时机 视图
     */
    private View lianAiView;
    /**
     * 婚姻时机 视图
     */
    private View hunYinView;
    /**
     * 感情发展 视图
     */
    private View ganQingFaZhanView;
    /**
     * 更多问答布局是否显示
     */
    private ConstraintLayout hotQuestionLayout;
    /**
     * 示例八字去管理页按钮
     */
    private Button sendToUserManagerButton;
    /**
     * 更多问答列表
     */
    private RecyclerView moreQuestionList;
    /**
     * 更多问答Adapter
     */
    private HotQuestionAdapter moreQuestionAdapter;
    /**
     * Four-column grid of shortcuts to the other analysis pages; its click mapping is set in
     * `setupAnalyzeGrid`.
     */
    private RecyclerView analyzeItemList;
    /**
     * Handed to the presenter through `getContentView`.
     */
    private LinearLayout contentLayout;
    /**
     * 情感分析人数
     */
    private TextView qingGanCountText;
    /**
     * 感情发展人数
     */
    private TextView ganQingCountText;
    /**
     * 恋爱时机人数
     */
    private TextView lianAiCountText;
    /**
     * 婚姻时机人数
     */
    private TextView hunYinCountText;
    // 灰色引导
    private DownGuideView downGuideView3;
    //是否是可见状态
    private boolean userVisible2;
    /**
     * 爱情分析的第一段文字
     */
    private TextView aiQingText;

    /**
     * 命带桃花的标题
     */
    private TextView mingDaiTaoHuaText;
    /**
     * 桃花容器viewgroup
     */
    private LinearLayout taoHuaLayout;
    /**
     * 婚配的副标题
     */
    private TextView hunPeiSubTitleText;
    /**
     * 婚配的内容
     */
    private TextView hunPeiContentText;

    /**
     * 上上等
     */
    private TextView shangShangDengText;
    /**
     * 上等
     */
    private TextView shangDengText;
    /**
     * 中等
     */
    private TextView zhongDengText;
    /**
     * 中下等
     */
    private TextView zhongXiaDengText;
    /**
     * 下等
     */
    private TextView xiaDengText;
    /**
     * 下下等
     */
    private TextView xiaXiaDengText;
    /**
     * 最适合的生肖
     */
    private TextView zuiShiShengXiaoText;
    /**
     * 命中感情
     */
    private TextView mingZhongGanQingText;
    /**
     * 性格特征
     */
    private TextView xingGeTeZhengText;

    /**
     * 身高体型
     */
    private TextView shenGaoTiXingText;
    /**
     * 较好年份：恋爱
     */
    private TextView lianAiWellYearText;
    /**
     * 一般时机
     */
    private TextView lianAiNormalYearText;
    /**
     * Filled only by `setLianAiTip2Content`, from a fixed string resource parsed into spans, not
     * from network data.
     */
    private TextView lianAiTip2Text;
    /**
     * 较好年份 结婚
     */
    private TextView hunYinWellYearText;
    /**
     * 一般时机
     */
    private TextView hunYinNormalYearText;
    /**
     * 婚姻时机的提示
     */
    private TextView hunYinTipText;

    /**
     * Sets no arguments, so `getArguments()` stays null unless the caller adds some; `onClick`
     * uses that to choose between two analytics event names.
     */
    public static HunLianJianYiFragment getInstance() {
        return new HunLianJianYiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container; the fragment framework attaches the returned view.
        View contentView = inflater.inflate(R.layout.bazi_person_analyze_hunlianjianyi, null);

        return contentView;
    }


    /**
     * Binding order matters: all `findViewById` calls and `bind*` helpers run before
     * `refreshData`, because the presenter callbacks it triggers write into these fields.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Starts as the layout defines it. Later only `showYiJianPayButton` (while the page is
        // user-visible) and `hiddenPay` change its visibility.
        yiJianPayView = view.findViewById(R.id.baZiPersonAnalyzeHunLianYiJianPay);
        yiJianPayView.setOnClickListener(this);
        scrollView = view.findViewById(R.id.baZiPersonAnalyzeHunLianNestedScrollView);
        scrollView.setOnScrollChangeListener(this);
        view.findViewById(R.id.bazi_previous_page).setOnClickListener(this);
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);
        qingGanFenXiPayButton = view.findViewById(R.id.baZiPersonAnalyzeQingGanFenXiFuFeiButton);
        qingGanFenXiPayButton.setOnClickListener(this);

        ganQingFaZhanPayButton = view.findViewById(R.id.baZiPersonAnalyzeGanQingFaZhanFuFeiButton);
        ganQingFaZhanPayButton.setOnClickListener(this);

        lianAiShiJiPayButton = view.findViewById(R.id.baZiPersonAnalyzeLianAiShiJiFuFeiButton);
        lianAiShiJiPayButton.setOnClickListener(this);

        hunYinShiJiPayButton = view.findViewById(R.id.baZiPersonAnalyzeHunYinShiJiFuFeiButton);
        hunYinShiJiPayButton.setOnClickListener(this);

        hotQuestionLayout = view.findViewById(R.id.hot_question);
        contentLayout = view.findViewById(R.id.hunLianContentView);
        sendToUserManagerButton = view.findViewById(R.id.send_to_user_manager);
        sendToUserManagerButton.setOnClickListener(this);

        moreQuestionList = view.findViewById(R.id.bazi_found_morequestion_list);
        // The adapter starts empty and is filled by `requestTodayHotQuestions` once
        // `onActivityCreated` runs; the fragment itself is passed as the second argument.
        moreQuestionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);
        moreQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        moreQuestionList.setAdapter(moreQuestionAdapter);

        view.findViewById(R.id.bazi_found_morequestion_btn).setOnClickListener(this);

        //情感分析里面的
        bindQingGanFenXiViews(view);
        //感情发展
        bindGanQingViews(view);

        //恋爱的view
        bindLianAiViews(view);
        //婚姻的view
        bindHunYinViews(view);

        //四个模块跳转的
        setupAnalyzeGrid(view);

        // Needs `presenter`, which already exists because `onCreate` always runs before
        // `onViewCreated`.
        refreshData();
        // 引导
        downGuideView3 = GuideUtils.addGulde(view);

        // Reads a JSON online parameter with an empty default. An empty value hides the
        // hot-question block, and only a parsed bean whose `isHunlian()` is true shows it.
        String jsonopen = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (!jsonopen.isEmpty()) {
            Gson gson = new Gson();
            YiqiwenBeam yiqiwenBeam = gson.fromJson(jsonopen, YiqiwenBeam.class);
            if (yiqiwenBeam.isHunlian()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);

            }
        } else {
            hotQuestionLayout.setVisibility(View.GONE);
        }
        // Same rule as in `refreshData`: the button to the person manager shows only while the
        // default person is the example chart.
        if (UserTools.getDefaultPerson(getContext(), false).getIsExample()) {
            sendToUserManagerButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserManagerButton.setVisibility(View.GONE);
        }
    }

    //获取热点问答数据
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation; `onUpdataUser` does not repeat this request.
        requestTodayHotQuestions();
    }

    /**
     * 获取大家都在问的数据
     */
    private void requestTodayHotQuestions() {
        // Needs an attached activity for the application context. The adapter is passed in so the
        // request can deliver its items into it.
        BaziApi.getQuestionRequest("today_hot_questions", getActivity().getApplicationContext(), moreQuestionAdapter);
    }

    /**
     * Rebuilds everything that depends on the default person; called from `onViewCreated` and
     * again from `onUpdataUser`.
     */
    private void refreshData() {
        // The `UserTools` listener can fire while the fragment is not attached, when
        // `getContext()` would be null; this guard skips the refresh then.
        if (!isAdded()) {
            return;
        }
        if (UserTools.getDefaultPerson(getContext(), false).getIsExample()) {
            sendToUserManagerButton.setVisibility(View.VISIBLE);
        } else {
            sendToUserManagerButton.setVisibility(View.GONE);
        }
        // The four purchase-count loads call back into `setHunLianFirstSubmitText` through
        // `setHunLianFourthSubmitText`, one text view each.
        presenter.loadFirstSubmitText();
        presenter.loadSecondSubmitText();
        presenter.loadThirdSubmitText();
        presenter.loadFourthSubmitText();
        // Asynchronous. Its result arrives later and overwrites the same text views through
        // `fillHunLianData`.
        requestYunChenData();
        presenter.loadHunYinTipContent();
        presenter.doAction();

    }

    @Override
    public void setHunLianFirstSubmitText(String content) {
        // All four count setters insert `content` into the same format resource, so a `content` of
        // "1234" yields that resource with 1234 substituted.
        qingGanCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), content));
    }

    @Override
    public void setHunLianSecondSubmitText(String content) {
        ganQingCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), content));
    }

    @Override
    public void setHunLianThirdSubmitText(String content) {
        lianAiCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), content));
    }

    @Override
    public void setHunLianFourthSubmitText(String content) {
        hunYinCountText.setText(String.format(getString(R.string.bazi_person_analyze_caiyun_fufei_submit_persons), content));
    }

    @Override
    public void showQingGanFenXiContent(boolean show) {
        // The fields are null until `onViewCreated` binds them, so a presenter call before then is
        // ignored.
        if (qingGanFenXiContent == null || qingGanFenXiPayLayout == null) {
            return;
        }
        // Content and pay prompt are mutually exclusive: true shows the paid content and hides the
        // pay layout, false does the reverse.
        qingGanFenXiContent.setVisibility(show ? View.VISIBLE : View.GONE);
        qingGanFenXiPayLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showGanQingFaZhanContent(boolean show) {
        if (ganQingFaZhanContent == null || ganQingFaZhanPayLayout == null) {
            return;
        }
        ganQingFaZhanContent.setVisibility(show ? View.VISIBLE : View.GONE);
        ganQingFaZhanPayLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLianAiShiJiContent(boolean show) {
        if (lianAiShiJiContent == null || lianAiShiJiPayLayout == null) {
            return;
        }
        lianAiShiJiContent.setVisibility(show ? View.VISIBLE : View.GONE);
        lianAiShiJiPayLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public LinearLayout getContentView() {
        // Returns null before `onViewCreated` has bound the layout.
        return contentLayout;
    }

    @Override
    public void showHunYinShiJiContent(boolean show) {
        if (hunYinShiJiContent == null || hunYinShiJiPayLayout == null) {
            return;
        }
        hunYinShiJiContent.setVisibility(show ? View.VISIBLE : View.GONE);
        hunYinShiJiPayLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getQingGanFenXiView() {
        // These section getters return the bound section roots, or null before the view exists.
        return qingGanFenXiView;
    }

    @Override
    public View getLianAiShiJiView() {
        return lianAiView;
    }


    @Override
    public View getHunYinShiJiView() {
        return hunYinView;
    }

    @Override
    public View getGanQingFaZhanView() {
        return ganQingFaZhanView;
    }

    @Override
    public void showShareButton(boolean show) {
    }

    @Override
    public void setYiJianPayButtonText(String text) {
    }

    @Override
    public void setAiQingFenXi(String content) {
        aiQingText.setText(content);
    }

    @Override
    public void setMingDaiTaoHua(String content) {
        mingDaiTaoHuaText.setText(content);
    }

    /**
     * Clears the peach container, then inflates one row per `Peach` with name, introduction and a
     * drawable resource as the photo background. An empty list just leaves the container empty.
     */
    @Override
    public void setTaoHuaView(List<Peach> listPeach) {
        try {
            taoHuaLayout.removeAllViews();
        } catch (Exception e) {
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < listPeach.size(); i++) {
            // Inflated without a parent, unlike `setTaoHuaItem`, which passes the container with
            // attach=false.
            View peachItemView = inflater.inflate(R.layout.eightcharacters_peach_listview_item, null);
            TextView peachName = peachItemView.findViewById(R.id.peachName_textView_peach_item);
            TextView peachIntro = peachItemView.findViewById(R.id.peachIntroduction_textView_peach_item);
            ImageView peachPhoto = peachItemView.findViewById(R.id.peachPhoto_imageView_peach_item);
            Peach peach = listPeach.get(i);
            peachName.setText(peach.getName());
            peachIntro.setText(peach.getIntroduction());
            peachPhoto.setBackgroundResource(peach.getPhotoId());
            taoHuaLayout.addView(peachItemView);

        }
    }

    @Override
    public void setWuXingHunPeiSubTitle(String text) {
        hunPeiSubTitleText.setText(text);
    }

    @Override
    public void setWuXingHunPeiContent(String text) {
        hunPeiContentText.setText(text);
    }

    /**
     * Needs at least seven entries or it throws. Index 0 is the best-matching zodiac; indexes 1 to
     * 6 fill the grades from top to bottom.
     */
    @Override
    public void setHunPeiShengXiao(String[] arrayText) {
        zuiShiShengXiaoText.setText(arrayText[0]);
        shangShangDengText.setText(arrayText[1]);
        shangDengText.setText(arrayText[2]);
        zhongDengText.setText(arrayText[3]);
        zhongXiaDengText.setText(arrayText[4]);
        xiaDengText.setText(arrayText[5]);
        xiaXiaDengText.setText(arrayText[6]);
    }

    @Override
    public void setMingZhongGanQing(String content) {
        mingZhongGanQingText.setText(content);
    }

    @Override
    public void setXingGeTeZheng(String content) {
        xingGeTeZhengText.setText(content);
    }

    @Override
    public void setShenGaoTiXing(String content) {
        shenGaoTiXingText.setText(content);
    }

    @Override
    public void setLianAiWellYear(String content) {
        lianAiWellYearText.setText(content);
    }

    @Override
    public void setLianAiNormalYear(String content) {
        lianAiNormalYearText.setText(content);
    }

    //恋爱的tips2 单独设置
    @Override
    public void setLianAiTip2Content() {
        // `SpanTextParser` turns markup in the string resource into spans. `LinkMovementMethod` is
        // set so clickable spans react to taps.
        SpanTextParser spannedString = new SpanTextParser(getContext().getApplicationContext());
        lianAiTip2Text.setMovementMethod(new LinkMovementMethod());
        lianAiTip2Text.setText(spannedString.getTextSpannableString(getString(R.string.bazi_person_analyze_hunlian_fenxi_lianai_tips2)));
    }

    @Override
    public void setHunYinTipContent(SpannableString contentSpan) {
        // Unlike most setters here, this one tolerates being called before the view is bound.
        if (hunYinTipText != null) {
            hunYinTipText.setMovementMethod(new LinkMovementMethod());
            hunYinTipText.setText(contentSpan);
        }


    }

    @Override
    public void setHunYinWellYear(String content) {
        hunYinWellYearText.setText(content);
    }

    @Override
    public void setHunYinNormalYear(String content) {
        hunYinNormalYearText.setText(content);
    }

    /**
     * Unregistering pairs with the `registerListener` call in `onCreate`, so `onUpdataUser` no
     * longer reaches this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTools.unRegisterListener(this);
        taoHuaLayout.removeAllViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists; its first view calls come from
        // `refreshData` in `onViewCreated`.
        presenter = new HunLianPresenter(getActivity(), this);
        UserTools.registerListener(this);
    }

    @Override
    public String getTipString(int type) {
        // Maps the section type to a string resource via `getTipStringRes` and resolves it; needs
        // an attached fragment for `getResources()`.
        return getResources().getString(getTipStringRes(type));
    }

    /**
     * 获取tips的id
     *
     * @param type
     * @return
     */
    private int getTipStringRes(int type) {
        // Type 0, and any unmatched value, resolves to the emotion-analysis tip. 1, 2 and 3 pick
        // the relationship, love-timing and marriage-timing tips, so type 7 also falls back to the
        // emotion-analysis tip.
        int id = R.string.bazi_person_analyze_hunlian_fenxi_qinggan;
        if (type == 1) {
            id = R.string.bazi_person_analyze_hunlian_fenxi_ganqingdep;
        } else if (type == 2) {
            id = R.string.bazi_person_analyze_hunlian_fenxi_lianai;
        } else if (type == 3) {
            id = R.string.bazi_person_analyze_hunlian_fenxi_hunyin;
        }
        return id;

    }

    @Override
    public void showYiJianPayButton(boolean show) {
        // Only acts while `userVisible2` is true, which `setUserVisibleHint` sets. A request made
        // while the page is off screen is dropped, not deferred.
        if (yiJianPayView != null && userVisible2) {
            yiJianPayView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 控制是否需要显示一键支付按钮
     *
     * @param contactPurchase
     */
    public void hiddenPay(ContactPurchase contactPurchase) {
        // Runs independently of `showYiJianPayButton` and ignores visibility. Nothing happens
        // before the view is bound.
        if (yiJianPayView == null) {
            return;
        }
        // A null purchase record hides the one-click bundle button, the same as having bought
        // something.
        if (contactPurchase == null) {
            yiJianPayView.setVisibility(View.GONE);
            return;
        }
        boolean reality;
        // Any one of the four love purchases hides the bundle. For example, owning only love
        // timing makes `reality` true and the button GONE. Only when none is bought does it become
        // VISIBLE.
        reality = contactPurchase.isBuyHunLianGanQingFaZhan() ||
                contactPurchase.isBuyHunLianHunYinShiJi() ||
                contactPurchase.isBuyHunLianLianAiShiJi() ||
                contactPurchase.isBuyHunLianQingGanFenXi();
        if (reality) {
            yiJianPayView.setVisibility(View.GONE);
        } else {
            yiJianPayView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The pay buttons and `yiJianPayView` are matched by reference, the navigation buttons by
        // id. Every pay path calls `goToPay` with the same argument and differs only in the
        // analytics event logged.
        if (v == qingGanFenXiPayButton) {
            presenter.goToPay(4);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Love_LoveAnalysis_Click");
        } else if (v == ganQingFaZhanPayButton) {
            presenter.goToPay(4);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Love_LoveDevelopment_Click");
        } else if (v == lianAiShiJiPayButton) {
            presenter.goToPay(4);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Love_Lovetime_Click");
        } else if (v == hunYinShiJiPayButton) {
            presenter.goToPay(4);
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Love_Marrytime_Click");
        } else if (v == yiJianPayView) {
            presenter.goToPay(4);
            // Non-null arguments select the "_home" variant of the bundle event. Instances from
            // `getInstance()` log the plain variant unless arguments were added later.
            if (getArguments() != null) {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_hunlian_taocan_click_home");
            } else {
                MobclickAgent.onEvent(BaseApplication.getContext(), "V330_gerenfenxi_hunlian_taocan_click");
            }
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Analysis_Love_1click_Click");
        } else if (v.getId() == R.id.bazi_previous_page) {
            PageScrollHelper.setBasePerviousPage(this);
        } else if (v.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        } else if (v.getId() == R.id.bazi_found_morequestion_btn) {
            // Opens a fixed online question-list page rather than an item from the hot-question
            // adapter.
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.askhub.example/scIndex", false, true);
        } else if (v == sendToUserManagerButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // `SINGLE_TOP` reuses an existing person-editing activity if it is already on top
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 处理滑动改变
        presenter.dealWithScrollChange(v, scrollY, oldScrollY);

        // 引导
        if (downGuideView3 != null && GuideUtils.isHideHeight(scrollY)) {
            downGuideView3.setVisibility(View.GONE);
        }
        // Lets `PageScrollHelper` react to the page's top and bottom for paging between analysis
        // pages.
        PageScrollHelper.setTopAndBottom(this, v, scrollY);
    }

    @Override
    public void onUpdataUser() {
        // Called through the `UserTools` listener when the default person changes. It refreshes
        // all person-dependent data, then returns to the top so the new person's page starts from
        // its beginning.
        refreshData();
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void sendToWebListen(String url, String data) {
        // The `data` argument is ignored; only the url is opened.
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }

    @Override
    public void onVisible(boolean isVisible) {
        // The same name is used for `scanStart` and `scanEnd`, so the two log calls pair up as one
        // viewing span.
        String name = "婚恋建议";
        if (isVisible) {
            ClickLog.scanStart(name);
        } else {
            ClickLog.scanEnd(name);
        }
    }

    /**
     * Can run before the view is created, so `downGuideView3` is null-checked. `userVisible2` is
     * recorded last and later gates `showYiJianPayButton`.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getContext(), "V308_Analysis_Love_Click");
        }
        if (downGuideView3 != null) {
            downGuideView3.onResume();
        }
        userVisible2 = isVisibleToUser;
    }

    /**
     * Also assigns the love-timing content and pay fields with the same ids that `bindLianAiViews`
     * uses, so both calls resolve to the same views whatever their order.
     */
    private void bindHunYinViews(View view) {
        hunYinShiJiContent = view.findViewById(R.id.baZiPersonAnalyzeHunYinShiJiContent);
        hunYinShiJiPayLayout = view.findViewById(R.id.baZiPersonAnalyzeHunYinShiJiFuFei);
        hunYinWellYearText = view.findViewById(R.id.baZiPersonAnalyzeHunYinWellYear);
        hunYinNormalYearText = view.findViewById(R.id.baZiPersonAnalyzeHunYinNormalYear);
        hunYinTipText = view.findViewById(R.id.baZiPersonAnalyzeHunYinTip);
        lianAiShiJiContent = view.findViewById(R.id.baZiPersonAnalyzeLianAiShiJiContent);
        lianAiShiJiPayLayout = view.findViewById(R.id.baZiPersonAnalyzeLianAiShiJiFuFei);
        hunYinView = view.findViewById(R.id.hunLianHunYinView);
        // The count views use the `baZiPayDialogViewCount` ids and receive the text formatted in
        // `setHunLianFourthSubmitText`.
        hunYinCountText = view.findViewById(R.id.baZiPayDialogViewCountHunYin);
    }

    private void bindLianAiViews(View view) {
        lianAiWellYearText = view.findViewById(R.id.baZiPersonAnalyzeLianAiWellYear);
        lianAiNormalYearText = view.findViewById(R.id.baZiPersonAnalyzeLianAiNormalYear);
        lianAiTip2Text = view.findViewById(R.id.baZiPersonAnalyzeLianAiTip2);
        lianAiShiJiContent = view.findViewById(R.id.baZiPersonAnalyzeLianAiShiJiContent);
        lianAiShiJiPayLayout = view.findViewById(R.id.baZiPersonAnalyzeLianAiShiJiFuFei);
        lianAiView = view.findViewById(R.id.hunLianLianAiView);
        lianAiCountText = view.findViewById(R.id.baZiPayDialogViewCountLianAi);
    }

    /**
     * Item positions are mapped to page indexes: 0→0, 1→1, 2→3, 3→4, so no grid item targets page
     * index 2. Positions outside 0 to 3 do nothing.
     */
    private void setupAnalyzeGrid(View view) {
        analyzeItemList = view.findViewById(R.id.rv_item_bazi_person_analyze);
        // Four columns hold the four shortcuts in a single row.
        analyzeItemList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<GuideBean> beans = new ArrayList<>();
        beans.add(new GuideBean(R.drawable.bazi_mingge_mingge, getString(R.string.minggefenxi)));
        beans.add(new GuideBean(R.drawable.bazi_mingge_caiyun, getString(R.string.caiyunfenxi)));
        beans.add(new GuideBean(R.drawable.bazi_mingge_business, getString(R.string.shiyefazhan)));
        beans.add(new GuideBean(R.drawable.bazi_mingge_health, getString(R.string.jiankuangyangsheng)));
        BaseRainAdapter<GuideBean> adapter = new GuideAdapter(getContext(), beans);
        analyzeItemList.setAdapter(adapter);
        adapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                switch (position) {
                    case 0:
                        PageScrollHelper.setCurPage(HunLianJianYiFragment.this, 0);
                        break;
                    case 1:
                        PageScrollHelper.setCurPage(HunLianJianYiFragment.this, 1);
                        break;
                    case 2:
                        PageScrollHelper.setCurPage(HunLianJianYiFragment.this, 3);
                        break;
                    case 3:
                        PageScrollHelper.setCurPage(HunLianJianYiFragment.this, 4);
                        break;
                }

            }
        });

    }

    private void bindGanQingViews(View view) {
        mingZhongGanQingText = view.findViewById(R.id.baZiPersonAnalyzeHunLianMingZhongGanQing);
        xingGeTeZhengText = view.findViewById(R.id.baZiPersonAnalyzeHunLianXingGeTeZheng);
        shenGaoTiXingText = view.findViewById(R.id.baZiPersonAnalyzeHunLianShenGaoTiXing);
        ganQingFaZhanContent = view.findViewById(R.id.baZiPersonAnalyzeHunLianGanQingFaZhanContent);
        ganQingFaZhanPayLayout = view.findViewById(R.id.baZiPersonAnalyzeHunLianGanQingFaZhanFuFei);
        ganQingFaZhanView = view.findViewById(R.id.hunLianGanQingFaZhanView);
        ganQingCountText = view.findViewById(R.id.baZiPayDialogViewCountGanQing);
    }

    private void bindQingGanFenXiViews(View view) {
        aiQingText = view.findViewById(R.id.baZiPersonAnalyzeHunLianAiQing);
        mingDaiTaoHuaText = view.findViewById(R.id.baZiPersonAnalyzeHunLianMingDaiTaoHua);
        taoHuaLayout = view.findViewById(R.id.baZiPersonAnalyzeHunLianTaoHuaLayout);

        hunPeiSubTitleText = view.findViewById(R.id.baZiPersonAnalyzeHunLianHunPeiSubTitle);
        hunPeiContentText = view.findViewById(R.id.baZiPersonAnalyzeHunLianHunPeiContent);

        shangShangDengText = view.findViewById(R.id.shangshangdeng_textView_hunlian_jianyi);
        shangDengText = view.findViewById(R.id.shangdeng_textView_hunlian_jianyi);
        zhongDengText = view.findViewById(R.id.zhongdeng_textView_hunlian_jianyi);
        zhongXiaDengText = view.findViewById(R.id.zhongxiadeng_textView_hunlian_jianyi);
        xiaDengText = view.findViewById(R.id.xiadeng_textView_hunlian_jianyi);
        xiaXiaDengText = view.findViewById(R.id.xiaxiadeng_textView_hunlian_jianyi);
        zuiShiShengXiaoText = view.findViewById(R.id.baZiPersonAnalyzeHunLianZuiShiShengXiao);


        qingGanFenXiContent = view.findViewById(R.id.baZiPersonAnalyzeHunLianQingGanFenXiContent);
        qingGanFenXiPayLayout = view.findViewById(R.id.baZiPersonAnalyzeHunLianQingGanFenXiFuFei);
        qingGanFenXiView = view.findViewById(R.id.hunLianQingGanFenXiView);
        qingGanCountText = view.findViewById(R.id.baZiPayDialogViewCountQingGan);
    }

    /**
     * 设置桃花的item
     */
    public void setTaoHuaItem(List<PaiPanBean.HunLianJianYiBeanX.LianAiTaoHuaBean.TaoHuaBean>
                                      taoHuaBeans) {
        // Clears the container first so repeated fills, such as a cached and then a network
        // result, do not stack rows.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        taoHuaLayout.removeAllViews();
        PaiPanBean.HunLianJianYiBeanX.LianAiTaoHuaBean.TaoHuaBean taoHuaBean;
        for (int i = 0; i < taoHuaBeans.size(); i++) {
            // Passing the container with attach=false lets the item's layout params resolve
            // against it before `addView` attaches the item.
            View peachItemView = inflater.inflate(R.layout.eightcharacters_peach_listview_item,
                    taoHuaLayout, false);
            TextView tvName = peachItemView.findViewById(R.id.peachName_textView_peach_item);
            TextView tvIntro = peachItemView.findViewById(R.id.peachIntroduction_textView_peach_item);
            ImageView ivPhoto = peachItemView.findViewById(R.id.peachPhoto_imageView_peach_item);
            taoHuaBean = taoHuaBeans.get(i);
            tvName.setText(taoHuaBean.getHua_ming());
            tvIntro.setText(taoHuaBean.getJian_jie());
            // Photos load from a URL here, whereas `setTaoHuaView` uses local drawable resources.
            ImageLoader.getInstance().loadUrlImage(getActivity(), taoHuaBean.getPhoto_url(), ivPhoto, 0);
            taoHuaLayout.addView(peachItemView);

        }
    }

    /**
     * Builds the request from the default person. A gender of 1 is sent as "male" and any other
     * value as "female", with the current calendar year and the fixed scope "All".
     */
    private void requestYunChenData() {
        ContactWrapper person = UserTools.getDefaultPerson(getContext(), false);
        String gender = person.getGender() == 1 ? "male" : "female";
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String pailiu = "All";
        // The callback may run after the fragment detaches; the error path uses the application
        // context so its toast still works.
        BaziApi.getYunChenREquest(person.getName(), person.getBirthday(), gender, year, pailiu, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A failed decode returns null, and the page then keeps whatever it already shows.
                PaiPanBean beans = CommonUtils.getPaiPanDecode(response);
                if (beans == null) {
                    return;
                }
                fillHunLianData(beans);

            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                // Routing cached responses through `onSuccess` means the page can be filled twice,
                // first from cache and then from the network.
                onSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The application context is used so the toast does not depend on this fragment
                // being attached.
                Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fills the page section by section inside one try block. A null nested bean or a throwing
     * getter stops the remaining sections, while sections already written keep their new text.
     */
    private void fillHunLianData(PaiPanBean bean) {
        try {
            // Needs a non-empty list; only its first paragraph is shown, and the five-element
            // subtitle is set only in this branch.
            if (bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getAi_qing_fen_xi() != null &&
                    bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getAi_qing_fen_xi().size() > 0) {
                aiQingText.setText(bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getAi_qing_fen_xi().get(0));
                // The five-element subtitle is formatted from `getXi_yong_shen()` inserted into a
                // string resource.
                String subTitle = getString(R.string.eightcharacters_wuxing_pipei
                        , bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getXi_yong_shen());
                hunPeiSubTitleText.setText(subTitle);

            }
            // The peach-blossom analysis text and, below, the matching text and peach rows all
            // depend on the same `getLian_ai_tao_hua()` being non-null.
            if (bean.getHun_lian_jian_yi().getLian_ai_tao_hua() != null) {
                mingDaiTaoHuaText.setText(bean.getHun_lian_jian_yi().getLian_ai_tao_hua().getFen_xi());

            }
            if (bean.getHun_lian_jian_yi().getLian_ai_tao_hua() != null) {
                // The matching text is built from `getHun_lian_jian_yi()`, but it is only written
                // when the peach-blossom bean exists.
                String mubhunpei = buildWuXingHunPeiText(bean);
                hunPeiContentText.setText(mubhunpei);
                List<PaiPanBean.HunLianJianYiBeanX.LianAiTaoHuaBean.TaoHuaBean> taoHuaBeans = bean.getHun_lian_jian_yi().getLian_ai_tao_hua().getTao_hua();
                setTaoHuaItem(taoHuaBeans);
            }
            //婚配生肖年份的
            if (bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getHun_pei_sheng_xiao_nian_fen() != null) {
                // Each of the six grades is run through `DataFormatUtils.formatYouPeiData` before
                // display, while the best-matching zodiac goes into a format resource instead.
                PaiPanBean.HunLianJianYiBeanX.HunLianJianYiBean.HunPeiShengXiaoNianFenBean shengXiaoNianFenBean = bean.getHun_lian_jian_yi().getHun_lian_jian_yi().getHun_pei_sheng_xiao_nian_fen();
                String shishengxiao = getString(R.string.eightcharacters_shihe_shengxiao, shengXiaoNianFenBean.getShi_he_sheng_xiao());
                zuiShiShengXiaoText.setText(shishengxiao);
                String shangshang = shengXiaoNianFenBean.getShang_shang_deng();
                String shengshang = DataFormatUtils.formatYouPeiData(shangshang);
                shangShangDengText.setText(shengshang);

                String sheshang = shengXiaoNianFenBean.getShang_deng();
                String shangshential = DataFormatUtils.formatYouPeiData(sheshang);
                shangDengText.setText(shangshential);
                String zhong = shengXiaoNianFenBean.getZhong_deng();
                String zhongshential = DataFormatUtils.formatYouPeiData(zhong);
                zhongDengText.setText(zhongshential);
                String zhongxia = shengXiaoNianFenBean.getZhong_xia_deng();
                String zhongxiashengxian = DataFormatUtils.formatYouPeiData(zhongxia);
                zhongXiaDengText.setText(zhongxiashengxian);
                String xiadeng = shengXiaoNianFenBean.getXia_deng();
                String xialadeng = DataFormatUtils.formatYouPeiData(xiadeng);
                xiaDengText.setText(xialadeng);
                String xiaxiadeng = shengXiaoNianFenBean.getXia_xia_deng();
                String xiaxiadengshengxiao = DataFormatUtils.formatYouPeiData(xiaxiadeng);
                xiaXiaDengText.setText(xiaxiadengshengxiao);
            }
            if (bean.getHun_lian_jian_yi().getGan_qing_hun_yin() != null) {
                PaiPanBean.HunLianJianYiBeanX.GanQingHunYinBean hunYinBean = bean.getHun_lian_jian_yi().getGan_qing_hun_yin();
                // The emotion analysis is a list joined by `formatCutListData`; appearance and
                // character are shown as returned.
                String mgg = DataFormatUtils.formatCutListData(hunYinBean.getGan_qing_hun_yin_fen_xi());
                mingZhongGanQingText.setText(mgg);
                String shenshengtixing = hunYinBean.getWai_mao();
                shenGaoTiXingText.setText(shenshengtixing);
                String xingge = hunYinBean.getXing_ge();
                xingGeTeZhengText.setText(xingge);
            }
            //恋爱时机
            if (bean.getHun_lian_jian_yi().getLian_ai_shi_ji() != null) {
                PaiPanBean.HunLianJianYiBeanX.LianAiShiJiBean lianAiShiJiBean = bean.getHun_lian_jian_yi().getLian_ai_shi_ji();
                // Good and ordinary years are each formatted with `formatListDataEndYear`;
                // marriage timing below uses the same formatting.
                String hjn = DataFormatUtils.formatListDataEndYear(lianAiShiJiBean.getJiao_hao_nian_fen());
                lianAiWellYearText.setText(hjn);
                String ybn = DataFormatUtils.formatListDataEndYear(lianAiShiJiBean.getYi_ban_nian_fen());
                lianAiNormalYearText.setText(ybn);
            }
            //婚姻时机
            if (bean.getHun_lian_jian_yi().getJie_hun_shi_ji() != null) {
                PaiPanBean.HunLianJianYiBeanX.JieHunShiJiBean mjieHunShiJiBean = bean.getHun_lian_jian_yi().getJie_hun_shi_ji();
                String jhnf = DataFormatUtils.formatListDataEndYear(mjieHunShiJiBean.getJiao_hao_nian_fen());
                hunYinWellYearText.setText(jhnf);
                String yb = DataFormatUtils.formatListDataEndYear(mjieHunShiJiBean.getYi_ban_nian_fen());
                hunYinNormalYearText.setText(yb);
            }
        } catch (Exception e) {
            // `getString` needs an attached fragment, so the error toast is skipped when the
            // activity is gone or finishing.
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            Toast.makeText(getContext(), getString(R.string.data_error), Toast.LENGTH_SHORT).show();


        }

    }

    /**
     * Returns "" for a null or empty list. Otherwise each entry adds "\n", the female label,
     * `getNv_yong_shen()`, five spaces, the male label, `getNan_yong_shen()`, "\n", its analysis
     * and "\n". Two entries therefore give a string that starts with a newline and holds two such
     * blocks.
     */
    private String buildWuXingHunPeiText(PaiPanBean beans) {
        String mubhunpei;
        if (beans.getHun_lian_jian_yi().getHun_lian_jian_yi().getWu_xing_hun_pei() == null ||
                beans.getHun_lian_jian_yi().getHun_lian_jian_yi().getWu_xing_hun_pei().size() <= 0) {
            mubhunpei = "";
        } else {
            // A `StringBuffer` accumulates the entries in list order.
            StringBuffer sb = new StringBuffer();
            for (PaiPanBean.HunLianJianYiBeanX.HunLianJianYiBean.WuXingHunPeiBean wuXingHunPeiBean : beans.getHun_lian_jian_yi().getHun_lian_jian_yi().getWu_xing_hun_pei()) {
                String nannvyongshen = "\n" +
                        getString(R.string.eightcharacters_female) +
                        wuXingHunPeiBean.getNv_yong_shen() + "     " +
                        getString(R.string.eightcharacters_male) +
                        wuXingHunPeiBean.getNan_yong_shen() + "\n" + wuXingHunPeiBean.getFen_xi() + "\n";
                sb.append(nannvyongshen);
            }
            mubhunpei = sb.toString();
        }
        return mubhunpei;
    }
}
