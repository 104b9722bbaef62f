/*
 * Shows the health reading for the selected person, worked out from the lunar form of their birth
 * time. onCreate creates a BaziController, registers as its data-change listener, refreshes the
 * stored pay state, binds views and calls refreshContent. refreshContent runs again on controller
 * data changes, person switches and onRestart. Each run marks one of the five element icons and
 * sets the health analysis. It then either shows the pay layout or fills the detail sections and
 * links to the other reading screens, and example persons always get the full content.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.JiankangTextUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.log.LogUtil;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 健康养生Activity
 */
public class JiankangYangshengActivity extends BaseMMCSlidingActivity implements OnDataChangeListener {
	/** 当前用户信息 */
	PersonMap person;

	// -------------- 组件----------
	/** 付费按钮 */
	private Button payButton;
	/** 付费布局 */
	private FrameLayout payLayout;
	/**
	 * Holds the detail sections and stays hidden while the health reading is locked.
	 */
	private LinearLayout mainLayout;
	/** gold*/
	private ImageView goldImageView;
	/** wood*/
	private ImageView woodImageView;
	/** water*/
	private ImageView waterImageView;
	/** fire*/
	private ImageView fireImageView;
	/** earth*/
	private ImageView earthImageView;
	/** 健康分析*/
	private TextView healthAnalysisTextView;
	/** 易患疾病*/
	private TextView yihuanJibingTextView;
	/** 易发症状*/
	private TextView yifaZhengzhuangTextView;
	/** 保持健康*/
	private TextView baochiTextView;
	/** 居住方位*/
	private TextView juzhuFangweiTextView;
	/** 十神解说*/
	private TextView shishenJieshuoTextView;
	/** 婚恋建议*/
	private TextView hunlianJianyiTextView;
	/** 事业分析*/
	private TextView shiyeFenxiTextView;
	/** 性格分析*/
	private TextView xinggeFenxiTextView;
	/** 八字学堂*/
	private LinearLayout baziXuetangLayout;

	/**
	 * Must be created in onCreate before refreshContent, which gets the PersonInfo from it.
	 */
	BaziController controller;
	PersonInfo personInfo;
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		// Must run after setDrawContentView and before refreshContent, because refreshContent uses
		// these views.
		mainLayout = (LinearLayout) findViewById(R.id.main_layout_jiankang_yangsheng);
		payLayout = (FrameLayout) findViewById(R.id.pay_layout_jiankang_yangsheng);
		payButton = (Button) findViewById(R.id.pay_button_jiankang_yangsheng);
		healthAnalysisTextView = (TextView) findViewById(R.id.jiankang_fenxi_simple_textView_jiankang_yangsheng);
		goldImageView = (ImageView) findViewById(R.id.gold_imageView_jiankang_yangsheng);
		woodImageView = (ImageView) findViewById(R.id.wood_imageView_jiankang_yangsheng);
		waterImageView = (ImageView) findViewById(R.id.water_imageView_jiankang_yangsheng);
		fireImageView = (ImageView) findViewById(R.id.fire_imageView_jiankang_yangsheng);
		earthImageView = (ImageView) findViewById(R.id.earth_imageView_jiankang_yangsheng);
		yihuanJibingTextView = (TextView) findViewById(R.id.yihuan_jibing_textView_jiankang_yangsheng);
		yifaZhengzhuangTextView = (TextView) findViewById(R.id.yifa_zhengzhuang_textView_jiankang_yangsheng);
		baochiTextView = (TextView) findViewById(R.id.baochi_jiankang_textView_jiankang_yangsheng);
		juzhuFangweiTextView = (TextView) findViewById(R.id.juzhu_fangwei_textView_jiankang_yangsheng);
		shishenJieshuoTextView = (TextView) findViewById(R.id.shishen_jieshuo_textView_jiankang_yangsheng);
		hunlianJianyiTextView = (TextView) findViewById(R.id.hunlian_jianyi_textView_jiankang_yangsheng);
		shiyeFenxiTextView = (TextView) findViewById(R.id.shiye_fenxi_textView_jiankang_yangsheng);
		xinggeFenxiTextView = (TextView) findViewById(R.id.xingge_fenxi_textView_jiankang_yangsheng);
		baziXuetangLayout = (LinearLayout) findViewById(R.id.bazi_xuetang_layout_jiankang_yangsheng);
	}
	/**
	 * 刷新详情
	 */
	private void refreshContent() {
		// Reads the current person again each time, so a switch is seen. The birth time in
		// milliseconds becomes the Lunar that all the health text helpers use.
		String personId = PersonDataUtils.getCurrentPersonId(getContext());
		person = PersonManager.getPerson(getContext(), personId);
		personInfo = controller.getPersonInfo(person);
		// 出生时间
		long dateTime = person.getDateTime();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime);
		Lunar lunar = LunarConverter.solarToLunar(cal);

		// Request code 500. The result goes to the controller through onActivityResult.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getContext(), AddPersonActivity.class),500);
			}
		});
		// 先重置五行图标，再高亮对应的五行
		goldImageView.setBackgroundResource(R.drawable.eightcharacters_gold_normal);
		woodImageView.setBackgroundResource(R.drawable.eightcharacters_wood_normal);
		waterImageView.setBackgroundResource(R.drawable.eightcharacters_water_normal);
		fireImageView.setBackgroundResource(R.drawable.eightcharacters_fire_normal);
		earthImageView.setBackgroundResource(R.drawable.eightcharacters_earth_normal);
		// Type 0 to 4 marks gold, wood, water, fire or earth. Any other value leaves all five
		// icons in their normal state after the reset above.
		int type = JiankangTextUtils.getWuxingType(lunar);
		if (type == 0) {
			goldImageView.setBackgroundResource(R.drawable.eightcharacters_gold_pressed);
		} else if (type == 1) {
			woodImageView.setBackgroundResource(R.drawable.eightcharacters_wood_pressed);
		} else if (type == 2) {
			waterImageView.setBackgroundResource(R.drawable.eightcharacters_water_pressed);
		} else if(type == 3) {
			fireImageView.setBackgroundResource(R.drawable.eightcharacters_fire_pressed);
		} else if(type == 4) {
			earthImageView.setBackgroundResource(R.drawable.eightcharacters_earth_pressed);
		}
		// Set before the lock check, so it is filled on both the locked and the unlocked path.
		healthAnalysisTextView.setText(JiankangTextUtils.getHealthAnalysis(this, lunar));

		// Example persons skip the unlock check.
		boolean isExample = personInfo.getExtras().getBoolean("key_person_is_example");
		if (!personInfo.isJiankangUnlocked() && !isExample) {
			// 付费查看情况
			mainLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
		} else {
			// Shared counter that goes up on every unlocked refresh, including repeats from
			// onRestart and data changes.
			BaseApplication.unlockedViewCount++;
			mainLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			yihuanJibingTextView.setText(JiankangTextUtils.getYihuanJibing(this, lunar));
			yifaZhengzhuangTextView.setText(JiankangTextUtils.getYifaZhengzhuang(this, lunar));
			baochiTextView.setText(JiankangTextUtils.getBaochiJiankang(this, lunar));
			juzhuFangweiTextView.setText(JiankangTextUtils.getJuzhuFangwei(this, lunar));

			// Link listeners are attached only on the unlocked path. Listeners attached in an
			// earlier unlocked run stay in place afterwards.
			shishenJieshuoTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 十神解说
					JiankangYangshengActivity.this.startActivity(new Intent(getContext(),ShishenJieshuoActivity.class));
				}
			});

			hunlianJianyiTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 婚恋建议
					JiankangYangshengActivity.this.startActivity(new Intent(getContext(),HunlianJianyiActivity.class));
				}
			});

			shiyeFenxiTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 事业分析
					JiankangYangshengActivity.this.startActivity(new Intent(getContext(),ShiyeFenxiActivity.class));
				}
			});

			xinggeFenxiTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 性格分析
					JiankangYangshengActivity.this.startActivity(new Intent(getContext(),XinggeFenxiActivity.class));
				}
			});

			baziXuetangLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 八字学堂
					JiankangYangshengActivity.this.startActivity(new Intent(getContext(),BaziXuetangActivity.class));
				}
			});
		}
		
	}
	/**
	 * 设置标题栏
	 */
	@Override
	protected void initTitle(TextView tvTitle) {
		super.initTitle(tvTitle);
		tvTitle.setText(R.string.eightcharacters_jiankang_yangsheng);
	}
	@Override
	public void onPersonDataChanged() {}
	@Override
	public void onDataChange(String tag) {
		// refreshContent loads the person and info again itself.
		personInfo = controller.getPersonInfo(person);
		this.refreshContent();
	}
	@Override
	public void updatePersonInfo() {
		// Runs when the selected chart changes, then redraws for the new current person.
		super.updatePersonInfo();
		LogUtil.log((Object)"info", "JiankangYangshengActivity.updatePersonInfo()---改变八字");
		this.refreshContent();
	}
	@Override
	public void getShareTargetView() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews looks up its views.
		setDrawContentView(getLayoutInflater().inflate(R.layout.eightcharacters_jiankang_yangsheng_activity_layout, null));
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "健康分析");

		controller = (BaziController) getControllerFactory().createController(getContext());
		controller.onCreate(savedInstanceState);
		controller.setOnDataChangeListener(this);
		// Refreshes the stored pay state before the first refreshContent.
		PersonDataUtils.refreshPayState(getContext());
		initViews();
		refreshContent();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();//八字页面停止
		// Releases the controller created in onCreate.
		controller.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws when the screen comes back, for example from AddPersonActivity, so an unlock
		// made there is shown.
		personInfo = controller.getPersonInfo(person);
		refreshContent();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation for the closing screen.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 500 from the pay button is handled by the controller, not here.
		controller.onActivityResult(requestCode, resultCode, data);
	}
}
