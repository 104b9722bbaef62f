/*
 * Shows the daily fortune page for the person whose id PersonDataUtils has stored. onCreate picks
 * one lucky-method text per calendar day and keeps the date and index in the default
 * SharedPreferences, so the same text is shown all day. It then binds the views and calls
 * refreshData. refreshData converts the person's birth time to a Lunar. It fills each field from
 * DailyFortuneUtils: some fields need only the activity, and others also take that Lunar.
 * fillHourGrid builds the twelve two-hour period cells. The unlock dialog is guarded by the static
 * flag BaseApplication.unlockDialogShown, which is cleared in onDestroy.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.DailyFortuneUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.config.ShareConfig;
import oms.mmc.app.eightcharacters.dialog.UnlockDialog;
import oms.mmc.app.eightcharacters.view.BottomScrollView;
import oms.mmc.util.LogUtil;
import oms.mmc.util.RandomUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

public class JinriYunchengActivity extends BaseMMCSlidingActivity {
    private TextView dateText;
    private TextView lunarDateText;
    private TextView ganzhiText;
    private TextView clashText;
    private TextView wealthText;
    private TextView peachBlossomText;
    private TextView luckyColorText;
    private TextView luckyNumberText;
    private TextView suitableText;
    private TextView tabooText;
    private TextView luckyItemText;
    private TextView fortuneCommentText;
    private TextView fortuneScoreText;
    private TextView hourLuckText;
    private TextView luckyMethodText;
    private TextView matchSuggestionText;
    private TextView matchTipsText;
    private ImageView productImage;
    private TextView productNameText;
    private TextView productIntroText;
    private GridView hourGrid;
    private Button shareButton;

    /**
     * Lucky-method texts loaded in onCreate; only the entry at dayIndex is displayed.
     */
    private String[] kaiyunTexts;
    private BaziController dataManager;
    /**
     * Index into kaiyunTexts read back from the "DATE_INDEX" preference; it stays 0 until a day
     * change has stored a drawn index.
     */
    private int dayIndex = 0;

    /**
     * Set from the person's extras on every refreshData and read by showUnlockDialogIfNeeded, so
     * the dialog check reflects the last refresh.
     */
    private boolean isExample;

    BottomScrollView scrollView;
    
    /**
     * Wraps the whole text in white-on-red spans; when appended into a SpannableStringBuilder the
     * spans cover only the appended range, so surrounding characters stay plain.
     */
    private Spannable redHighlight(CharSequence text) {
        Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.eightcharacters_color_yunshi_text_white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.eightcharacters_yunshi_red)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Same as redHighlight but with the gray background, used for the unfavourable-hour label.
     */
    private Spannable grayHighlight(CharSequence text) {
        Spannable span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.eightcharacters_color_yunshi_text_white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.eightcharacters_yunshi_gray)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected void setupTopRightButton(Button button) {
        super.setupTopRightButton(button);
        button.setBackgroundResource(R.drawable.eightcharacters_btn_alarm);
        button.setOnClickListener(new AlarmButtonClickListener(this));
    }

    private void bindViews() {
        dateText = (TextView) findViewById(R.id.riqi_textView_jinri_yuncheng);
        lunarDateText = (TextView) findViewById(R.id.nongli_textView_jinri_yuncheng);
        ganzhiText = (TextView) findViewById(R.id.ganzhi_textView_jinri_yuncheng);
        clashText = (TextView) findViewById(R.id.zhengchong_textView_jinri_yuncheng);
        wealthText = (TextView) findViewById(R.id.caiwei_textView_jinri_yuncheng);
        peachBlossomText = (TextView) findViewById(R.id.taohua_wei_textView_jinri_yuncheng);
        luckyColorText = (TextView) findViewById(R.id.jixiang_se_textView_jinri_yuncheng);
        luckyNumberText = (TextView) findViewById(R.id.xingyu_shu_textView_jinri_yuncheng);
        suitableText = (TextView) findViewById(R.id.yi_textView_jinri_yuncheng);
        tabooText = (TextView) findViewById(R.id.ji_textView_jinri_yuncheng);
        luckyItemText = (TextView) findViewById(R.id.kaiyun_shiwu_textView_jinri_yuncheng);
        fortuneCommentText = (TextView) findViewById(R.id.yunshi_duanping_textView_jinri_yuncheng);
        fortuneScoreText = (TextView) findViewById(R.id.yunshi_defen_textView_jinri_yuncheng);
        hourLuckText = (TextView) findViewById(R.id.shichen_jixiong_textView_jinri_yuncheng);
        luckyMethodText = (TextView) findViewById(R.id.eightcharacters_kaiyun_fangfa);
        hourGrid = (GridView) findViewById(R.id.shichen_jixiong_gridView_jinri_yuncheng);
        matchSuggestionText = (TextView) findViewById(R.id.eightcharacters_peishi_jianyi);
        matchTipsText = (TextView) findViewById(R.id.eightcharacters_peishi_tips);
        productImage = (ImageView) findViewById(R.id.shangpin_tupian_imageView_jinri_yuncheng);
        productNameText = (TextView) findViewById(R.id.shangpin_mingzi_textview_jinri_yuncheng);
        productIntroText = (TextView) findViewById(R.id.shangpin_jieshao_textview_jinri_yuncheng);
        shareButton = (Button) findViewById(R.id.yunshi_share_button_jinri_yuncheng);
        
        scrollView = (BottomScrollView) findViewById(R.id.root_scrollview_jinri_yuncheng);

        // Both listeners hold a reference to this activity.
        shareButton.setOnClickListener(new ShareButtonClickListener(this));
        scrollView.setOnScrollToBottomLintener(new ScrollBottomListener(this));
    }

    private void refreshData() {
        // Shared counter in BaseApplication, bumped on every refresh, including each one triggered
        // by updatePersonInfo.
        BaseApplication.pageCount = BaseApplication.pageCount + 1;
        String personKey = PersonDataUtils.getPersonId(getActivity());
        PersonMap person = PersonManager.getPerson(getActivity(), personKey);

        // dataManager must already be created in onCreate, since getPersonInfo is called here.
        PersonInfo personInfo = dataManager.getPersonInfo(person);
        long personTime = person.getDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(personTime);
        // The person's lunar birth data drives the lucky color, number, item, score and comment;
        // date, ganzhi, clash and directions depend only on the context.
        Lunar lunar = LunarConverter.toLunar(calendar);

        // 开运方法
        String kaiyunText = kaiyunTexts[dayIndex];
        // dayIndex was fixed in onCreate for the current calendar day, so repeated refreshes on
        // one day show the same text.
        luckyMethodText.setText(kaiyunText);
        isExample = personInfo.getExtras().getBoolean("key_person_is_example");

        // 日期
        dateText.setText(DailyFortuneUtils.getDateText(JinriYunchengActivity.this));
        // 农历
        lunarDateText.setText(DailyFortuneUtils.getLunarDateText(JinriYunchengActivity.this));
        // 干支
        ganzhiText.setText(DailyFortuneUtils.getGanzhiText(JinriYunchengActivity.this));
        // 冲
        clashText.setText(DailyFortuneUtils.getClashText(JinriYunchengActivity.this));
        // 财位方向
        wealthText.setText(DailyFortuneUtils.getWealthDirection(JinriYunchengActivity.this));
        // 桃花位方向
        peachBlossomText.setText(DailyFortuneUtils.getPeachBlossomDirection(JinriYunchengActivity.this));
        // 吉祥色
        luckyColorText.setText(DailyFortuneUtils.getLuckyColor(JinriYunchengActivity.this, lunar));
        // 幸运数
        luckyNumberText.setText(DailyFortuneUtils.getLuckyNumber(JinriYunchengActivity.this, lunar));
        // 幸运饰物
        luckyItemText.setText(DailyFortuneUtils.getLuckyItem(JinriYunchengActivity.this, lunar));
        // 宜 忌
        String[] yiJi = DailyFortuneUtils.getYiJi(JinriYunchengActivity.this);
        // getYiJi returns suitable activities at index 0 and taboos at index 1.
        suitableText.setText(yiJi[0]);
        tabooText.setText(yiJi[1]);

        // 吉凶时辰
        SpannableStringBuilder str_jxsc = new SpannableStringBuilder();
        // Legend built as full-width parentheses around a red favourable label and a gray
        // unfavourable label separated by a space.
        str_jxsc.append("（");
        str_jxsc.append(redHighlight(getString(R.string.eightcharacters_jishi_yunshi)));
        str_jxsc.append(" ");
        str_jxsc.append(grayHighlight(getString(R.string.eightcharacters_xiongshi_yunshi)));
        str_jxsc.append("）");
        hourLuckText.setText(str_jxsc);
        fillHourGrid();

        // 得分
        fortuneScoreText.setText("" + DailyFortuneUtils.getFortuneScore(lunar, person.getGender()));
        LogUtil.debug((Object) "运势得分，今日运程", "" + DailyFortuneUtils.getFortuneScore(lunar, person.getGender()));
        // 运势简评
        fortuneCommentText.setText(DailyFortuneUtils.getFortuneSummary(JinriYunchengActivity.this, lunar));
        // The movement method is what makes link spans in the comment respond to taps; without it
        // they render but do nothing.
        fortuneCommentText.setText(DailyFortuneUtils.getFortuneCommentWithLink(JinriYunchengActivity.this, lunar));
        fortuneCommentText.setMovementMethod(LinkMovementMethod.getInstance());

        // 开运小物图片数据处理
        String tips[] = getResources().getStringArray(R.array.eightcharacters_jixiangwu_tips);
        String mingzi[] = getResources().getStringArray(R.array.eightcharacters_jixiangwu_mingzi);
        String jieshao[] = getResources().getStringArray(R.array.eightcharacters_jixiangwu_jieshao);
        String jixiangshi = DailyFortuneUtils.getLuckyColor(this, lunar);
        // backInt is the lucky color's index. tips is read at backInt, but mingzi, jieshao and
        // jixiangwuImages are read at backInt*2, so those hold two entries per color and only the
        // even one is shown. For example, backInt 3 gives tips[3], mingzi[6] and image 6.
        int backInt = DailyFortuneUtils.getColorIndex(jixiangshi);
        matchSuggestionText.setText(DailyFortuneUtils.getMatchSuggestion(this, DailyFortuneUtils.getLuckyColor(this, lunar), mingzi[backInt * 2]));
        matchTipsText.setText(tips[backInt]);
        productImage.setBackgroundResource(ShareConfig.jixiangwuImages[backInt * 2]);
        // The listener receives the color index, not the doubled array position.
        productImage.setOnClickListener(new JixiangwuClickListener(this, backInt));
        productNameText.setText(mingzi[backInt * 2]);
        productIntroText.setText(jieshao[backInt * 2]);
    }

    /**
     * Builds one cell per traditional two-hour period from today's date with minutes, seconds and
     * milliseconds zeroed. Each period's ganzhi is taken at its even hour, which lies inside the
     * period.
     */
    private void fillHourGrid() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 12; i++) {
            // Hour 2i falls in the period running from 2i-1 to 2i+1, so the lunar cyclical hour
            // computed here is that period's.
            calendar.set(Calendar.HOUR_OF_DAY, i * 2);
            Lunar lunar = LunarConverter.toLunar(calendar);
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("ganZhi", Lunar.getCyclicalString(getActivity(), lunar.getCyclicalTime()));
            // Adding 24 keeps the start non-negative. For i=0 the label is "23-1", for i=5 it is
            // "9-11", and for i=11 it is "21-23".
            int start = (i * 2 - 1 + 24) % 24;
            int end = (i * 2 + 1) % 24;
            String time = start + "-" + end;
            item.put("shiChen", time);
            // Luck is looked up by period index 0..11, matching the cell order.
            item.put("jiXiong", DailyFortuneUtils.getHourLuck(i));
            items.add(item);
        }

        Calendar time_calendar = Calendar.getInstance();
        // Shifting the hour by one aligns it with the odd-hour period boundaries. At 23:xx this
        // gives 0/2=0 (period 23-1), and at 10:xx it gives 11/2=5 (period 9-11). The result is
        // stored as the grid's tag.
        int field = (time_calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        hourGrid.setTag(field / 2);

        // 条目中存在的控件
        String[] views = new String[] { "ganZhi", "shiChen", "jiXiong" };
        // 与条目中控件一一对应的资源id
        int[] resId = new int[] { R.id.ganzhi_textView_jichen_item, R.id.time_textView_jichen_item, R.id.jixiong_textView_jichen_item };
        // views and resId are paired by position: each map key is bound to the view id at the same
        // index in the item layout.
        ShichenJixiongAdapter adapter = new ShichenJixiongAdapter(this, getActivity(), items, R.layout.eightcharacters_shichen_jixiong_item, views,
                resId);
        hourGrid.setAdapter(adapter);
    }

    @Override
    protected void setupTopTitle(TextView title) {
        super.setupTopTitle(title);
        title.setText(R.string.eightcharacters_jinri_yuncheng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.eightcharacters_jinri_yuncheng_activity_layout, null);
        // The sliding base takes its content through setDrawContentView instead of setContentView.
        setDrawContentView(v);
        
//      开运方法字符串数组
        kaiyunTexts = this.getResources().getStringArray(R.array.eightcharacter_bazi_day_kaiyun);
        
//      初始化开运内容
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String data = sp.getString("DATAE", null);
        // The date key uses Calendar's zero-based month, so the fifth day of the third month ends
        // in "#2#5".
        String str = year + "#" + month + "#" + day;
        // On the first run only the date is written; no index is stored, so dayIndex falls back to
        // 0.
        if (data == null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("DATAE", str);
            editor.commit();
        } else {
            // A new index is drawn only when the stored date differs from today, keeping the
            // choice stable within a day.
            if (!data.equals(str)) {
                int index = RandomUtil.nextInt(kaiyunTexts.length);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("DATAE", str);
                editor.putInt("DATE_INDEX", index);
                editor.commit();
            }
        }
        // commit writes synchronously, so this read sees a value written just above.
        dayIndex = sp.getInt("DATE_INDEX", 0);
        
        PersonDataUtils.checkPersonState(getActivity());
        
        dataManager = (BaziController) getControllerFactory().createController(getActivity());
        
//      友盟分析
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "今日运程");
        
        // bindViews must run before refreshData, which writes into every bound view.
        bindViews();
        refreshData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Result 1 or 2 shows a success or failure toast and clears commentDate; any other value
        // keeps it, so a later restart checks again.
        int result = PersonDataUtils.getCommentResult(getActivity(), commentDate);
        if (result == 1) {
            Toast.makeText(getActivity(), R.string.eightcharacters_pinlun_succ, Toast.LENGTH_SHORT).show();
            commentDate = null;
        } else if (result == 2) {
            Toast.makeText(getActivity(), R.string.eightcharacters_pinlun_fail, Toast.LENGTH_SHORT).show();
            commentDate = null;
        }
    }

    Date commentDate = null;

    @Override
    public void updatePersonInfo() {
        // Re-runs the whole refresh when the selected chart changes; this also increments
        // pageCount and re-reads isExample.
        super.updatePersonInfo();
        LogUtil.debug((Object) "info", "JinriYunchengActivity.updatePersonInfo()---改变八字");
        refreshData();
    }

    protected boolean getShareTargetView() {
        // True only when the channel string resource equals "cn".
        return "cn".equals(getString(R.string.eightcharacters_version_channel));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-right animation replaces the default exit transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    final void showUnlockDialogIfNeeded(){
    	boolean unlockAll = PersonDataUtils.isAllUnlocked(getActivity());
        boolean isselway = PersonDataUtils.hasCommented(getActivity());
        String versionChannel = getString(R.string.eightcharacters_version_channel);
        // The dialog appears only for a non-example person who has not commented, has not unlocked
        // everything, and has not yet seen it while the flag is set.
        if(!isExample&&!isselway&&!unlockAll&&!Boolean.valueOf(BaseApplication.unlockDialogShown)){
        	(new UnlockDialog(this, new UnlockDialogListener(this))).show();
        	
        	// Because the flag is static in BaseApplication, it suppresses the dialog for any
        	// instance until it is reset.
        	BaseApplication.unlockDialogShown = true;
        
        }
        
    }
    
       @Override
       protected void onDestroy() {
       super.onDestroy();
       	// Resetting the flag here lets the next instance of this activity show the dialog again.
       	BaseApplication.unlockDialogShown = false;
       }

}
