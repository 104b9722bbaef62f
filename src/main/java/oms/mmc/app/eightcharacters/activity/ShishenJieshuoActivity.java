/*
 * Shows the ten-gods reading for the current person. The stored birth time is converted to a lunar
 * date, and the stem and branch indexes of the four pillars are passed to ShiShenUtils to fill the
 * text views. On the "gm" channel the reading is shown at once. On other channels a pay layout
 * replaces it until PersonDataUtils reports the content unlocked, or until onRestart gets a
 * comment result of 1. lastPinlunDate is package-visible; onRestart passes it to checkPinlunResult
 * and clears it after a result of 1 or 2.
 */
package oms.mmc.app.eightcharacters.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.ShiShenUtils;
import oms.mmc.log.LogUtil;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 八字十神详细解说页
 */
public class ShishenJieshuoActivity extends BaseMMCSlidingActivity {

	private TextView nianganTextView;// 年干十神文本视图
	private TextView nianzhiTextView;// 年支十神文本视图
	private TextView yueganTextView;// 月干十神文本视图
	private TextView yuezhiTextView;// 月支十神文本视图
	/**
	 * Holds the day branch's ten-god text. The day stem is the reference for every other pillar,
	 * so no view here shows a result for the day stem itself.
	 */
	private TextView rizhiTextView;// 日干支十神文本视图
	private TextView shiganTextView;// 时干十神文本视图
	private TextView shizhiTextView;// 时支十神文本视图

	private TextView nianzhuLunmingTextView;// 年柱论命文本视图
	private TextView yuezhuLunmingTextView;// 月柱论命文本视图
	private TextView shizhuLunmingTextView;// 时柱论命文本视图

	private LinearLayout baziXuetangLayout;// 用此布局，点击事件进入到八字学堂页
	
	/**
	 * shishenContent and fufeiLayout are always toggled as an opposite pair: when one is VISIBLE
	 * the other is GONE.
	 */
	private View shishenContent;
	private Button fufeiLockButton;
	private View fufeiLayout;
	private View fufeiWenan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDrawContentView(getLayoutInflater().inflate(
				R.layout.eightcharacters_shishen_jieshuo_activity_layout, null));
		
		// Logs an analytics event with this page's name each time the activity is created.
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "十神解说");
		
		PersonDataUtils.recordLaunch(getContext());

		// Views must be looked up first, because updateContentVisibility dereferences them
		// straight away.
		getShareTargetView();
		updateContentVisibility();
	}

	@Override
	protected void initTitleView(TextView titleView) {
		super.initTitleView(titleView);
		titleView.setText(R.string.eightcharacters_shishen_jieshuo);
	}

	private void getShareTargetView() {
		nianganTextView = (TextView) findViewById(R.id.niangan_textView_shishen_jieshuo);
		nianzhiTextView = (TextView) findViewById(R.id.nianzhi_textView_shishen_jieshuo);
		yueganTextView = (TextView) findViewById(R.id.yuegan_textView_shishen_jieshuo);
		yuezhiTextView = (TextView) findViewById(R.id.yuezhi_textView_shishen_jieshuo);
		rizhiTextView = (TextView) findViewById(R.id.rizhi_textView_shishen_jieshuo);
		shiganTextView = (TextView) findViewById(R.id.shigan_textView_shishen_jieshuo);
		shizhiTextView = (TextView) findViewById(R.id.shizhi_textView_shishen_jieshuo);
		nianzhuLunmingTextView = (TextView) findViewById(R.id.nianzhu_lunming_textView_shishen_jieshuo);
		yuezhuLunmingTextView = (TextView) findViewById(R.id.yuezhu_lunming_textView_shishen_jieshuo);
		shizhuLunmingTextView = (TextView) findViewById(R.id.shizhu_lunming_textView_shishen_jieshuo);
		baziXuetangLayout = (LinearLayout) findViewById(R.id.bazi_xuetang_layout_shishen_jieshuo);
		shishenContent = findViewById(R.id.shishen_content);
		fufeiLockButton = (Button) findViewById(R.id.fufei_lock_btn);
		fufeiLayout = findViewById(R.id.fufei_layout);
		fufeiWenan = findViewById(R.id.fufei_wenan);
		
		
	}

	/**
	 * 刷新内容的显示与否
	 */
	private void updateContentVisibility() {
		// The channel comes from a string resource, so the same code gates content differently per
		// build.
		if("gm".equals(getResources().getString(R.string.eightcharacters_version_channel))) {
			fufeiLayout.setVisibility(View.GONE);
			shishenContent.setVisibility(View.VISIBLE);
			showBaziDetails();
		}else {//非GM渠道，需解锁后显示
			// A locked page only hides the reading, and showBaziDetails is skipped, so the text
			// views stay unfilled until unlock.
			if(!PersonDataUtils.isUnlocked(getContext())) {//未解锁
				shishenContent.setVisibility(View.GONE);
				fufeiLayout.setVisibility(View.VISIBLE);
			}else {
				fufeiLayout.setVisibility(View.GONE);
				shishenContent.setVisibility(View.VISIBLE);
				showBaziDetails();
			}
			
			// Both pay views share one listener; repeated calls on person change just set the same
			// instance again.
			fufeiWenan.setOnClickListener(clickListener);
			fufeiLockButton.setOnClickListener(clickListener);
			
		}
	}

	@Override
	public void updatePersonInfo() {
		super.updatePersonInfo();
		LogUtil.log((Object) "info", "ShishenJieshuoActivity.updatePersonInfo()---改变八字");
		// A chart change re-runs the gating rather than calling showBaziDetails directly, so a
		// locked page stays locked.
		updateContentVisibility();
	}
	
	/** 显示八字详细信息 */
	private void showBaziDetails() {
		// 获取八字信息
		String personId = PersonDataUtils.getCurrentPersonId(getContext());
		// Precondition: the current id must name a saved person, since person is dereferenced
		// without a check.
		PersonMap person = PersonManager.getPerson(getContext(), personId);
		long dateTime = person.getDateTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		int gender = person.getGender();
		// 翻译成农历，并计算对应的干支索引
		Lunar lunar = LunarConverter.toLunar(calendar);
		// 各干支的索引
		int nianganIndex = Lunar.getTianGanIndex(lunar.getCyclicalYear());
		int yueganIndex = Lunar.getTianGanIndex(lunar.getCyclicalMonth());
		int riganIndex = Lunar.getTianGanIndex(lunar.getCyclicalDay());
		int shiganIndex = Lunar.getTianGanIndex(lunar.getCyclicalTime());
		int nianzhiIndex = Lunar.getDiZhiIndex(lunar.getCyclicalYear());
		int yuezhiIndex = Lunar.getDiZhiIndex(lunar.getCyclicalMonth());
		int rizhiIndex = Lunar.getDiZhiIndex(lunar.getCyclicalDay());
		// Each cyclical value yields both a stem index and a branch index. The day stem index is
		// not shown but is passed first to every ShiShenUtils call below.
		int shizhiIndex = Lunar.getDiZhiIndex(lunar.getCyclicalTime());
		// 显示十神信息
		nianganTextView.setText(ShiShenUtils.getYearGanShishen(this,
				riganIndex, nianganIndex));
		nianzhiTextView.setText(ShiShenUtils.getYearZhiShishen(this,
				riganIndex, nianzhiIndex));
		yueganTextView.setText(ShiShenUtils.getMonthGanShishen(this,
				riganIndex, yueganIndex));
		yuezhiTextView.setText(ShiShenUtils.getMonthZhiShishen(this,
				riganIndex, yuezhiIndex));
		rizhiTextView.setText(ShiShenUtils.getDayZhiShishen(this, riganIndex,
				rizhiIndex));
		shiganTextView.setText(ShiShenUtils.getHourGanShishen(this, riganIndex,
				shiganIndex));
		shizhiTextView.setText(ShiShenUtils.getHourZhiShishen(this, riganIndex,
				shizhiIndex));
		// 显示论命
		String nianzhuLunming = ShiShenUtils.getYearZhuLunming(this, lunar);
		// Pillar readings are built from the whole Lunar object, not from the indexes; only the
		// year, month and hour pillars get one.
		String yuezhuLunming = ShiShenUtils.getMonthZhuLunming(this, lunar);
		String shizhuLunming = ShiShenUtils.getHourZhuLunming(this, lunar);
		nianzhuLunmingTextView.setText(nianzhuLunming);
		yuezhuLunmingTextView.setText(yuezhuLunming);
		// The school-page listener is set only in this method, so it is attached only after
		// details have been shown once.
		shizhuLunmingTextView.setText(shizhuLunming);
		// 添加八字学堂布局的点击事件
		baziXuetangLayout
				.setOnClickListener(new ShishenXuetangListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so that the closing activity uses the left-in,
		// right-out slide.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	/** 返回本页时检查评论结果 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Results other than 1 or 2 leave lastPinlunDate untouched, so the next restart checks the
		// same date again.
		int result = PersonDataUtils.checkPinlunResult(getContext(), lastPinlunDate);
		if (result == 1) {
			// 评论成功，显示全部内容
			Toast.makeText(getContext(), R.string.eightcharacters_pinlun_succ,
					Toast.LENGTH_SHORT).show();
			fufeiLayout.setVisibility(View.GONE);
			shishenContent.setVisibility(View.VISIBLE);
			// Unlocks this screen directly from the comment result, without consulting
			// PersonDataUtils.isUnlocked.
			showBaziDetails();
			// Clearing the date ends this check; later restarts pass null instead of repeating the
			// toast for the same comment.
			lastPinlunDate = null;
		} else if (result == 2) {
			// 评论失败，不解锁内容
			Toast.makeText(getContext(), R.string.eightcharacters_pinlun_fail,
					Toast.LENGTH_SHORT).show();
			lastPinlunDate = null;
		}
	}
	
	/**
	 * Package-visible, and the click listener is built with this activity.
	 */
	Date lastPinlunDate = null;
	/**
	 * Created during construction, before onCreate, with a reference to this activity.
	 */
	private View.OnClickListener clickListener = new ShishenClickListener(this);
}
