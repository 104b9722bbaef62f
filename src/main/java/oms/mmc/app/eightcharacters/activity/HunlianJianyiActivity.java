/*
 * Shows the love and marriage reading for the selected person, worked out from the lunar form of
 * their birth time, and keeps most of it locked until paid. onCreate sets up a BaziController as
 * the data-change listener, reads the stored pay and comment flags and binds the views.
 * refreshContent then fills in either a short teaser or the full reading, and showPayDialog may
 * offer payment. refreshContent runs again when the controller reports a change, when the person
 * is switched, and in onRestart, which also checks a pending comment result. payDone, commentDone
 * and pendingDate are shared by the dialog callback, updatePayLayout and onRestart.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.controller.BaziController;
import oms.mmc.app.eightcharacters.dialog.PayDialog;
import oms.mmc.app.eightcharacters.entity.PeachItem;
import oms.mmc.app.eightcharacters.share.ShareHelper;
import oms.mmc.app.eightcharacters.model.PersonInfo;
import oms.mmc.app.eightcharacters.util.HunlianTextUtils;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.log.LogUtil;
import oms.mmc.listener.OnDataChangeListener;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 婚恋Activity
 */
public class HunlianJianyiActivity extends BaseMMCSlidingActivity implements
		OnDataChangeListener {
	/**  当前用户信息 */
	PersonMap person;
	/**
	 * Set when the pay dialog reports success. onRestart passes it to checkCommentResult and
	 * resets it to null only on a result of 1 or 2, so any other result keeps it for the next
	 * restart.
	 */
	Date pendingDate = null;

	// -------------- 组件----------
	/** 付费布局*/
	private FrameLayout payLayout;
	/** 付费布局(评论)*/
	private FrameLayout commentPayLayout;

	/** 评论付费按钮*/
	private Button commentPayButton;
	/** 付费按钮*/
	private Button payButton;
	/**
	 * Holds the full reading and stays hidden while the reading is locked.
	 */
	private LinearLayout mainLayout;
	/** 恋爱分析*/
	private TextView aiqingFenxiTextView;
	/** 命带桃花*/
	private TextView mingdaiTaohuaTextView;
	/** 五行配对*/
	private TextView wuxingPipeiTextView;
	/** 五行相应讯息*/
	private TextView wuxingPipeiMessageTextView;
	/** 十合生肖*/
	private TextView shiheShengxiaoTextView;
	/** 上上等*/
	private TextView shangshangdengTextView;
	/** 上等*/
	private TextView shangdengTextView;
	/** 中等*/
	private TextView zhongdengTextView;
	/** 中下等*/
	private TextView zhongxiadengTextView;
	/** 下等*/
	private TextView xiadengTextView;
	/** 下下等*/
	private TextView xiaxiadengTextView;
	/** 应用推荐*/
	private LinearLayout yingyongTuijianLayout;
	/** 2014 桃花运描述*/ 	
	private TextView taohuaYunTextView;
	/**
	 * Refilled with one inflated row per PeachItem each time the unlocked content is drawn.
	 */
	private LinearLayout peachLayout;

	/**
	 * Read from the person's extras in refreshContent. Example persons see the full reading and do
	 * not raise realBaziOpenCount.
	 */
	boolean isExample;
	// ----------------配置变量-----------
	/** 是否支付完毕*/
	private boolean payDone;
	/** 是否评论完毕*/
	private boolean commentDone;
	/**
	 * Created in onCreate and must exist before refreshContent, which asks it for the PersonInfo.
	 */
	BaziController controller;
	ShareHelper shareHelper;
	/**
	 * Kept as a field so onRestart can rebuild the summary text without converting the date again.
	 */
	private Lunar lunar;
	PersonInfo personInfo;
	TextView taohuaCommentTextView;

	/**
	 * 初始化各个View
	 */
	private void initViews() {
		// Must run after setDrawContentView and before refreshContent, because refreshContent uses
		// every view bound here.
		mainLayout = (LinearLayout) findViewById(R.id.main_layout_hunlian_jianyi);
		payLayout = (FrameLayout) findViewById(R.id.pay_layout_hunlian_jianyi);
		payButton = (Button) findViewById(R.id.pay_button_hunlian_jianyi);
		aiqingFenxiTextView = (TextView) findViewById(R.id.aiqing_fenxi_textView_hunlian_jianyi);
		mingdaiTaohuaTextView = (TextView) findViewById(R.id.mingdai_taohua_textView_hunlian_jianyi);
		peachLayout = (LinearLayout) findViewById(R.id.peach_layout_hunlian_jianyi);
		wuxingPipeiTextView = (TextView) findViewById(R.id.wuxing_pipei_textView_hunlian_jianyi);
		wuxingPipeiMessageTextView = (TextView) findViewById(R.id.wuxing_pipei_message_textView_hunlian_jianyi);
		shiheShengxiaoTextView = (TextView) findViewById(R.id.shihe_shengxiao_textView_hunlian_jianyi);

		shangshangdengTextView = (TextView) findViewById(R.id.shangshangdeng_textView_hunlian_jianyi);
		shangdengTextView = (TextView) findViewById(R.id.shangdeng_textView_hunlian_jianyi);
		zhongdengTextView = (TextView) findViewById(R.id.zhongdeng_textView_hunlian_jianyi);
		zhongxiadengTextView = (TextView) findViewById(R.id.zhongxiadeng_textView_hunlian_jianyi);
		xiadengTextView = (TextView) findViewById(R.id.xiadeng_textView_hunlian_jianyi);
		xiaxiadengTextView = (TextView) findViewById(R.id.xiaxiadeng_textView_hunlian_jianyi);
		yingyongTuijianLayout = (LinearLayout) findViewById(R.id.yingyong_tuijian_layout_hunlian_jianyi);
		taohuaYunTextView = (TextView) findViewById(R.id.taohua_yun_textView_hunlian_jianyi);

		// The comment-pay layout, its button and the comment teaser text are shown and hidden
		// together by updatePayLayout and onRestart.
		commentPayLayout = (FrameLayout) findViewById(R.id.pay_layout_hunlian_jianyi_pinglun);
		commentPayButton = (Button) findViewById(R.id.pay_button_hunlian_jianyi_pinglun);
		taohuaCommentTextView = (TextView) findViewById(R.id.mingdai_taohua_textView_hunlian_jianyi_pinglun);
	}

	// ------------------刷新通用 功能-------------------------
	/**
	 * 刷新主体内容
	 */
	private void refreshContent() {
		// Reads the current person id again on every call, so a person switch is picked up. The
		// stored birth time in milliseconds becomes the Lunar that every text helper below uses.
		String personId = PersonDataUtils.getCurrentPersonId(getContext());
		person = PersonManager.getPerson(getContext(), personId);
		personInfo = controller.getPersonInfo(person);
		long dateTime = person.getDateTime();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime);
		int gender = person.getGender();
		lunar = LunarConverter.solarToLunar(cal);

		// Both pay buttons open AddPersonActivity, with request codes 100 and 200. The results
		// reach the controller through onActivityResult.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getContext(), AddPersonActivity.class),
						 100);
			}
		});
		commentPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getContext(), AddPersonActivity.class),200);
			}
		});

		// Example persons skip the unlock check and always take the full branch.
		isExample = personInfo.getExtras().getBoolean("key_person_is_example");
		// Locked path: only the love analysis is shown, cut to 100 characters while payDone is
		// false, and updatePayLayout chooses which pay layout appears.
		if (!personInfo.isHunlianUnlocked() && !isExample) {
			// 没有支付
			String content = HunlianTextUtils.getLoveAnalysis(this, lunar);
			setSummaryText(content, payDone);
			mainLayout.setVisibility(View.GONE);
			updatePayLayout();
		} else {
			// Shared counter that goes up on every refresh showing unlocked content, including
			// repeat refreshes of this same screen.
			BaseApplication.unlockedViewCount++;
			mainLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			commentPayLayout.setVisibility(View.GONE);
			taohuaCommentTextView.setVisibility(View.GONE);

			aiqingFenxiTextView
					.setText(HunlianTextUtils.getLoveAnalysis(this, lunar));
			mingdaiTaohuaTextView.setText(HunlianTextUtils.getPeachBlossomText(this, lunar,
					gender));
			// Clears the old rows first. Without this, each refresh would add a second copy of the
			// rows.
			peachLayout.removeAllViews();
			List<PeachItem> peachItems = HunlianTextUtils.getPeachItems(this, lunar, gender);
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int j = 0; j < peachItems.size(); j++) {
				// With a null parent, the layout attributes on the item's root are ignored, so the
				// rows get the container's default layout params.
				View view = inflater.inflate(
						R.layout.eightcharacters_peach_listview_item, null);
				TextView peachName = (TextView) view.findViewById(R.id.peachName_textView_peach_item);
				TextView peachIntroduction = (TextView) view.findViewById(R.id.peachIntroduction_textView_peach_item);
				ImageView peachPhoto = (ImageView) view.findViewById(R.id.peachPhoto_imageView_peach_item);
				PeachItem peachItem = peachItems.get(j);
				peachName.setText(peachItem.getName());
				peachIntroduction.setText(peachItem.getIntroduction());
				peachPhoto.setBackgroundResource(peachItem.getPhotoResId());
				peachLayout.addView(view);
			}

			wuxingPipeiTextView.setText(HunlianTextUtils.getWuxingMatch(this, lunar));
			wuxingPipeiMessageTextView.setText(HunlianTextUtils.getWuxingMatchMessage(this, lunar, gender));
			shiheShengxiaoTextView.setText(HunlianTextUtils.getShiheShengxiao(this, lunar));

			// Index 0 to 5 picks the level from the highest grade down to the lowest, in the same
			// order as the six level views.
			shangshangdengTextView.setText(HunlianTextUtils.getLevelText(lunar, 0));
			shangdengTextView.setText(HunlianTextUtils.getLevelText(lunar, 1));
			zhongdengTextView.setText(HunlianTextUtils.getLevelText(lunar, 2));
			zhongxiadengTextView.setText(HunlianTextUtils.getLevelText(lunar, 3));
			xiadengTextView.setText(HunlianTextUtils.getLevelText(lunar, 4));
			xiaxiadengTextView.setText(HunlianTextUtils.getLevelText(lunar, 5));

			yingyongTuijianLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HunlianJianyiActivity.this.startActivity(new Intent(getContext(), GuanyuActivity.class));
				}
			});

			// Two spaces are added after the message, outside both spans, so the text ends with
			// characters that are neither underlined nor clickable.
			String message = getString(R.string.eightcharacters_2014_taohua_yun_message);
			SpannableString ss = new SpannableString(message + "  ");
			ss.setSpan(new UnderlineSpan(), 0, message.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 跳转到应用推荐界面
					HunlianJianyiActivity.this.startActivity(new Intent(getContext(), OtherAppsActivity.class));
				}
			}, 0, message.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Without LinkMovementMethod the ClickableSpan would not receive taps.
			taohuaYunTextView.setMovementMethod(new LinkMovementMethod());
			taohuaYunTextView.setText(ss);
		}
	}
	/**
	 * 展示付费对话框
	 */
	private void showPayDialog() {
		// Shown only if no comment is done, the reading is still locked, and realBaziOpenCount is
		// at least 1. onCreate calls this before raising the count, so the count checked here does
		// not include the current open.
		if (!commentDone && !personInfo.isHunlianUnlocked() && BaseApplication.realBaziOpenCount >= 1) {
			PayDialog payDialog = new PayDialog(getContext(),
					new PayDialog.PayOnClickListener() {
						@Override
						public void onSucc() {
							// On success: read the stored pay flag again, record the time for the
							// comment check in onRestart, and switch the visible pay layout.
							payDone = isPayDone();
							pendingDate = new Date();
							updatePayLayout();
						}
					}
			);
			// 对话框页面显示了
			BaseApplication.payDialogShown = true;
			payDialog.show();
		}
	}

	// ------------------不同类型的 功能-----------------
	/**
	 * 是否支付完毕
	 * @return boolean
	 */
	protected boolean isPayDone() {
		return PersonDataUtils.isPayDone(getContext());
	}
	/**
	 * 检查中国渠道
	 */
	protected boolean isCnChannel() {
		// True only when the channel string resource is exactly "cn".
		return "cn".equals(getString(R.string.eightcharacters_version_channel));
	}
	/**
	 * 是否评论完毕
	 * @return boolean
	 */
	protected boolean isCommentDone() {
		return PersonDataUtils.isCommentDone(getContext());
	}
	/**
	 * 刷新评论布局
	 */
	protected void updatePayLayout() {
		// After this call exactly one of payLayout and commentPayLayout is visible, and the
		// comment teaser follows commentPayLayout.
		if (!payDone) {
			payLayout.setVisibility(View.VISIBLE);
			commentPayLayout.setVisibility(View.GONE);
			taohuaCommentTextView.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.GONE);
			commentPayLayout.setVisibility(View.VISIBLE);
			taohuaCommentTextView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 *  设置摘要内容全文或不全文
	 *  @param content
	 *  @param done
	 */
	protected void setSummaryText(String content, boolean done) {
		if (!done) {
			// Example: a 150-character analysis becomes its first 100 characters plus "......".
			// Text of 100 characters or fewer is left as it is, and done=true always shows the
			// whole text.
			if (content.length()> 100) {
				content = content.substring(0,100) + "......";
			}
		}
		aiqingFenxiTextView.setText(content);
	}
	/**
	 * 设置标题栏
	 */
	@Override
	protected void initTitle(TextView tvTitle) {
		super.initTitle(tvTitle);
		tvTitle.setText(R.string.eightcharacters_hunlian_jianyi);
	}
	@Override
	public void onPersonDataChanged(){}
	@Override
	public void onDataChange(String tag) {
		// refreshContent loads the person and info again itself, so it also picks up a person
		// switch.
		personInfo = controller.getPersonInfo(person);
		refreshContent();
	}
	@Override
	public void updatePersonInfo() {
		super.updatePersonInfo();
		// Runs when the selected chart changes. refreshContent reads the new current person id.
		LogUtil.log((Object)"info", "HunlianJianyiActivity.updatePersonInfo()---改变八字");
		refreshContent();
	}
	@Override
	public void getShareTargetView() {}

	// -----------生命周期管理 -------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews looks up its views.
		setDrawContentView(getLayoutInflater().inflate(
				R.layout.eightcharacters_hunlian_jianyi_activity_layout, null));
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "婚配建议");

		shareHelper = BaseApplication.getInstance(getContext()).getShareHelper(getContext());
		// The controller is created and registered as listener before refreshContent, which
		// depends on it.
		controller = (BaziController) getControllerFactory().createController(getContext());
		controller.onCreate(savedInstanceState);
		controller.setOnDataChangeListener(this);
		// Refreshes the stored pay state before the comment and pay flags are read from it.
		PersonDataUtils.refreshPayState(getContext());
		commentDone = isCommentDone();
		payDone = isPayDone();
		initViews();
		refreshContent();
		// Order matters: refreshContent sets personInfo and isExample, which showPayDialog and the
		// counter below read.
		showPayDialog();
		if (!isExample) { //只有真实八字才计数
			BaseApplication.realBaziOpenCount++;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();//八字页面停止
		controller.onDestroy();
		// Resets the shared flag that marks the bazi page as showing.
		BaseApplication.isBaziPageShowing = false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the content when the screen comes back, for example after AddPersonActivity.
		personInfo = controller.getPersonInfo(person);
		refreshContent();
		// 检查评论结果
		int add_payed_back = PersonDataUtils.checkCommentResult(getContext(), pendingDate);
		// A result of 1 shows the success toast, stores the pay flag as done and so shows the
		// analysis in full with the comment layout visible. A result of 2 shows the failure toast.
		// Both clear pendingDate.
		if (add_payed_back == 1) {
			Toast.makeText(getContext(), R.string.eightcharacters_pinlun_succ, Toast.LENGTH_SHORT).show();
			payLayout.setVisibility(View.GONE);
			commentPayLayout.setVisibility(View.VISIBLE);
			taohuaCommentTextView.setVisibility(View.VISIBLE);
			String content = HunlianTextUtils.getLoveAnalysis(this, lunar);
			// Stores the pay flag as true and reads it back, so setSummaryText gets true and shows
			// the whole analysis.
			PersonDataUtils.setPayDone(this,true);
			payDone = isPayDone();
			setSummaryText(content, payDone);
			commentDone = isCommentDone();
			pendingDate = null;
		} else if (add_payed_back == 2) {
			Toast.makeText(getContext(), R.string.eightcharacters_pinlun_fail, Toast.LENGTH_SHORT).show();
			pendingDate = null;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation for the closing screen.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This activity handles no request codes itself; results for 100 and 200 go to the
		// controller.
		controller.onActivityResult(requestCode, resultCode, data);
	}
}
