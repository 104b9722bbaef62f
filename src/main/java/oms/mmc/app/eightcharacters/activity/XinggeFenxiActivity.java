/*
 * Personality analysis page. It converts the current person's birth time to a lunar date and fills
 * four texts from XinggeUtils, with no payment gating. A person change re-runs the same fill, and
 * each fill increments launchCount.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.XinggeUtils;
import oms.mmc.log.LogUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 性格分析页
 */
public class XinggeFenxiActivity extends BaseMMCSlidingActivity {

	private TextView simpleTextView;								// 概要信息
	private TextView exhaustiveTextView;							// 详尽信息
	private TextView advantageTextView;								// 优势分析
	private TextView disadvantageTextView;							// 劣势分析
	private LinearLayout baziXuetangLayout;							// 用此布局，点击事件进入到八字学堂页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDrawContentView(getLayoutInflater().inflate(
				R.layout.eightcharacters_xingge_fenxi_activity_layout, null));
		
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "性格分析");
		
		PersonDataUtils.recordLaunch(getContext());

		// Views must be looked up before showXinggeDetails writes to them.
		getShareTargetView();
		showXinggeDetails();
	}

	@Override
	protected void initTitleView(TextView titleView) {
		super.initTitleView(titleView);
		titleView.setText(R.string.eightcharacters_xingge_fenxi);
	}

	private void getShareTargetView() {
		simpleTextView = (TextView) findViewById(R.id.xingge_fenxi_simple_textView_shiye_fenxi);
		exhaustiveTextView = (TextView) findViewById(R.id.xinge_fenxi_exhaustive_textView_shiye_fenxi);
		advantageTextView = (TextView) findViewById(R.id.xinge_fenxi_advantage_textView_shiye_fenxi);
		disadvantageTextView = (TextView) findViewById(R.id.xinge_fenxi_disadvantage_textView_shiye_fenxi);
		baziXuetangLayout = (LinearLayout) findViewById(R.id.bazi_xuetang_layout_xingge_fenxi);
	}

	@Override
	public void updatePersonInfo() {
		super.updatePersonInfo();
		LogUtil.log((Object) "info", "XinggeFenxiActivity.updatePersonInfo()---改变八字");
		// Each person change runs the fill again, so launchCount rises with every chart switch.
		showXinggeDetails();
	}
	
	/** 显示八字详细信息 */
	private void showXinggeDetails() {
        // 累加计数
        BaseApplication.launchCount ++; 
		// 获取八字信息
		String personId = PersonDataUtils.getCurrentPersonId(getContext());
		// Precondition: the current id must name a saved person, since it is dereferenced without
		// a check.
		PersonMap person = PersonManager.getPerson(getContext(), personId);
		long dateTime = person.getDateTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		// 翻译成农历
		Lunar lunar = LunarConverter.toLunar(calendar);
		// 显示性格详尽信息
		simpleTextView.setText(XinggeUtils.getSimple(this, lunar));
		// All four texts derive from the same Lunar value, so they always describe one chart.
		exhaustiveTextView.setText(XinggeUtils.getExhaustive(this, lunar));
		advantageTextView.setText(XinggeUtils.getAdvantage(this, lunar));
		disadvantageTextView.setText(XinggeUtils.getDisadvantage(this, lunar));
		// 添加八字学堂布局的点击事件
		baziXuetangLayout.setOnClickListener(new XinggeXuetangListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Called after super.onBackPressed so the exit uses the left-in, right-out slide.
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
