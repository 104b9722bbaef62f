/*
 * Career analysis page for the current person. The birth time is converted to a lunar date, and
 * the career-development text is shown in every case. The five-element industries, direction,
 * fortune and three-harmony images and texts appear only when the BaziController's PersonInfo
 * reports payment or the person is flagged as an example. Otherwise the pay layout is shown. The
 * controller is fetched and restored in onCreate and receives activity results. It reports payment
 * through onDataChanged. onDataChanged and onRestart re-read PersonInfo and redraw, and onDestroy
 * releases the controller.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.helper.PersonInfo;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.ShiyeUtils;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.log.LogUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/** 事业分析页 */
public class ShiyeFenxiActivity extends BaseMMCSlidingActivity implements OnDataChangeListener {

	private LinearLayout mainLayout;							// 主内容布局
	private FrameLayout payLayout;								// 包裹支付控件的布局
	private TextView shiyeMessageTextView;						// 事业分析文本视图
	private TextView wuxingHangyeTextView;						// 五行行业文本视图
	private TextView wuxingHangyeMessageTextView;				// 五行行业说明文本视图
	private TextView shiyeFangxiangTextView;					// 事业方向文本视图
	private TextView shiyeYunshiTextView;						// 事业运势文本视图
	private ImageView sanhe1ImageView;							// 三合图片视图
	private ImageView sanhe2ImageView;							// 三合图片视图
	private ImageView sanhe3ImageView;							// 三合图片视图
	private TextView sanhe1TextView;							// 三合文本视图
	private TextView sanhe2TextView;							// 三合文本视图
	private TextView sanhe3TextView;							// 三合文本视图
	private LinearLayout baziXuetangLayout;						// 用此布局，点击事件进入到八字学堂页
	private Button payButton;									// 支付按钮
	
	BaziController fenxiHelper;									// 支付控制
	PersonInfo fenxiData;										// 个人付费信息
	/**
	 * Set by each refreshContent; onDataChanged and onRestart reuse it to re-query payment state.
	 */
	PersonMap person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDrawContentView(getLayoutInflater().inflate(
				R.layout.eightcharacters_shiye_fenxi_activity_layout, null));
		
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "事业分析");
		
		// The controller must be restored and registered before refreshContent, which calls
		// getPersonInfo on it.
		fenxiHelper = (BaziController) getControllerManager().getController(getContext());
		fenxiHelper.restoreState(savedInstanceState);
		fenxiHelper.setDataChangeListener(this);
		PersonDataUtils.recordLaunch(getContext());
		// Views must exist before refreshContent writes to them.
		initViews();
		refreshContent();
	}

	@Override
	protected void initTitleView(TextView titleView) {
		super.initTitleView(titleView);
		titleView.setText(R.string.eightcharacters_shiye_fenxi);
	}

	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.main_layout_shiye_fenxi);
		payLayout = (FrameLayout) findViewById(R.id.pay_layout_shiye_fenxi);
		payButton = (Button) findViewById(R.id.pay_button_shiye_fenxi);
		
		shiyeMessageTextView = (TextView) findViewById(R.id.shiye_fazhan_message_textView_shiye_fenxi);
		wuxingHangyeTextView = (TextView) findViewById(R.id.wuxing_hangye_textView_shiye_fenxi);
		wuxingHangyeMessageTextView = (TextView) findViewById(R.id.wuxing_hangye_message_textView_shiye_fenxi);
		shiyeFangxiangTextView = (TextView) findViewById(R.id.shiye_fangxiang_textView_shiye_fenxi);
		shiyeYunshiTextView = (TextView) findViewById(R.id.shiye_yunshi_textView_shiye_fenxi);
		sanhe1TextView = (TextView) findViewById(R.id.sanhe_1_textView_shiye_fenxi);
		sanhe2TextView = (TextView) findViewById(R.id.sanhe_2_textView_shiye_fenxi);
		sanhe3TextView = (TextView) findViewById(R.id.sanhe_3_textView_shiye_fenxi);
		sanhe1ImageView = (ImageView) findViewById(R.id.sanhe_1_imageView_shiye_fenxi);
		sanhe2ImageView = (ImageView) findViewById(R.id.sanhe_2_imageView_shiye_fenxi);
		sanhe3ImageView = (ImageView) findViewById(R.id.sanhe_3_imageView_shiye_fenxi);
		baziXuetangLayout = (LinearLayout) findViewById(R.id.bazi_xuetang_layout_shiye_fenxi);
		
		
	}

	/** 刷新显示内容 */
	private void refreshContent() {
		String personId = PersonDataUtils.getCurrentPersonId(getContext());
		person = PersonManager.getPerson(getContext(), personId);
		// Payment state is re-derived from the controller for the person just loaded, so switching
		// person re-checks payment.
		fenxiData = fenxiHelper.getPersonInfo(person);
		long dateTime = person.getDateTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		Lunar lunar = LunarConverter.toLunar(calendar);
		
		// The pay button listener is attached on every refresh, whether or not the content is
		// paid.
		payButton.setOnClickListener(new ShiyePayListener(this));
		// 显示事业发展文本
		shiyeMessageTextView.setText(ShiyeUtils.getShiyeFazhan(this, lunar));
		// WelcomeActivity sets this flag on its two seeded default persons, so they show full
		// content without paying.
		boolean isExample = fenxiData.getPrefs().getBoolean("key_person_is_example");
		// 判断是否已经付费或为示例
		if(fenxiData.hasPaid() || isExample) {
			// 累加计数
			BaseApplication.launchCount ++;
			// 显示详细内容
			mainLayout.setVisibility(View.VISIBLE);
			// launchCount has just gone up, and it goes up on every refresh that shows paid
			// content, including each restart and each person change.
			payLayout.setVisibility(View.GONE);
			// 显示五行行业分析
			wuxingHangyeTextView.setText(ShiyeUtils.getWuxingHangye(this, lunar));
			wuxingHangyeMessageTextView.setText(ShiyeUtils.getWuxingHangyeMessage(this, lunar));
			// 显示事业方向文本
			shiyeFangxiangTextView.setText(ShiyeUtils.getShiyeFangxiang(this, lunar));
			// 显示事业运势文本
			shiyeYunshiTextView.setText(ShiyeUtils.getShiyeYunshi(this, lunar));
			// 显示三合图片
			int[] ids = ShiyeUtils.getSanheImages(this, lunar);
			// getSanheImages must return at least three resource ids; fewer would throw
			// ArrayIndexOutOfBoundsException here.
			sanhe1ImageView.setBackgroundResource(ids[0]);
			sanhe2ImageView.setBackgroundResource(ids[1]);
			sanhe3ImageView.setBackgroundResource(ids[2]);
			// 显示三合文本
			String[] texts = ShiyeUtils.getSanheTexts(this, lunar);
			// Likewise, getSanheTexts needs at least three entries.
			sanhe1TextView.setText(texts[0]);
			sanhe2TextView.setText(texts[1]);
			sanhe3TextView.setText(texts[2]);
			// 添加八字学堂布局的点击事件
			baziXuetangLayout.setOnClickListener(new ShiyeXuetangListener(this));
		}else {
			// 显示付费提示页面
			mainLayout.setVisibility(View.GONE);
			// The career-development text above stays visible here, because only the rest is
			// gated.
			payLayout.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Intentionally empty: this page does not update a share button.
	 */
	@Override
	public void refreshShareButton() {
		
	}

	@Override
	public void updatePersonInfo() {
		super.updatePersonInfo();
		LogUtil.log((Object) "info", "ShiyeFenxiActivity.updatePersonInfo()---改变八字");
		refreshContent();
	}
	
	/**
	 * Empty override; this page finds its views in initViews instead.
	 */
	@Override
	public void getShareTargetView() {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the controller can finish a payment flow; success comes back through
		// onDataChanged.
		fenxiHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDataChanged(String key) {
		// The key is ignored; any change triggers a full refresh.
		LogUtil.info("事业分析支付成功！");
		fenxiData = fenxiHelper.getPersonInfo(person);
		refreshContent();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	/** 返回本页时刷新付费信息与内容 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the page re-reads payment state, so a purchase made elsewhere shows without
		// a restart.
		fenxiData = fenxiHelper.getPersonInfo(person);
		refreshContent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the controller after the base teardown.
		fenxiHelper.release();
	}
}
