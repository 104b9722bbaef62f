/*
 * Shows today's fortune for the app's default contact. `onViewCreated` binds the views and wires
 * the listeners, then calls `loadYunShiData`. That call fetches the day's fortune, decrypts its
 * "data" field and fills the scores, advice, lucky items and weekly chart. It then chains a second
 * request for products matched to today's wealth and peach-blossom directions. Score bars count
 * upward through a Handler that reposts itself every 20 ms until each bar reaches its score, and
 * the subject RadioGroup picks which weekly score list feeds the chart. `onUpdataUser` re-reads
 * the default contact and reruns the load, and the static `fragmentCallback` carries tab switches
 * and pay-success notices to the host.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mmc.image.ImageLoader;
import mmc.sdk.crypto.CryptoUtils;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.activity.UpdatePersonActivity;
import oms.mmc.app.eightcharacters.adapter.HotQuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.QuestionAdapter;
import oms.mmc.app.eightcharacters.adapter.ShichenAdapter;
import oms.mmc.app.eightcharacters.contact.BaziApi;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.callback.ShiChengListener;
import oms.mmc.app.eightcharacters.callback.WebListener;
import oms.mmc.app.eightcharacters.dialog.BaseDialogFragment;
import oms.mmc.app.eightcharacters.dialog.CouponDialog;
import oms.mmc.app.eightcharacters.entity.bean.YiqiwenBeam;
import oms.mmc.app.eightcharacters.entity.bean.YunChengDetailBean;
import oms.mmc.app.eightcharacters.entity.bean.YunShiAdBean;
import oms.mmc.app.eightcharacters.fragment.base.BaseFragment;
import oms.mmc.app.eightcharacters.payment.ContactPurchase;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.VisibilityListener;
import oms.mmc.app.eightcharacters.tools.BaZiYunChengData;
import oms.mmc.app.eightcharacters.tools.CommonUtils;

import oms.mmc.app.eightcharacters.tools.DensityUtils;
import oms.mmc.app.eightcharacters.tools.DialogShowLimiter;
import oms.mmc.app.eightcharacters.tools.GuideUtils;
import oms.mmc.app.eightcharacters.tools.OnlineConfigUtils;
import oms.mmc.app.eightcharacters.tools.PageScrollHelper;
import oms.mmc.app.eightcharacters.tools.PersonInfoSaver;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.HorizontalProgressBarWithNumber;
import oms.mmc.app.eightcharacters.view.RoundProgressBarWidthNumber;
import oms.mmc.app.eightcharacters.view.YunshiGuide;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.span.OnlineParamManager;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacFacade;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Logger;
import oms.mmc.widget.BirthdayPopup;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.draw.DrawManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日运势
 */
public class DailyYunShiFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        VisibilityListener, WebListener, LunarDateTimeView.AccurateDateSetListener, ShiChengListener {

    //好评是否成功
    boolean hasHaoping;
    //等到好评是否发送了请求
    private boolean awaitingHaoping;
    /**
     * Reference time that `onResume` subtracts from the current clock; any positive gap is treated
     * as a finished review.
     */
    private long resumeTime;
    //运势图
    SimpleAnimView yunShiChart;
    //财位
    TextView caiWeiText;
    //桃花位
    TextView taoHuaWeiText;
    //吉祥色
    TextView luckyColorText;
    //幸运数
    TextView luckyNumText;
    //运势类别切换
    RadioGroup subjectGroup;
    /**
     * The four scores are filled by `loadYunShiData` and are the targets the `animate*` methods
     * count up to. If the response has not arrived when `startAnimations` runs, each target is
     * still 0 and the first tick ends that loop.
     */
    private int todayScore = 0; //总运得分
    private int emotionScore = 0; //爱情得分
    private int wealthScore = 0; //偏财打分
    private int careerScore = 0; //事业得分
    /**
     * The anim values are written by the `animate*` methods, but each tick re-reads the bar's own
     * progress first, so these fields never carry state between ticks.
     */
    private int careerAnimValue;
    private int wealthAnimValue;
    private int loveAnimValue;
    /**
     * The weekly lists start empty and are replaced by the server's week lists. `getWeekScoreList`
     * pads to seven zeros, so an empty list draws a chart of all-zero levels.
     */
    private List<Integer> careerScores = new ArrayList<>();
    private List<Integer> emotionScores = new ArrayList<>();
    private List<Integer> dailyScores = new ArrayList<>();
    private List<Integer> wealthScores = new ArrayList<>();

    TextView adviceText;
    //默认用户
    ContactWrapper defaultPerson;
    //今日与出生日期
    YunChengDateHelper dateHelper;
    /**
     * Almanac data for the moment `showAlmanacInfo` runs; its yi and ji data are '#'-separated
     * strings.
     */
    private AlmanacData almanacData;
    //获取运程类接口
    BaZiYunChengData yunChengData;

    /**
     * Both question adapters are created with empty lists in `onViewCreated` and filled by
     * `requestQuestions`, which runs later from `onActivityCreated`.
     */
    private RecyclerView questionList;
    private QuestionAdapter possibleQuestionAdapter;

    private RecyclerView moreQuestionList;
    private HotQuestionAdapter hotQuestionAdapter;

    private ConstraintLayout hotQuestionLayout;
    private ConstraintLayout questionYouLayout;
    //是否打开大师建议
    private ConstraintLayout masterLayout;
    //吉祥色title
    private TextView luckyTitle;
    //吉祥色content
    private TextView wealthContent;
    //幸运数title
    private TextView xingyunTitle;
    //幸运数content
    private TextView xingyunContent;
    //财位title
    private TextView positionTitle;
    //财位content
    private TextView positionContent;
    //桃花位title
    private TextView taoHuaTitle;
    //桃花位content
    private TextView taoHuaContent;
    //开运食物title
    private TextView foodTitle;
    //开运食物content
    private TextView foodContent;
    //添加用户视图
    private ConstraintLayout addUserLayout;
    //添加用户的name view
    private EditText nameEdit;
    //添加用户的date view
    private Button dateButton;
    //添加用户的sex view
    private RadioGroup sexGroup;
    //保存用户view
    private Button saveButton;
    //用户管理
    private Button manageUserButton;
    /**
     * Each tab image forwards to `fragmentCallback` with an index: month 1, year 2, ten years 3.
     */
    private ImageView monthTab;
    private ImageView yearTab;
    private ImageView tenYearTab;
    private RoundProgressBarWidthNumber mainProgress;
    private int mainAnimValue;
    private HorizontalProgressBarWithNumber loveProgress;
    private HorizontalProgressBarWithNumber wealthProgress;
    private HorizontalProgressBarWithNumber careerProgress;

    /**
     * Used to close the soft keyboard for the name field before the date popup opens.
     */
    private InputMethodManager inputMethodManager;
    //年月日参数【2020，12，3】
    private Calendar calendarValue;
    //初始化选择器
    private BirthdayPopup dialogWidget;

    /**
     * Tapping this view, like `moreQuestionButton`, opens the question home page.
     */
    private TextView possibleQuestionView; //近期精准回答 展开完整列表

    /**
     * Fixed lunar date built by `initLunarDate`; it is passed to `goToPayYunShi` when the buy
     * button is tapped.
     */
    private Lunar lunarDate; //农历
    /**
     * Product URLs are set when a direction matches in the product callback. The click listeners
     * read them at click time, so they always hold the URL from the most recent match.
     */
    private String caiWeiProductUrl;
    private String taoHuaProductUrl;
    private TextView moreQuestionButton;
    private static FragmentChangeListener fragmentCallback;

    private TextView dangQiangText;
    private ImageView buyAllButton;
    /**
     * Copied from the `balance` argument of `getInstance`; `onViewCreated` hides `buyAllButton`
     * when it is true.
     */
    private boolean hideBuyButton;

    /**
     * Default contact sent to the pay service; it is read in `onViewCreated` and refreshed in
     * `onUpdataUser`.
     */
    private ContactWrapper birthPerson;
    //开运
    private TextView kaiYunProductName;
    private TextView kaiYunProductSubtitle;
    private TextView shipingProductName;
    private TextView shipingProductSubtitle;
    private LinearLayout caiWeiImageList;
    private LinearLayout taoHuaImageList;
    private TextView wealthText;
    private TextView loveText;
    private TextView careerText;
    /**
     * Name, date type, date string and leap flag of the add-user form. `onDateSet` and the save
     * branch of `onClick` write them; `inputDate` stays null until a date is picked, which blocks
     * saving.
     */
    private String inputName;
    private int inputDateType;
    private String inputDate;
    private boolean inputLeapMonth;
    private ConstraintLayout shipingProductLayout;
    private ConstraintLayout taoHuaProductLayout;
    private LinearLayout askNowLayout;

    /**
     * Grid of twelve columns fed by `ShichenAdapter`, which reports a selection back through
     * `setShiCheng`.
     */
    private RecyclerView dangQiangList;
    private TextView yiText;
    private TextView jiText;

    /**
     * The listener is stored in a static field, shared by every instance and replaced by the
     * latest call; the buy-button flag is kept per instance.
     */
    public static DailyYunShiFragment getInstance(FragmentChangeListener listener, boolean balance) {
        Logger.e("获取的id为：", listener.hashCode() + "");
        fragmentCallback = listener;
        DailyYunShiFragment fragment = new DailyYunShiFragment();
        fragment.hideBuyButton = balance;
        return fragment;
    }

    /**
     * Scroll container whose listener drives the coupon dialog; `onUpdataUser` scrolls it back to
     * the top.
     */
    private NestedScrollView scrollView;
    /**
     * Non-null while the coupon dialog is showing. The dismiss listener clears it, so it guards
     * against a second dialog opening during further scroll events.
     */
    private CouponDialog yunShiDialog;

    /**
     * Converts a fixed lunar date to solar and back, so `lunarDate` holds that date and does not
     * depend on today.
     */
    private void initLunarDate() {
        Calendar calendar = DateUtils.lundarToSolar(2020, 1, 15);
        lunarDate = DateUtils.solarToLundar(calendar);
    }

    /**
     * Sends two question requests, keyed "today_hot_questions" and "possible_questions", each
     * filling its own adapter. The adapters must already exist, which holds because
     * `onActivityCreated` follows `onViewCreated`.
     */
    private void requestQuestions() {
        BaziApi.getQuestionRequest("today_hot_questions",
                getActivity().getApplicationContext(), hotQuestionAdapter);
        BaziApi.getQuestionRequest("possible_questions",
                getActivity().getApplicationContext(), possibleQuestionAdapter);
    }

    /**
     * Builds the birthday popup once, with this fragment as its date listener so the picked date
     * arrives in `onDateSet`; hour selection is turned off.
     */
    private BirthdayPopup getWidgetDialog() {
        if (dialogWidget == null) {
            dialogWidget = new BirthdayPopup(getContext(),this);
            dialogWidget.setAccurateHour(false);
        }
        return dialogWidget;
    }

    /**
     * Requests the fortune for the current default contact. Name, birthday and gender are looked
     * up again from `UserTools` on each call, so the request follows whichever contact is default
     * at that moment.
     */
    private void loadYunShiData() {
        //获取时间 调用接口
        long time = oms.mmc.app.eightcharacters.tools.DateUtils.getDateParse(defaultPerson.getBirthday()).getTime();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time);
        Lunar lunar = DateUtils.solarToLundar(cal2);
        // Gender 0 is sent as "female"; any other value is sent as "male".
        String sex = UserTools.getDefaultPerson(getContext()).getGender() == 0 ? "female" : "male";
        BaziApi.getYunShiRequest(UserTools.getDefaultPerson(getContext()).getName(),
                UserTools.getDefaultPerson(getContext()).getBirthday(), sex, new com.lzy.okgo.callback.StringCallback() {
                    // A cached response is rendered through the same `onSuccess` path as a network
                    // response.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }

                    // No handling on error, so the views keep whatever an earlier response or the
                    // layout put in them.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        // A null response or a null body ends the callback and leaves every view
                        // unchanged.
                        if (null == response) {
                            return;
                        }
                        try {
                            if (null == response.body()) {
                                return;
                            }
                            Gson gson = new Gson();
                            String res = response.body();
                            String data = null;
                            YunChengDetailBean yunChengDetailBean = null;
                            // The body is JSON whose "data" string is decrypted with
                            // `CryptoUtils.decryptData` and then parsed by Gson. Only
                            // JSONException is caught here; any other exception thrown while
                            // decrypting or parsing reaches the outer catch, which logs it.
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                data = jsonObject.getString("data");
                                String key = "AES_KEY_16_CHARS";
                                String iv = "AES_IV_16_CHARS!";
                                data = CryptoUtils.decryptData(data, key, iv);
                                yunChengDetailBean = gson.fromJson(data, YunChengDetailBean.class);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A null bean means nothing could be parsed; return before any view is
                            // touched.
                            if (yunChengDetailBean == null) {
                                return;
                            }
                            // `today` holds all day values. The product callback below captures it
                            // to pick the wealth and peach-blossom directions.
                            YunChengDetailBean.TodayBean today = yunChengDetailBean.getToday();
                            adviceText.setText(yunChengDetailBean.getToday().getCommentary());
                            // Each `fslp_sp_txtN` is a resource label plus "：" and the value
                            // inside a red font tag; for example, label L and colour C give
                            // "L：<font color='red'>C</font>". They are turned into styled text at
                            // the version check below.
                            String fslp_sp_txt1 = BaseApplication.getContext().getResources().getString(R.string.bazi_luck_color);
                            fslp_sp_txt1 = fslp_sp_txt1 + "：" + "<font color='red'>" + today.getColor() + "</font>";
                            wealthContent.setText(today.getWealth_commentary());

                            String fslp_sp_txt2 = BaseApplication.getContext().getResources().getString(R.string.bazi_luck_num);
                            fslp_sp_txt2 = fslp_sp_txt2 + "：" + "<font color='red'>" + today.getNum() + "</font>";
                            xingyunContent.setText(today.getNum_content());

                            String fslp_sp_txt3 = BaseApplication.getContext().getResources().getString(R.string.bazi_luck_position);
                            fslp_sp_txt3 = fslp_sp_txt3 + "：" + "<font color='red'>" + today.getCai_wei() + "</font>";

                            String fslp_sp_txt4 = BaseApplication.getContext().getResources().getString(R.string.bazi_luck_flower);
                            fslp_sp_txt4 = fslp_sp_txt4 + "：" + "<font color='red'>" + today.getTao_hua_wei() + "</font>";

                            String fslp_sp_txt5 = BaseApplication.getContext().getResources().getString(R.string.bazi_luck_food);
                            fslp_sp_txt5 = fslp_sp_txt5 + "：" + "<font color='red'>" + today.getFood() + "</font>";
                            foodContent.setText(today.getFood_content());

                            // The advice box shows a fixed heading, a newline, then the emotion
                            // commentary.
                            todayAdviceText.setText("本日建议" + '\n' + today.getEmotion_commentary());

                            //四个得分赋值

                            todayScore = today.getScore_today();//总运得分
                            emotionScore = today.getScore_emotion();//爱情得分
                            wealthScore = today.getScore_wealth();//偏财打分
                            careerScore = today.getScore_career();//事业得分

                            // Progress is set straight to each score here. An `animate*` tick that
                            // runs later finds the bar already at its target and stops.
                            wealthProgress.setProgress(wealthScore);
                            loveProgress.setProgress(emotionScore);
                            careerProgress.setProgress(careerScore);
                            mainProgress.setProgress(todayScore);

                            caiWeiText.setText(today.getCai_wei());
                            taoHuaWeiText.setText(today.getTao_hua_wei());
                            luckyColorText.setText(today.getColor());
                            luckyNumText.setText(today.getNum() + "");
                            // Plain number here; `animateScoreProgress` writes the same view with
                            // a "分" suffix.
                            scoreText.setText(todayScore + "");

                            // The week lists must be replaced before the radio selection below,
                            // because `onCheckedChanged` reads them to draw the chart.
                            dailyScores = yunChengDetailBean.getWeek().getDaily_scores();
                            careerScores = yunChengDetailBean.getWeek().getCareer_scores();
                            emotionScores = yunChengDetailBean.getWeek().getEmotion_scores();
                            wealthScores = yunChengDetailBean.getWeek().getWealth_scores();
                            // The chart is redrawn by selecting the first subject. If that button
                            // is already checked, `setChecked(true)` would not trigger the group
                            // listener, so `onCheckedChanged` is called directly.
                            RadioButton radioButton = (RadioButton) (subjectGroup.getChildAt(0));
                            if (radioButton.isChecked()) {
                                onCheckedChanged(subjectGroup, radioButton.getId());
                            } else {
                                radioButton.setChecked(true);
                            }

                            // Each list is joined with two spaces before every item: ["a", "b"]
                            // gives "  a  b", and an empty list gives an empty string.
                            List<String> wealthList = today.getWealth();
                            List<String> emotionList = today.getEmotion();
                            List<String> careerList = today.getCareer();

                            //wealth
                            String wealthTemp = "";
                            for (int i = 0; i < wealthList.size(); i++) {
                                String text = wealthList.get(i);
                                wealthTemp += ("  " + text);
                            }
                            //emotion
                            String loveTemp = "";
                            for (int i = 0; i < emotionList.size(); i++) {
                                String text = emotionList.get(i);
                                loveTemp += ("  " + text);
                            }
                            //career
                            String careerTemp = "";
                            for (int i = 0; i < careerList.size(); i++) {
                                String text = careerList.get(i);
                                careerTemp += ("  " + text);
                            }
                            wealthText.setText(wealthTemp);
                            loveText.setText(loveTemp);
                            careerText.setText(careerTemp);


                            //判断系统版本
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                luckyTitle.setText(Html.fromHtml(fslp_sp_txt1, Html.FROM_HTML_MODE_LEGACY));
                                xingyunTitle.setText(Html.fromHtml(fslp_sp_txt2, Html.FROM_HTML_MODE_LEGACY));
                                positionTitle.setText(Html.fromHtml(fslp_sp_txt3, Html.FROM_HTML_MODE_LEGACY));
                                taoHuaTitle.setText(Html.fromHtml(fslp_sp_txt4, Html.FROM_HTML_MODE_LEGACY));
                                foodTitle.setText(Html.fromHtml(fslp_sp_txt5, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                luckyTitle.setText(Html.fromHtml(fslp_sp_txt1));
                                xingyunTitle.setText(Html.fromHtml(fslp_sp_txt2));
                                positionTitle.setText(Html.fromHtml(fslp_sp_txt3));
                                taoHuaTitle.setText(Html.fromHtml(fslp_sp_txt4));
                                foodTitle.setText(Html.fromHtml(fslp_sp_txt5));
                            }

                            //请求产品
                            BaziApi.getYunShiAd(new com.lzy.okgo.callback.GsonCallback<YunShiAdBean>() {
                                @Override
                                public void onCacheSuccess(Response<YunShiAdBean> response) {
                                    super.onCacheSuccess(response);
                                    onSuccess(response);
                                }

                                @Override
                                public void onError(Response<YunShiAdBean> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(Response<YunShiAdBean> response) {
                                    // A null response or body hides both product layouts before
                                    // returning.
                                    try {
                                        if (null == response) {
                                            shipingProductLayout.setVisibility(View.GONE);
                                            taoHuaProductLayout.setVisibility(View.GONE);
                                            return;
                                        }
                                        if (null == response.body()) {
                                            shipingProductLayout.setVisibility(View.GONE);
                                            taoHuaProductLayout.setVisibility(View.GONE);
                                            return;
                                        }
                                        // Walks the nested beans down to the direction entries. A
                                        // null at any level throws, and the catch at the end of
                                        // this callback only logs, leaving the product views as
                                        // they were.
                                        YunShiAdBean.DataBean data = response.body().getData();
                                        YunShiAdBean.DataBean.FortuneDirectionBean fortuneDirection = data.getFortuneDirection();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean fortunedirection_content = fortuneDirection.getFortunedirection_content();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.PeachBlossomBean peachBlossom = fortunedirection_content.getPeachBlossom();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.PeachBlossomBean.PeachblossomContentBean peachblossom_content = peachBlossom.getPeachblossom_content();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.PeachBlossomBean.PeachblossomContentBean.DirectionBean direction = peachblossom_content.getDirection();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.PeachBlossomBean.PeachblossomContentBean.DirectionBean.DirectionContentBean directionContentBean = direction.getDirection_content();
                                        //桃花位
                                        List<String> img = null;
                                        String title = null;
                                        String sub_title = null;
                                        String price = null;
                                        String desc = null;
                                        // The peach-blossom direction string picks which of the
                                        // eight direction entries supplies images, title, price,
                                        // URL and description. Any other string leaves `img` null,
                                        // and the product view is then hidden.
                                        if (today.getTao_hua_wei().equals("正东")) {
                                            img = directionContentBean.getEast().getGoods_info().getImg();
                                            title = directionContentBean.getEast().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getEast().getGoods_info().getSub_title();
                                            price = directionContentBean.getEast().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getEast().getGoods_info().getUrl();
                                            desc = directionContentBean.getEast().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("正西")) {
                                            img = directionContentBean.getWest().getGoods_info().getImg();
                                            title = directionContentBean.getWest().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getWest().getGoods_info().getSub_title();
                                            price = directionContentBean.getWest().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getWest().getGoods_info().getUrl();
                                            desc = directionContentBean.getWest().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("正南")) {
                                            img = directionContentBean.getSouth().getGoods_info().getImg();
                                            title = directionContentBean.getSouth().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getSouth().getGoods_info().getSub_title();
                                            price = directionContentBean.getSouth().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getSouth().getGoods_info().getUrl();
                                            desc = directionContentBean.getSouth().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("正北")) {
                                            img = directionContentBean.getNorth().getGoods_info().getImg();
                                            title = directionContentBean.getNorth().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getNorth().getGoods_info().getSub_title();
                                            price = directionContentBean.getNorth().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getNorth().getGoods_info().getUrl();
                                            desc = directionContentBean.getNorth().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("东南")) {
                                            img = directionContentBean.getSouthEast().getGoods_info().getImg();
                                            title = directionContentBean.getSouthEast().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getSouthEast().getGoods_info().getSub_title();
                                            price = directionContentBean.getSouthEast().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getSouthEast().getGoods_info().getUrl();
                                            desc = directionContentBean.getSouthEast().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("西南")) {
                                            img = directionContentBean.getSouthWest().getGoods_info().getImg();
                                            title = directionContentBean.getSouthWest().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getSouthWest().getGoods_info().getSub_title();
                                            price = directionContentBean.getSouthWest().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getSouthWest().getGoods_info().getUrl();
                                            desc = directionContentBean.getSouthWest().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("东北")) {
                                            img = directionContentBean.getNorthEast().getGoods_info().getImg();
                                            title = directionContentBean.getNorthEast().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getNorthEast().getGoods_info().getSub_title();
                                            price = directionContentBean.getNorthEast().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getNorthEast().getGoods_info().getUrl();
                                            desc = directionContentBean.getNorthEast().getGoods_info().getDesc();
                                        } else if (today.getTao_hua_wei().equals("西北")) {
                                            img = directionContentBean.getNorthWest().getGoods_info().getImg();
                                            title = directionContentBean.getNorthWest().getGoods_info().getTitle();
                                            sub_title = directionContentBean.getNorthWest().getGoods_info().getSub_title();
                                            price = directionContentBean.getNorthWest().getGoods_info().getPrice();
                                            taoHuaProductUrl = directionContentBean.getNorthWest().getGoods_info().getUrl();
                                            desc = directionContentBean.getNorthWest().getGoods_info().getDesc();
                                        }
                                        // The image row is emptied before rebuilding, so repeated
                                        // loads replace the images instead of appending
                                        // duplicates.
                                        if (img == null) {
                                            getActivity().findViewById(R.id.bazi_kaiyun_taohua_product).setVisibility(View.GONE);
                                        } else {
                                            taoHuaImageList.removeAllViews();
                                            for (int i = 0; i < img.size(); i++) {
                                                // Each image gets a fixed 180dp square, converted by
                                                // `DensityUtils`, with a 15dp right margin; the
                                                // MATCH_PARENT values passed to the constructor are
                                                // overwritten at once.
                                                ImageView imageView = new ImageView(getContext());
                                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                linearParams.height = DensityUtils.dip2px(getContext(), 180);
                                                linearParams.width = DensityUtils.dip2px(getContext(), 180);
                                                linearParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 15), 0);
                                                imageView.setLayoutParams(linearParams);
                                                // Loads each URL into its ImageView, with
                                                // `fslp_loadimage_error` as the error drawable.
                                                ImageLoader.getInstance().loadUrlImage(getActivity(), img.get(i), imageView, R.drawable.fslp_loadimage_error);
                                                taoHuaImageList.addView(imageView);
                                            }
                                            kaiYunProductName.setText(title);
                                            // The price is placed inside an orange font span after
                                            // a fixed price prefix.
                                            kaiYunProductSubtitle.setText(Html.fromHtml("结缘价：￥<font color='#FE7443'>" + price + "</font>"));
                                            taoHuaContent.setText(desc);
                                            // The click handler reads `taoHuaProductUrl` when
                                            // tapped, not when it is attached.
                                            getActivity().findViewById(R.id.bazi_kaiyun_taohua_product).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    AppConstants.sendToWeb("开运饰品", taoHuaProductUrl, getContext().getApplicationContext());
                                                }
                                            });
                                        }

                                        //财位
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.MoneyBean money = fortunedirection_content.getMoney();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.MoneyBean.MoneyContentBean money_content = money.getMoney_content();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.MoneyBean.MoneyContentBean.DirectionBeanX direction1 = money_content.getDirection();
                                        YunShiAdBean.DataBean.FortuneDirectionBean.FortunedirectionContentBean.MoneyBean.MoneyContentBean.DirectionBeanX.DirectionContentBeanX directionContent = direction1.getDirection_content();
                                        List<String> caImg = null;
                                        String caiTitle = null;
                                        String caiPrice = null;
                                        String caiDesc = null;
                                        if (today.getCai_wei().equals("正东") || today.getCai_wei().equals("正東")) {
                                            caImg = directionContent.getEast().getGoods_info().getImg();
                                            caiTitle = directionContent.getEast().getGoods_info().getTitle();
                                            caiPrice = directionContent.getEast().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getEast().getGoods_info().getUrl();
                                            caiDesc = directionContent.getEast().getGoods_info().getDesc();
                                        } else if (today.getCai_wei().equals("正南")) {
                                            caImg = directionContent.getSouth().getGoods_info().getImg();
                                            caiTitle = directionContent.getSouth().getGoods_info().getTitle();
                                            caiPrice = directionContent.getSouth().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getSouth().getGoods_info().getUrl();
                                            caiDesc = directionContent.getSouth().getGoods_info().getDesc();

                                        } else if (today.getCai_wei().equals("正西")) {
                                            caImg = directionContent.getWest().getGoods_info().getImg();
                                            caiTitle = directionContent.getWest().getGoods_info().getTitle();
                                            caiPrice = directionContent.getWest().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getWest().getGoods_info().getUrl();
                                            caiDesc = directionContent.getWest().getGoods_info().getDesc();
                                        } else if (today.getCai_wei().equals("正北")) {
                                            caImg = directionContent.getNorth().getGoods_info().getImg();
                                            caiTitle = directionContent.getNorth().getGoods_info().getTitle();
                                            caiPrice = directionContent.getNorth().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getNorth().getGoods_info().getUrl();
                                            caiDesc = directionContent.getNorth().getGoods_info().getDesc();

                                        } else if (today.getCai_wei().equals("东南") || today.getCai_wei().equals("東南")) {
                                            caImg = directionContent.getSouthEast().getGoods_info().getImg();
                                            caiTitle = directionContent.getSouthEast().getGoods_info().getTitle();
                                            caiPrice = directionContent.getSouthEast().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getSouthEast().getGoods_info().getUrl();
                                            caiDesc = directionContent.getSouthEast().getGoods_info().getDesc();

                                        } else if (today.getCai_wei().equals("西南")) {
                                            caImg = directionContent.getSouthWest().getGoods_info().getImg();
                                            caiTitle = directionContent.getSouthWest().getGoods_info().getTitle();
                                            caiPrice = directionContent.getSouthWest().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getSouthWest().getGoods_info().getUrl();
                                            caiDesc = directionContent.getSouthWest().getGoods_info().getDesc();

                                        } else if (today.getCai_wei().equals("东北") || today.getCai_wei().equals("東北")) {
                                            caImg = directionContent.getNorthEast().getGoods_info().getImg();
                                            caiTitle = directionContent.getNorthEast().getGoods_info().getTitle();
                                            caiPrice = directionContent.getNorthEast().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getNorthEast().getGoods_info().getUrl();
                                            caiDesc = directionContent.getNorthEast().getGoods_info().getDesc();

                                        } else if (today.getCai_wei().equals("西北") || today.getCai_wei().equals("西北")) {
                                            caImg = directionContent.getNorthWest().getGoods_info().getImg();
                                            caiTitle = directionContent.getNorthWest().getGoods_info().getTitle();
                                            caiPrice = directionContent.getNorthWest().getGoods_info().getPrice();
                                            caiWeiProductUrl = directionContent.getNorthWest().getGoods_info().getUrl();
                                            caiDesc = directionContent.getNorthWest().getGoods_info().getDesc();
                                        }
                                        // A null `caImg` means no direction matched or the entry
                                        // had no images; the decoration product view is hidden.
                                        if (caImg == null) {
                                            getActivity().findViewById(R.id.bazi_kaiyun_shiping_product).setVisibility(View.GONE);
                                        } else {
                                            caiWeiImageList.removeAllViews();
                                            for (int i = 0; i < caImg.size(); i++) {
                                                ImageView imageView = new ImageView(getContext());
                                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                linearParams.height = DensityUtils.dip2px(getContext(), 180);
                                                linearParams.width = DensityUtils.dip2px(getContext(), 180);
                                                linearParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 15), 0);
                                                imageView.setLayoutParams(linearParams);
                                                ImageLoader.getInstance().loadUrlImage(getActivity(), caImg.get(i), imageView, R.drawable.fslp_loadimage_error);
                                                caiWeiImageList.addView(imageView);
                                            }
                                            positionContent.setText(caiDesc);
                                            shipingProductName.setText(caiTitle);
                                            // Price line built from a resource label, "：￥" and the
                                            // price in an orange span.
                                            shipingProductSubtitle.setText(Html.fromHtml(BaseApplication.getContext().getResources().getString(R.string.bazi_product_value) + "：￥<font color='#FE7443'>" + caiPrice + "</font>"));
                                            getActivity().findViewById(R.id.bazi_kaiyun_caiwei_product).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    AppConstants.sendToWeb(BaseApplication.getContext().getResources().getString(R.string.bazi_kaiyu_decoration), caiWeiProductUrl, getContext().getApplicationContext());
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Any exception in the product callback is logged with its
                                        // message; the views are not reset.
                                        Logger.e("errorLog", "reason" + "============>" + e.getLocalizedMessage());
                                    }

                                }
                            }, getContext());
                        } catch (Exception e) {
                            // Logs only when the exception carries a message; otherwise the
                            // failure passes silently.
                            if (e.getLocalizedMessage() != null) {
                                Logger.e("errorLog", "reason" + "============>" + e.getLocalizedMessage());
                            }
                        }
                    }
                });


    }

    /**
     * Fills the almanac card for the current date. The yi and ji strings are split on '#', and at
     * most the first four entries (indices 0 to 3) are kept: "a#b#c#d#e" becomes "a b c d " for
     * yi, while ji uses two spaces between entries.
     */
    private void showAlmanacInfo() {
        Calendar cal2 = Calendar.getInstance();
        almanacData = AlmanacFacade.getFullData(getContext(), cal2);
        String str = almanacData.yidata.toString();
        String[] yiList = str.split("#");
        String str2 = almanacData.jidata.toString();
        String[] jiList = str2.split("#");
        StringBuffer yi = new StringBuffer();
        StringBuffer ji = new StringBuffer();

        for (int i = 0; i < yiList.length && i <= 3; i++) {
            String yiTemp = yiList[i];
            yi.append(yiTemp + " ");
        }
        for (int i = 0; i < jiList.length && i <= 3; i++) {
            String ji2 = jiList[i];
            ji.append(ji2 + "  ");
        }
        yiText.setText(yi.toString());
        jiText.setText(ji.toString());

        // Calendar months are zero-based, so 1 is added. The day is padded to two digits, so 7
        // shows as "07" and 12 as "12".
        Calendar cal1 = Calendar.getInstance();
        int month = cal1.get(Calendar.MONTH) + 1;
        // These date views are looked up through `getActivity()`, so they must exist in the
        // activity's current view tree.
        TextView monthText = getActivity().findViewById(R.id.bazi_month);
        monthText.setText(month + "月");
        int day = cal1.get(Calendar.DAY_OF_MONTH);
        TextView dayText = getActivity().findViewById(R.id.bazi_day);
        if (day < 10) {
            dayText.setText("0" + day);
        } else {
            dayText.setText(day + "");
        }
        ((TextView) getActivity().findViewById(R.id.bazi_week)).setText(almanacData.weekCNStr);
        ((TextView) getActivity().findViewById(R.id.bazi_nongli)).setText(almanacData.lunarDateStr);

    }

    /**
     * Despite its name, this opens the birthday popup at the bottom of the window; nothing is
     * shown once the activity is finishing.
     */
    private void showPayDialog() {
        if (!getActivity().isFinishing()) {
            View rootView = getActivity().getWindow().getDecorView();
            getWidgetDialog().showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Drives the bar animations on the thread that created the fragment. Codes 272, 274, 275 and
     * 276 select the main, love, wealth and career bars; every message, known or not, is reported
     * as handled.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    animateScoreProgress();
                    break;
                case 274:
                    animateLoveProgress();
                    break;
                case 275:
                    animateWealthProgress();
                    break;
                case 276:
                    animateCareerProgress();
                    break;
                default:
                    break;
            }
            return true;

        }
    });

    /**
     * Starts each animation loop once. Code 273 matches no case and falls into the default branch.
     */
    private void startAnimations() {
        messageHandler.sendEmptyMessage(272);
        messageHandler.sendEmptyMessage(273);
        messageHandler.sendEmptyMessage(274);
        messageHandler.sendEmptyMessage(275);
        messageHandler.sendEmptyMessage(276);
    }


    /**
     * One animation step per message: read the bar, add one if it is below `wealthScore`, and
     * repost after 20 ms. From 0 to a score of 60 this takes 60 steps, about 1.2 s. Once the
     * target is reached, any pending 275 messages are removed.
     */
    private void animateWealthProgress() {
        wealthAnimValue = wealthProgress.getProgress();
        if (wealthAnimValue < wealthScore) {
            wealthProgress.setProgress(++wealthAnimValue);
            messageHandler.sendEmptyMessageDelayed(275, 20);
        } else {
            messageHandler.removeMessages(275);
        }
    }

    /**
     * Same stepping as the wealth bar, with code 274 and `emotionScore` as the target.
     */
    private void animateLoveProgress() {
        loveAnimValue = loveProgress.getProgress();
        if (loveAnimValue < emotionScore) {
            loveProgress.setProgress(++loveAnimValue);
            messageHandler.sendEmptyMessageDelayed(274, 20);
        } else {
            messageHandler.removeMessages(274);
        }
    }

    /**
     * Same stepping as the wealth bar, with code 276 and `careerScore` as the target.
     */
    private void animateCareerProgress() {
        careerAnimValue = careerProgress.getProgress();
        if (careerAnimValue < careerScore) {
            careerProgress.setProgress(++careerAnimValue);
            messageHandler.sendEmptyMessageDelayed(276, 20);
        } else {
            messageHandler.removeMessages(276);
        }
    }

    /**
     * Each tick raises the bar by one and hides it, then writes the value after a second
     * increment, with "分", into `scoreText`. The next tick re-reads the bar, so the bar itself
     * still advances one per tick, every 20 ms, until it reaches `todayScore`.
     */
    private void animateScoreProgress() {
        mainAnimValue = mainProgress.getProgress();
        if (mainAnimValue < todayScore) {
            mainProgress.setProgress(++mainAnimValue);
            mainProgress.setVisibility(View.GONE);
            scoreText.setText((++mainAnimValue) + "分");
            messageHandler.sendEmptyMessageDelayed(272, 20);
        } else {
            messageHandler.removeMessages(272);
        }
    }

    /**
     * With no order map there is nothing to check. Otherwise `CommonUtils.checkPayYunShi` receives
     * the buy and manage buttons so it can update them from the purchase state.
     */
    public void checkTaoCang() {
        ContactPurchase personOrderMap
                = getPersonOrderMap();
        if (personOrderMap == null) {
            return;
        }
        CommonUtils.checkPayYunShi(
                personOrderMap, buyAllButton,

                manageUserButton, 0);
    }

    private TextView scoreText;

    /**
     * Questions are requested here rather than in `onViewCreated`, after the adapters they fill
     * have been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestQuestions();
    }

    /**
     * Redraws the weekly chart for the checked subject. The drawer is reset so old points do not
     * remain, a 9dp margin is set, and the matching week list is converted to levels. Any id
     * outside the four subjects leaves the chart without points, under the "whole" label.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        //获取切换请求
        DrawManager drawManager = yunShiChart.getDrawManager();
        drawManager.reset();
        drawManager.putData("margin", AppShareHelper.dipTopx(getActivity(), 9));//转换dip
        int sex = dateHelper.getSex();
        if (defaultPerson != null) {
            sex = defaultPerson.getGender();
        }
        if (sex == 0) {
            sex = 1;
        } else if (sex == 1) {
            sex = 0;
        }
        String millName = getString(R.string.lingji_yunshi_whole);
        if (i == R.id.lingji_yunshi_subject1) {
            drawManager.putData("yunshi_piont", getWeekScoreList(dailyScores));
        } else if (i == R.id.lingji_yunshi_subject4) {
            millName = getString(R.string.lingji_yunshi_enterprise);
            drawManager.putData("yunshi_piont", getWeekScoreList(careerScores));
        } else if (i == R.id.lingji_yunshi_subject2) {
            millName = getString(R.string.lingji_yunshi_love);
            drawManager.putData("yunshi_piont", getWeekScoreList(emotionScores));
        } else if (i == R.id.lingji_yunshi_subject3) {
            millName = getString(R.string.lingji_yunshi_money);
            drawManager.putData("yunshi_piont", getWeekScoreList(wealthScores));
        }
        /**
         * 如果还没有好评获取好评信息
         */
        if (!hasHaoping) {
            hasHaoping = sp.getBoolean("is_haoping_success", false);
        }
        if (i != R.id.lingji_yunshi_subject1 && !hasHaoping) {
            defaultPerson.getIsExample();
        }

        // Drawing starts with a new `YunshiGuide`, and each switch is logged under the subject's
        // label.
        drawManager.startDrawGuide(new YunshiGuide());
        ClickLog.putClickLog(millName, "切换");
    }

    /**
     * Maps up to seven raw scores to chart levels and leaves missing days at 0. For example, [10,
     * 40, 60, 90] gives [1, 3, 3, 5, 0, 0, 0]: 40 and 60 fall in different bands but both map to
     * 3. Values below 0 give 1, and values above 100 give 5.
     */
    public int[] getWeekScoreList(List<Integer> weekDateList) {

        int weekScoreList[] = new int[]{0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < weekDateList.size() && i < 7; i++) {
            //0-17、18-34、35-51、52-68、69-85、86-100，映射为1-5级
            if (weekDateList.get(i) <= 17) {
                weekScoreList[i] = 1;
            } else if (weekDateList.get(i) <= 34 && weekDateList.get(i) > 17) {
                weekScoreList[i] = 2;
            } else if (weekDateList.get(i) <= 51 && weekDateList.get(i) > 34) {
                weekScoreList[i] = 3;
            } else if (weekDateList.get(i) <= 68 && weekDateList.get(i) > 51) {
                weekScoreList[i] = 3;
            } else if (weekDateList.get(i) <= 85 && weekDateList.get(i) > 68) {
                weekScoreList[i] = 4;
            } else {
                weekScoreList[i] = 5;
            }

        }
        return weekScoreList;

    }

    /**
     * Hides the buy button for good; only `onViewCreated` and `checkTaoCang` paths touch it
     * otherwise.
     */
    public void hiddenPayBtn() {
        buyAllButton.setVisibility(View.GONE);
    }

    /**
     * Clicks are matched by view identity or id from top to bottom, and the first match wins.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.bazi_next_page) {
            PageScrollHelper.setBaseNextPage(this);
        } else if (v == dateButton) {

            // The keyboard is closed before the popup opens, so it does not cover the picker.
            inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);//隐藏键盘
            showPayDialog();
        } else if (v == saveButton) {
            //保存用户
            inputName = nameEdit.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces is rejected like an empty one. A
            // missing date also stops the save with a toast.
            if (null == inputName || inputName.isEmpty()) {
                Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (null == inputDate) {
                Toast.makeText(getContext(), "请选择出生日期", Toast.LENGTH_SHORT).show();
                return;
            }
            //创建用户
            PersonInfoSaver.getInstance().savePersonInfo(calendarValue, getActivity(),
                    inputName, inputDate, sexGroup, inputDateType, inputLeapMonth, addUserLayout);
        } else if (v == monthTab) {
            // The three tab images log an analytics event and then switch to month (1), year (2)
            // or ten-year (3) through the shared callback.
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "V330_dayyunshi_tab_month_click");
            fragmentCallback.changeFragmentListen(1);
        } else if (v == yearTab) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "V330_dayyunshi_tab_year_click");
            fragmentCallback.changeFragmentListen(2);
        } else if (v == tenYearTab) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "V330_dayyunshi_tab_tenyear_click");
            fragmentCallback.changeFragmentListen(3);
        } else if (v == possibleQuestionView) {
            //去问答首页
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.qa-site.example/scIndex", false, true);
        } else if (v == moreQuestionButton) {
            //去问答首页
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.qa-site.example/scIndex", false, true);
        } else if (v == buyAllButton) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "V330_dayyunshi_taocan_click");
            // The pay service is created on first use. This fragment is registered as its listener
            // before the request, so `onPaySuccess` receives the result.
            if (null == mPayService) {
                mPayService = getPayService2();
            }
            //购买接口
            mPayService.setVersionPayListener(this);
            // The purchase uses `birthPerson`, the fixed `lunarDate` and
            // `YearFortuneFragment.nextYear`.
            mPayService.goToPayYunShi(birthPerson, lunarDate, YearFortuneFragment.nextYear);
        } else if (v == askNowLayout) {
            //去问答列表
            NotificationActivity.gotoOnlineListPage(getContext(), "https://h5.qa-site.example/usercateList", false, true);
        } else if (v.getId() == R.id.every_month) {
            fragmentCallback.changeFragmentListen(1);
        } else if (v.getId() == R.id.every_year) {
            fragmentCallback.changeFragmentListen(2);
        } else if (v.getId() == R.id.ten_year) {
            fragmentCallback.changeFragmentListen(3);
        } else if (v == manageUserButton) {
            Intent intent = new Intent(getContext(), UpdatePersonActivity.class);
            // SINGLE_TOP reuses the contact manager screen if it is already on top instead of
            // stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "V330_dayyunshi_people");
        }
    }

    private TextView todayAdviceText;


    /**
     * `defaultPerson` must be non-null here, because `initUserInfo` reads its gender and birthday
     * right away. `calendarValue` starts at the current time until `onDateSet` overwrites it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultPerson = UserTools.getDefaultPerson(getContext());
        dateHelper = new YunChengDateHelper(getActivity());
        dateHelper.initUserInfo(defaultPerson);
        yunChengData = dateHelper.getBaZiYunChengData();
        BaZiYunChengData.MyYunShi myYunShi = yunChengData.new MyYunShi();
        calendarValue = Calendar.getInstance();
        //键盘
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied.
        View root = inflater.inflate(R.layout.eightcharacters_meiriyunshi_fragment, null);
        return root;
    }

    /**
     * Stores the picked date for the save branch. `monthOfYear` arrives one-based and Calendar
     * expects zero-based, so 3 is stored as MONTH 2. Minutes, seconds and milliseconds are
     * cleared, leaving only date and hour.
     */
    @Override
    public void onDateSet(LunarDateTimeView view, int mEditType, int year, int monthOfYear, int dayOfMonth, int hour, String dateString, boolean leapMonth) {
        dateButton.setText(dateString);

        inputDateType = mEditType;
        inputDate = dateString;

        inputLeapMonth = leapMonth;
        calendarValue.set(Calendar.YEAR, year);
        calendarValue.set(Calendar.MONTH, monthOfYear - 1);
        calendarValue.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendarValue.set(Calendar.HOUR_OF_DAY, hour);
        calendarValue.set(Calendar.MINUTE, 0);
        calendarValue.set(Calendar.SECOND, 0);
        calendarValue.set(Calendar.MILLISECOND, 0);
    }


    /**
     * After payment the host is notified with indices 1, 3, 2 and 0, in that order.
     */
    @Override
    public void onPaySuccess(String kemu) {
        fragmentCallback.notifyToDoSomething(1);
        fragmentCallback.notifyToDoSomething(3);
        fragmentCallback.notifyToDoSomething(2);
        fragmentCallback.notifyToDoSomething(0);
    }

    /**
     * When a review request was pending, the flag is cleared first, so the toast shows at most
     * once per request. A positive time since `resumeTime` marks success and stores it in
     * preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (awaitingHaoping) {
            awaitingHaoping = false;
            long systemTime = System.currentTimeMillis();
            long nowTime = systemTime;
            long delayTime = nowTime - resumeTime;
            if (delayTime > 0) {
                //返回即视为好评成功
                Toast.makeText(getActivity(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_success, Toast.LENGTH_SHORT)
                        .show();
                sp.edit().putBoolean("is_haoping_success", true).apply();
                hasHaoping = true;
            } else {
                Toast.makeText(getActivity(), R.string.bazi_perosn_analyze_xinggefenxi_haoping_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Shows the daily coupon dialog once the user scrolls to the bottom. The remote switch
     * "openDayDialog", default on, gates the whole check. Bottom means scrollY + height ≥ child
     * height: a child of 3000, a view of 1000 and scrollY 2000 qualifies.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!OnlineConfigUtils.getOpenOrClose("openDayDialog", BaseApplication.getContext(), true))
            return;
        //判断是否滑到底部
        if (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
            //判断tab
            if (((BaZiMainActivity) getActivity()).getCurrentSelectItem() != 0) {
                //不展示弹窗
                return;
            }
            // If the fragment context yields no default contact, the application context is tried
            // before giving up.
            ContactWrapper userInfo = UserTools.getDefaultPerson(getContext());
            if (userInfo == null) {
                userInfo = UserTools.getDefaultPerson(BaseApplication.getContext());
                if (userInfo == null) {
                    return;
                }
            }

            String example = "是不是示例用户：" + userInfo.getIsExample();
            if (userInfo.getIsExample()) {
                //示例用户不弹窗
                return;
            }
            //弹窗已显示则跳出
            if (yunShiDialog != null) {
                return;
            }
            // `DialogShowLimiter` caps how many times this dialog may appear; once it refuses,
            // nothing is shown.
            if(!DialogShowLimiter.getCanShowYqwDialog("meiriDialogMaxNum","meiriDialogMaxNum")){
                return;
            }
            yunShiDialog = new CouponDialog();
            yunShiDialog.setType(CouponDialog.DialogType.INSTANCE.getTYPE_DAY());
            // The dismiss listener clears the field, so a later scroll to the bottom can show the
            // dialog again, within the limiter's cap.
            yunShiDialog.setStatusListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    yunShiDialog = null;
                }
            });
            // Shown through the child fragment manager, tagged with this class's simple name.
            yunShiDialog.show(getChildFragmentManager(), getClass().getSimpleName());
        }

    }

    /**
     * Reloads everything for a changed default contact. Both contact fields and the helper are
     * refreshed, and the add-user overlay is hidden unless the default is the sample with at most
     * one contact. The first subject is checked, the data reloaded, the purchase state rechecked
     * and the page scrolled to the top.
     */
    @Override
    public void onUpdataUser() {
        birthPerson = UserTools.getDefaultPerson(getContext());
        defaultPerson = UserTools.getDefaultPerson(getContext());
        dateHelper.initUserInfo(defaultPerson);
        yunChengData = dateHelper.getBaZiYunChengData();
        BaZiYunChengData.MyYunShi myYunShi = yunChengData.new MyYunShi();

        if (!UserTools.isSamplePerson(mContext) || (UserTools.loadAllContactsSize(mContext) > 1)) {
            addUserLayout.setVisibility(View.GONE);
        }
        RadioButton radioButton = (RadioButton) (subjectGroup.getChildAt(0));
        radioButton.setChecked(true);

        loadYunShiData();
        checkTaoCang();
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * The order matters: views are bound before listeners and before `loadYunShiData`,
     * `startAnimations` and `showAlmanacInfo`, since all of them write to these views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //中间进度条
        mainProgress = view.findViewById(R.id.lingji_yuncheng_zhengti_progress);
        //偏财进度条
        wealthProgress = view.findViewById(R.id.lingji_yunshi_caifu_progress);
        //爱情进度条
        loveProgress = view.findViewById(R.id.lingji_yunshi_aiqing_progress);
        //事业进度条
        careerProgress = view.findViewById(R.id.lingji_yunshi_shiye_progress);
        scoreText = view.findViewById(R.id.bazi_score_detail);
        //x轴折线图
        yunShiChart = view.findViewById(R.id.lingji_yunshiu_chart);
        subjectGroup = view.findViewById(R.id.lingji_yunshi_chart_subject);
        caiWeiText = view.findViewById(R.id.tv_caiwei);
        luckyColorText = view.findViewById(R.id.tv_jixiangse);
        taoHuaWeiText = view.findViewById(R.id.tv_taohuawei);
        luckyNumText = view.findViewById(R.id.tv_xinyunshu);
        //今日运势建议
        adviceText = view.findViewById(R.id.tv_duanpin);
        moreQuestionList = view.findViewById(R.id.bazi_found_morequestion_list);
        masterLayout = view.findViewById(R.id.master);
        ////吉祥色title
        luckyTitle = view.findViewById(R.id.bazi_kaiyun_jixiang_title);
        ////吉祥色content
        wealthContent = view.findViewById(R.id.bazi_kaiyun_jixiang_content);
        ////幸运数title
        xingyunTitle = view.findViewById(R.id.bazi_kaiyun_xingyun_title);
        ////幸运数content
        xingyunContent = view.findViewById(R.id.bazi_kaiyun_xingyun_content);
        //财位title
        positionTitle = view.findViewById(R.id.bazi_kaiyun_position_title);
        //财位content
        positionContent = view.findViewById(R.id.bazi_kaiyun_position_content);
        //桃花位title
        taoHuaTitle = view.findViewById(R.id.bazi_kaiyun_taohua_title);
        //桃花位content
        taoHuaContent = view.findViewById(R.id.bazi_kaiyun_taohua_content);
        //开运食物title
        foodTitle = view.findViewById(R.id.bazi_kaiyun_food_title);
        //开运食物content
        foodContent = view.findViewById(R.id.bazi_kaiyun_food_content);
        ////创建用户 按钮
        saveButton = view.findViewById(R.id.save_persion);
        sexGroup = view.findViewById(R.id.sex_group);
        //未添加用户视图
        addUserLayout = view.findViewById(R.id.include_add_user);
        //近期精准回答 展开完整列表
        possibleQuestionView = view.findViewById(R.id.bazi_possible_question);
        //开运产品名
        kaiYunProductName = view.findViewById(R.id.bazi_yuncheng_kaiyun_productname);
        //开运subTitle
        kaiYunProductSubtitle = view.findViewById(R.id.bazi_yuncheng_kaiyun_productsubtitle);
        askNowLayout = view.findViewById(R.id.bazi_ask_now);
        hotQuestionLayout = view.findViewById(R.id.hot_question);
        questionYouLayout = view.findViewById(R.id.question_you);
        shipingProductLayout = view.findViewById(R.id.bazi_kaiyun_shiping_product);
        taoHuaProductLayout = view.findViewById(R.id.bazi_kaiyun_taohua_product);
        manageUserButton = view.findViewById(R.id.send_to_user_manager);
        manageUserButton.setOnClickListener(this);
        monthTab = view.findViewById(R.id.bazi_yuncheng_tj_pic_one);
        yearTab = view.findViewById(R.id.bazi_yuncheng_tj_pic_two);
        tenYearTab = view.findViewById(R.id.bazi_yuncheng_tj_pic_three);
        moreQuestionButton = view.findViewById(R.id.bazi_found_morequestion_btn);
        dangQiangText = view.findViewById(R.id.bazi_yuncheng_dangqiang);
        buyAllButton = view.findViewById(R.id.bazi_buy_yunshi_all);
        shipingProductName = view.findViewById(R.id.bazi_yuncheng_kaiyun_shiping_productname);
        shipingProductSubtitle = view.findViewById(R.id.bazi_yuncheng_kaiyun_shiping_productsubtitle);
        caiWeiImageList = view.findViewById(R.id.bazi_caiwei_img_list_content);
        taoHuaImageList = view.findViewById(R.id.bazi_taohua_img_list_content);
        wealthText = view.findViewById(R.id.caifu);
        careerText = view.findViewById(R.id.business);
        loveText = view.findViewById(R.id.love);
        dangQiangList = view.findViewById(R.id.bazi_yuncheng_dangqiang_detail);
        yiText = view.findViewById(R.id.bazi_yi);
        jiText = view.findViewById(R.id.bazi_ji);

        buyAllButton.setOnClickListener(this);
        moreQuestionButton.setOnClickListener(this);
        possibleQuestionView.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        yearTab.setOnClickListener(this);
        tenYearTab.setOnClickListener(this);
        view.findViewById(R.id.ten_year).setOnClickListener(this);
        view.findViewById(R.id.every_month).setOnClickListener(this);
        view.findViewById(R.id.every_year).setOnClickListener(this);
        //每日建议
        todayAdviceText = view.findViewById(R.id.bazi_today_advise);
        //用户浮层初始化
        nameEdit = view.findViewById(R.id.include_edit_name);

        dateButton = view.findViewById(R.id.include_edit_date_btn);
        dateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        askNowLayout.setOnClickListener(this);
        // `lunarDate` is prepared here, so it exists before any buy click.
        initLunarDate();
        DrawManager drawManager = yunShiChart.getDrawManager();
        // This page is the first one, so its previous-page control is hidden, and only next-page
        // gets a listener.
        view.findViewById(R.id.bazi_previous_page).setVisibility(View.INVISIBLE);//隐藏上一页
        view.findViewById(R.id.bazi_next_page).setOnClickListener(this);//点击下一页

        //四个x轴折线
        subjectGroup.setOnCheckedChangeListener(this);
        //请求接口
        scrollView = view.findViewById(R.id.root_scroll);
        scrollView.setOnScrollChangeListener(this);
        loadYunShiData();
        //设置动画
        startAnimations();

        // `GuideUtils.addGulde` attaches a guide view to the root; when one is returned, it is
        // hidden at once.
        downGuideView = GuideUtils.addGulde(view);
        if (null != downGuideView) {
            downGuideView.setVisibility(View.GONE);
        }
        //猜你想问
        questionList = view.findViewById(R.id.question_list);
        // The guessed-questions list uses a two-column grid and the hot list a vertical list; both
        // adapters get this fragment as their web listener.
        possibleQuestionAdapter = new QuestionAdapter(new ArrayList<>(), this);

        questionList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        questionList.setAdapter(possibleQuestionAdapter);
        //热门问题
        moreQuestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        hotQuestionAdapter = new HotQuestionAdapter(new ArrayList<>(), this);
        moreQuestionList.setAdapter(hotQuestionAdapter);
        //是否隐藏浮层
        if (!UserTools.isSamplePerson(mContext) || (UserTools.loadAllContactsSize(mContext) > 1)) {
            addUserLayout.setVisibility(View.GONE);
        }
        //获取时间 调用接口
        birthPerson = UserTools.getDefaultPerson(getContext());

        long time = oms.mmc.app.eightcharacters.tools.DateUtils.getDateParse(birthPerson.getBirthday()).getTime();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time);
        Lunar lunar = DateUtils.solarToLundar(cal2);
        // The hour list uses twelve columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 12);
        dangQiangList.setLayoutManager(gridLayoutManager);
        ShichenAdapter adapter = new ShichenAdapter(getContext(), this);
        dangQiangList.setAdapter(adapter);
        //展示当日日期和宜忌
        showAlmanacInfo();
        // Sets the purchase state on first display; `onUpdataUser` repeats it when the contact
        // changes.
        checkTaoCang();
        //隐藏购买按钮
        if (hideBuyButton) {
            buyAllButton.setVisibility(View.GONE);
        }

        boolean sample = UserTools.isSamplePerson(getContext());
        //隐藏首页浮层
        getActivity().findViewById(R.id.bazi_person_float_Ft).setVisibility(View.GONE);
        //是否打开3个开关
        String openYiQiWen = OnlineParamManager.getInstance().getKey(getContext(), "bazi_open_yiqiwen", "");
        if (openYiQiWen.isEmpty()) {
            hotQuestionLayout.setVisibility(View.GONE);
            questionYouLayout.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            YiqiwenBeam yiqiwenBeam = gson.fromJson(openYiQiWen, YiqiwenBeam.class);
            if (yiqiwenBeam.isMeirione()) {
                hotQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                hotQuestionLayout.setVisibility(View.GONE);
            }
            if (yiqiwenBeam.isMeiritwo()) {
                questionYouLayout.setVisibility(View.VISIBLE);
            } else {
                questionYouLayout.setVisibility(View.GONE);
            }
            // This toggle and the product callback both change the product views' visibility;
            // whichever runs last decides.
            if (yiqiwenBeam.isProduct()) {
                positionContent.setVisibility(View.VISIBLE);
                view.findViewById(R.id.bazi_kaiyun_shiping_product).setVisibility(View.VISIBLE);
                taoHuaContent.setVisibility(View.VISIBLE);
                view.findViewById(R.id.bazi_kaiyun_taohua_product).setVisibility(View.VISIBLE);

            } else {
                positionContent.setVisibility(View.GONE);
                view.findViewById(R.id.bazi_kaiyun_shiping_product).setVisibility(View.GONE);
                taoHuaContent.setVisibility(View.GONE);
                view.findViewById(R.id.bazi_kaiyun_taohua_product).setVisibility(View.GONE);
            }
            if (yiqiwenBeam.isMaster()) {
                masterLayout.setVisibility(View.VISIBLE);
            } else {
                masterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Start and end of the "每日运程" view tracking follow the visibility flag, so each start is
     * paired with an end.
     */
    @Override
    public void onVisible(boolean visible) {
        if (visible) {
            ClickLog.scanStart("每日运程");
        } else {
            ClickLog.scanEnd("每日运程");
        }
    }

    @Override
    public void sendToWebListen(String url, String titleName) {
        // Opens the given URL in `NotificationActivity`; the title is not passed on.
        NotificationActivity.gotoOnlineListPage(getContext(), url, false);
    }

    @Override
    public void setShiCheng(String shiChengName) {
        // Called by `ShichenAdapter` to show the selected hour's name.
        dangQiangText.setText(shiChengName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Feeds the visibility into `onVisible` and logs an analytics event each time the page
        // becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "V308_Fortune_Day_Click");
        }
    }

    /**
     * Holds the contact's birth data and today's lunar date for the almanac calculations.
     * `initUserInfo` must run before `getBaZiYunChengData`, because `birthLunar` stays null until
     * then.
     */
    public class YunChengDateHelper {
        private int birthYear; // 出生年
        private int birthMonth; // 公历出生月
        private int birthDay; // 公历出生日
        private int birthHour; // 出生小时
        private int birthMinute; // 出生分钟
        private int sex; // 性别
        private Lunar birthLunar;
        private Context context;
        private Calendar calendar;
        private Lunar todayLunar;

        /**
         * Today is captured once, at construction, so every today-string reflects that moment even
         * if the date later changes.
         */
        public YunChengDateHelper(Context context) {
            this.context = context;
            calendar = Calendar.getInstance();
            todayLunar = DateUtils.solarToLundar(calendar);
        }

        /**
         * Builds two arrays of four cyclical indices each (year, month, day, time), one for today
         * and one for birth, and passes them with the context to `BaZiYunChengData`.
         */
        public BaZiYunChengData getBaZiYunChengData() {
            int[] today = new int[]{
                    todayLunar.getCyclicalYear(),
                    todayLunar.getCyclicalMonth(),
                    todayLunar.getCyclicalDay(),
                    todayLunar.getCyclicalTime()
            };
            int[] birth = new int[]{
                    birthLunar.getCyclicalYear(),
                    birthLunar.getCyclicalMonth(),
                    birthLunar.getCyclicalDay(),
                    birthLunar.getCyclicalTime()
            };
            return new BaZiYunChengData(context, today, birth);
        }

        public String getTodayLunarString() {
            return Lunar.getLunarDateString(context, todayLunar);
        }

        public int getSex() {
            return sex;
        }

        public String getTodaySolarString() {
            String format = "yyyy年MM月dd日 EEEE";
            return getTodaySolarString(format);
        }

        /**
         * The clashing branch is six places from today's day branch: day 8 gives (8 + 6) % 12 = 2,
         * and day 40 gives (4 + 6) % 12 = 10. The branch name and its animal are joined.
         */
        public String getZhengChongString() {
            int day = todayLunar.getCyclicalDay();
            int chongIndex = (day % 12 + 6) % 12;
            return context.getResources().getStringArray(R.array.oms_mmc_di_zhi)[chongIndex] + Lunar.getAnimal(context, chongIndex);
        }

        /**
         * The date pattern's tokens are replaced by cyclical names for year, month and day; month
         * and day each get a leading space.
         */
        public String getGanZhiDateString() {
            String gzFormat = "yyyy年MM月dd日";
            gzFormat = gzFormat.replace("yyyy", Lunar.getCyclicalString(context, todayLunar.getCyclicalYear()));
            gzFormat = gzFormat.replace("MM", " " + Lunar.getCyclicalString(context, todayLunar.getCyclicalMonth()));
            gzFormat = gzFormat.replace("dd", " " + Lunar.getCyclicalString(context, todayLunar.getCyclicalDay()));
            return gzFormat;
        }

        /**
         * Formats the captured `calendar` with the default locale, so the weekday from EEEE
         * follows the device language.
         */
        public String getTodaySolarString(String format) {
            SimpleDateFormat df = new SimpleDateFormat(format);
            return df.format(calendar.getTime());
        }

        /**
         * Fills the birth fields from the contact's birthday. `getContactBirthTime` returns year,
         * month, day and hour; the one-based month is turned into Calendar's zero-based month, and
         * minutes are forced to 0.
         */
        public void initUserInfo(ContactWrapper person) {
            sex = person.getGender();
            person.getName();

            int time[] = oms.mmc.app.eightcharacters.tools.DateUtils.getContactBirthTime(person.getBirthday());
            birthYear = time[0];
            birthMonth = time[1];
            birthDay = time[2];
            birthHour = time[3];
            birthMinute = 0;

            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute, 0);
            birthLunar = DateUtils.solarToLundar(birthCalendar);
        }

    }
}
