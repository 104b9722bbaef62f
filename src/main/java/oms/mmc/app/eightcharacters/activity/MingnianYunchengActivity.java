/*
 * Yearly fortune screen for the current person: it converts the person's solar birth time to a
 * lunar date and fills the overall, yearly, career, love, wealth and amulet texts from
 * LunarTextUtil. It also shows two product entries chosen by the lunar zodiac animal and a consult
 * hint with a clickable link. A BaziController created in onCreate supplies the PersonInfo and
 * reports changes through OnDataChangeListener. onDataChanged and updatePersonInfo both call
 * loadYunchengData again, so the whole screen is rebuilt from the current person each time.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.config.ShareConfig;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.LunarTextUtil;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.ui.LinkTextBuilder;
import oms.mmc.util.LogUtil;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.numerology.Lunar;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonStore;

public class MingnianYunchengActivity extends BaseMMCSlidingActivity implements
        OnDataChangeListener {

    TextView zhengtiTextView;  // 整体运势的TextView
    private TextView liunianTextView;  // 流年吉凶的TextView
    private TextView shiyeTextView;  // 事业发展的TextView
    private TextView ganqingTextView;  // 感情生活的TextView
    private TextView caiyunTextView;  // 财运状况的TextView
    private TextView hushenTextView;  // 护身吉祥物的TextView
    private Button consultButton;  // 咨询大师的Button
    private ImageView productImageView1;  // 新产品图片1
    private TextView productTextView1;  // 新产品文字1
    private ImageView productImageView2;  // 新产品图片2
    private TextView productTextView2;  // 新产品文字2
    private TextView consultInfoTextView;  // 咨询信息的提示语TextView
    private LinearLayout mainLayout;  // 2014运程分析界面的主体布局
    private Button payButton;  // 支付按钮
    private LinearLayout payLayout;  // 支付布局

    /**
     * Created and registered as the listener in onCreate, and it must exist before
     * loadYunchengData runs because that method calls it.
     */
    BaziController yunchengPresenter;
    PersonInfo yunchengData;
    PersonMap personMap;

    /**
     * 初始化页面控件
     */
    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.main_layout_2014yuncheng);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout_2014yuncheng);
        payButton = (Button) findViewById(R.id.pay_button_2014yuncheng);
        zhengtiTextView = (TextView) findViewById(R.id.zhengti_yunshi_textView_2014yuncheng);
        liunianTextView = (TextView) findViewById(R.id.liunian_jixiong_textView_2014yuncheng);
        shiyeTextView = (TextView) findViewById(R.id.shiye_fazhan_textView_2014yuncheng);
        ganqingTextView = (TextView) findViewById(R.id.ganqing_shenghuo_textView_2014yuncheng);
        caiyunTextView = (TextView) findViewById(R.id.caiyun_zhuangkuang_textView_2014yuncheng);
        hushenTextView = (TextView) findViewById(R.id.hushen_jixiang_wu_textView_2014yuncheng);
        consultButton = (Button) findViewById(R.id.zixun_dashi_button_2014yuncheng);
        consultButton.setOnClickListener(new ConsultClickListener(this));
        productImageView1 = (ImageView) findViewById(R.id.shangpin_jieshao1_imageView_2014_yuncheng);
        productTextView1 = (TextView) findViewById(R.id.shangpin_jieshao1_textView_2014_yuncheng);
        productImageView2 = (ImageView) findViewById(R.id.shangpin_jieshao2_imageView_2014_yuncheng);
        productTextView2 = (TextView) findViewById(R.id.shangpin_jieshao2_textView_2014_yuncheng);
        consultInfoTextView = (TextView) findViewById(R.id.zixun_xinxi_textView_2014yuncheng);
    }

    /**
     * Rebuilds every section from scratch, so it can be called again after the current person or
     * the controller data changes.
     */
    private void loadYunchengData() {
        // 从数据库将用户的相关数据取出
        String curPersonId = PersonDataUtils.getCurrentPersonId(getActivity());
        personMap = PersonStore.getPerson(getActivity(), curPersonId);
        yunchengData = yunchengPresenter.getPersonInfo(personMap);
        long date = personMap.getDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Every text and product entry below is chosen from this lunar date, not from the raw
        // solar time.
        Lunar lunar = oms.mmc.numerology.LunarConverter.solarToLunar(calendar);

        payButton.setOnClickListener(new PayClickListener(this));
        // 加载整体运势
        String zhengtiStr = LunarTextUtil.getZhengtiYunshi(this, lunar);
        zhengtiTextView.setText(zhengtiStr);
        // The main content is always made visible and the pay layout hidden here, whatever the
        // PersonInfo holds.
        mainLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);

        // 流年吉凶数据加载
        String liunianStr = LunarTextUtil.getLiunianJixiong(this, lunar);
        liunianTextView.setText(liunianStr);

        // 本年事业解说数据加载
        String shiyeStr = LunarTextUtil.getShiyeFazhan(this, lunar);
        shiyeTextView.setText(shiyeStr);

        // 本年感情生活数据加载
        String ganqingStr = LunarTextUtil.getGanqingShenghuo(this, lunar);
        ganqingTextView.setText(ganqingStr);

        // 本年财运状况数据加载
        String caiyunStr = LunarTextUtil.getCaiyunZhuangkuang(this, lunar);
        caiyunTextView.setText(caiyunStr);

        // 护身吉祥物
        String hushenStr = LunarTextUtil.getHushenJixiangwu(this, lunar);
        hushenTextView.setText(hushenStr);
        // LinkMovementMethod is needed so clickable spans in the amulet text react to taps.
        hushenTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 本年新产品推荐
        int animalNum = lunar.getAnimal();
        // 十二生肖的新产品信息，每个生肖两项
        String[] shangpinArr = this.getResources().getStringArray(R.array.eightcharacters_shangpin_2014_yuncheng);
        // 第一项为链接文字
        String linkStr = shangpinArr[animalNum * 2];
        SpannableStringBuilder ssb = new LinkTextBuilder(this).build(linkStr);
        productTextView1.setText(ssb);
        productTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        productTextView2.setText(shangpinArr[animalNum * 2 + 1]);
        productTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        productImageView1.setBackgroundResource(ShareConfig.productImages[animalNum * 2]);
        productImageView1.setOnClickListener(new ProductOneClickListener(this, animalNum));
        productImageView2.setBackgroundResource(ShareConfig.productImages[animalNum * 2 + 1]);
        productImageView2.setOnClickListener(new ProductTwoClickListener(this, animalNum));

        // 添加准备咨询大师后的链接信息
        // 信息窗口的提示语，分为三部分
        String messageStr1 = this.getString(R.string.eightcharacters_lianxi_dashi_message1);
        //链接部分带下划线，并显示为蓝色
        String messageStr2 = this.getString(R.string.eightcharacters_lianxi_dashi_message2);
        String messageStr3 = this.getString(R.string.eightcharacters_lianxi_dashi_message3);
        // The first four characters of the middle message are underlined, made clickable through
        // LinkClickSpan and coloured blue; setSpan throws if messageStr2 is shorter than four
        // characters.
        SpannableString span = new SpannableString(messageStr2);
        span.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new LinkClickSpan(this), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The three parts are joined in order (lead-in, linked part, closing text) so only the
        // middle part carries the link styling.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append(messageStr1);
        ssb1.append(span);
        ssb1.append(messageStr3);
        consultInfoTextView.setText(ssb1);
        consultInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setupTitle(TextView titleTextView) {
        super.setupTitle(titleTextView);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.eightcharacters_2014_yuncheng);
    }

    @Override
    protected void setupRightButton(Button rightButton) {
        super.setupRightButton(rightButton);
        // The share icon and its click handler are set after the base setup so they override
        // whatever the base class applied.
        rightButton
                .setBackgroundResource(R.drawable.eightcharacters_btn_share);
        rightButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.eightcharacters_2014yuncheng_activity_layout, null);
        setDrawContentView(view);
        // 打点代码
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "2014运势");

        // The controller is created, given the saved state and given this listener before
        // initViews and loadYunchengData run.
        yunchengPresenter = (BaziController) getControllerFactory().createController(getActivity());
        yunchengPresenter.onCreate(savedInstanceState);
        yunchengPresenter.setListener(this);

        initViews();
        loadYunchengData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the controller so it can handle the requests it started.
        yunchengPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out-to-right animation after the base class finishes the activity, the
        // reverse of how detail screens open.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void updatePersonInfo() {
        super.updatePersonInfo();
        LogUtil.log((Object) "info", "MingnianYunchengActivity.updatePersonInfo()---改变八字");
        loadYunchengData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller after the base teardown; the controller is not used after this
        // point.
        yunchengPresenter.onDestroy();
    }

    @Override
    public void onDataChanged(String errorMsg) {
        // Refreshes the cached PersonInfo for the same personMap, then reloads the whole screen;
        // errorMsg is not used.
        yunchengData = yunchengPresenter.getPersonInfo(personMap);
        loadYunchengData();
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }
}
