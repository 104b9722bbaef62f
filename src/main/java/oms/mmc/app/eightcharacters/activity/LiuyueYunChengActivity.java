/*
 * Shows the monthly fortune texts for the selected person, with currentLunar holding the lunar
 * month being viewed. loadAll derives keys from the person's Lunar and currentLunar and reads six
 * texts from bundled XML files into string fields. refreshView then either shows only the summary
 * with a pay panel, or shows every text when the month is paid, the person is an example, or
 * isLocked holds. Choosing a month in MonthSelectDialog resets currentLunar, then reloads and
 * refreshes. A successful payment reported through the controller's listener triggers another
 * refresh.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.config.ShareConfig;
import oms.mmc.app.eightcharacters.dialog.MonthSelectDialog;
import oms.mmc.app.eightcharacters.dialog.OnMonthSelectListener;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.LiuyueUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.PersonLunarUtils;
import oms.mmc.app.eightcharacters.util.TextUtil;
import oms.mmc.app.eightcharacters.util.XmlDataUtils;
import oms.mmc.app.eightcharacters.util.YunshiItem;
import oms.mmc.util.LogUtil;
import oms.mmc.pay.OnDataChangeListener;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonMap;

public class LiuyueYunChengActivity extends BaseMMCSlidingActivity implements View.OnClickListener, OnMonthSelectListener, OnDataChangeListener {
    private TextView monthText;
    private TextView solarMonthText;

    /**
     * Each *Value field is filled by loadAll and displayed by refreshView, so loadAll must run
     * first.
     */
    private TextView summaryText;
    private String summaryValue;

    private TextView overallText;
    private String overallValue;

    private TextView emotionText;
    private String emotionValue;

    private TextView wealthText;
    private String wealthValue;

    private TextView workText;
    private String workValue;

    private TextView childAdviceText;
    private String childAdviceValue;

    private ScrollView contentScroll;

    private View payLayout;
    private Button payButton;
    private Button changeMonthButton;
    private LinearLayout mainLayout;

    /**
     * The month being viewed; it starts at today and every XML key depends on it.
     */
    Lunar currentLunar;
    /**
     * Assigned in refreshView; onClick uses person, so it relies on refreshView having run.
     */
    PersonMap person;
    PersonInfo personInfo;
    BaziController dataManager;

    /**
     * Child, work and emotion texts share one XML file and differ only by the key LiuyueUtils
     * builds.
     */
    private void loadChildAdvice(Lunar lunar) {
        String key = LiuyueUtils.getZinvKey(lunar, currentLunar);
        childAdviceValue = XmlDataUtils.getText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
    }

    private void loadOverall(Lunar lunar, int animal) {
        String key = LiuyueUtils.getZongtiKey(lunar, currentLunar, animal);
        overallValue = XmlDataUtils.getText(getActivity(), "paipan_data_liuyue_zhengtiyunshi.xml", key);
    }

    private void loadWork(Lunar lunar) {
        String key = LiuyueUtils.getZhangbeiKey(lunar, currentLunar);
        workValue = XmlDataUtils.getText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
    }

    private void loadEmotion(Lunar lunar) {
        String key = LiuyueUtils.getGanqingKey(lunar, currentLunar);
        emotionValue = XmlDataUtils.getText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
    }

    private void loadWealth(Lunar lunar) {
        int value = LiuyueUtils.getCaiyunKey(lunar, currentLunar);
        // The wealth key is numeric and converted to the string form XmlDataUtils looks up.
        wealthValue = XmlDataUtils.getText(getActivity(), "paipan_data_liuyue_caiyun.xml", String.valueOf(value));
    }

    /**
     * Only the first item for the animal sign is used. If the list is null or empty, summaryValue
     * keeps its earlier value, which is null on the first load.
     */
    private List<YunshiItem> loadMonthlyFortunes(Lunar lunar) {
        int animal = lunar.getAnimal();
        List<YunshiItem> list = XmlDataUtils.getItems(getActivity(), "paipan_data_2015_yunshi_liuyue.xml", String.valueOf(animal));
        // currentLunar's month is 1..12, and getMonthKey receives it zero-based; for example,
        // lunar month 3 uses getMonthKey(2).
        String key = ShareConfig.getMonthKey(currentLunar.getLunarMonth()-1);
        if (list != null && list.size() > 0) {
            summaryValue = TextUtil.format(list.get(0).getValue(key));
        }
        return list;
    }

    private void bindViews() {
    	// 农历月份
        monthText = (TextView) findViewById(R.id.liuyue_nongli_yuefen);
        // 农历月份对应阳历的月份
        solarMonthText = (TextView) findViewById(R.id.liuyue_nongli_duiying_yangli);
        summaryText = (TextView) findViewById(R.id.liuyue_yuncheng_jianshu);
        overallText = (TextView) findViewById(R.id.liuyue_yuncheng_zongti);
        emotionText = (TextView) findViewById(R.id.liuyue_yuncheng_ganqing);
        wealthText = (TextView) findViewById(R.id.liuyue_yuncheng_caiyun);
        workText = (TextView) findViewById(R.id.liuyue_yuncheng_zhangbei);
        childAdviceText = (TextView) findViewById(R.id.liuyue_yuncheng_jianshu_zinv);
        contentScroll = (ScrollView) findViewById(R.id.detail_content_layout);
        
        payLayout = findViewById(R.id.pay_layout_liuyue_yuncheng);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout_liuyue_yuncheng);
        
        payButton = (Button) findViewById(R.id.pay_button_liuyue_yuncheng);
        
        changeMonthButton = (Button) findViewById(R.id.liuyue_change_month_btn);
    }

    private void loadAll() {
        Lunar lunar = PersonLunarUtils.getLunar(getActivity());
        // The animal from PersonLunarUtils is passed only to loadOverall; loadMonthlyFortunes
        // reads its own from lunar.
        int animal = PersonLunarUtils.getAnimal(this);
        loadMonthlyFortunes(lunar);
        loadOverall(lunar, animal);
        loadWealth(lunar);
        loadEmotion(lunar);
        loadWork(lunar);
        loadChildAdvice(lunar);
    }

    private void refreshView() {
        showMonthInfo();
        changeMonthButton.setOnClickListener(this);
        person = PersonLunarUtils.getPersonMap(getActivity());
        // personInfo is re-read on every refresh, so paid state changed by a purchase is picked up
        // here.
        personInfo = dataManager.getPersonInfo(person);
        payButton.setOnClickListener(payClickListener);
        boolean locked = isLocked();
        boolean isExample = personInfo.getExtras().getBoolean("key_person_is_example");
        LogUtil.debug((Object) "支付", "setData是否购买->" + personInfo.isMonthPaid(currentLunar));
        // Unpaid, non-example, unlocked months show only the summary plus the pay panel; every
        // other case shows all six texts.
        if (!personInfo.isMonthPaid(currentLunar) && !isExample && !locked) {
            summaryText.setText(summaryValue);//默认显示第一个
            mainLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);

        	// Called only on the branch where the full content becomes visible.
        	PersonDataUtils.updateTipInfo(getActivity());

            summaryText.setText(summaryValue);//默认显示第一个
            overallText.setText(overallValue);
            emotionText.setText(emotionValue);
            wealthText.setText(wealthValue);
            workText.setText(workValue);
            childAdviceText.setText(childAdviceValue);
        }
    }

    private void showMonthInfo() {
        // info[0] is the lunar month label and info[1] the matching solar month.
        String[] info = LiuyueUtils.getMonthTexts(getActivity(), currentLunar);
        monthText.setText(info[0]);
        solarMonthText.setText(info[1]);
    }

    @Override
    public void onMonthSelected(AdapterView<?> parent, View view, int position, long id) {
    	// position is the dialog's zero-based index, so position 4 selects lunar month 5, keeping
    	// the viewed lunar year and day. Going to solar and back yields a full Lunar for the new
    	// month.
    	Calendar calendar = LunarConverter.lunarToSolar(currentLunar.getLunarYear(), position+1, currentLunar.getLunarDay());
        currentLunar = LunarConverter.toLunar(calendar);
        loadAll();
        refreshView();
    }

    @Override
    protected void setupTopTitle(TextView title) {
        super.setupTopTitle(title);
        title.setText(R.string.eightcharacters_benyue_yuncheng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.eightcharacters_liuyueyuncheng_activity_layout, null);
        setDrawContentView(v);
        dataManager = (BaziController) getControllerFactory().createController(getActivity());
        // The controller restores its own state before the pay listener is attached and before any
        // refresh.
        dataManager.restoreState(savedInstanceState);
        dataManager.setPayListener(this);
        // Starts at today's lunar date, so the page opens on the current month.
        currentLunar = Lunar.getInstance();
        bindViews();
        loadAll();
        refreshView();
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "流月运程");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the controller.
        dataManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller when the activity is destroyed.
        dataManager.release();
    }

    /**
     * Initialized at construction, before onCreate; the listener keeps a reference to this
     * activity.
     */
    private View.OnClickListener payClickListener = new PayButtonClickListener(this);

    public boolean isLocked() {
        // True when the viewed lunar year equals 2016 and personInfo reports the year as paid;
        // refreshView then shows full content.
        return currentLunar.getLunarYear()==2016&&personInfo.isYearPaid();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liuyue_change_month_btn) {
            // The dialog gets the lock state and highlights the current month as a zero-based
            // index.
            MonthSelectDialog dialog = new MonthSelectDialog(getActivity(), this, isLocked());
            dialog.setSelectedMonth(currentLunar.getLunarMonth()-1);
            int year = currentLunar.getLunarYear();
            // personInfo is re-read so months paid since the last refresh are marked.
            personInfo = dataManager.getPersonInfo(person);
            for (int i = 1; i <= 12; i++) {
                // Checks each of the twelve lunar months of the viewed year at the same lunar day
                // and marks paid ones by zero-based index.
                Lunar lunar = LunarConverter.toLunar(LunarConverter.lunarToSolar(year, i, currentLunar.getLunarDay()));
                if (personInfo.isMonthPaid(lunar)) {
                    dialog.setMonthPaid(i-1);
                }
            }
            dialog.show();
        }
    }

    @Override
    public void onPaySuccess(String outTradeNo) {
        com.umeng.analytics.MobclickAgent.onEvent(this, "付费请求转化", "流月运程页面支付成功");
        LogUtil.info("流月运程支付成功！");
        // Refreshing re-reads personInfo, so the newly paid month switches from the pay panel to
        // full content.
        refreshView();
    }

    @Override
    public void onPayFailed() {
        // Failure and cancel only record an analytics event and leave the view unchanged.
        com.umeng.analytics.MobclickAgent.onEvent(this, "付费请求转化", "流月运程页面支付失败");
    }

    @Override
    public void onPayCancel() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "付费请求转化", "流月运程页面支付取消");
    }

}
