/*
 * Builds a side menu panel that shows the current person's name, gender and solar and lunar birth
 * dates, and routes taps on its entries. Construction inflates the layout, registers this view as
 * click listener on each listed child, shows one of two share panels depending on the
 * application's isGmVersion flag, and then fills in the person fields. Clicks either start a
 * screen directly or are forwarded to a MenuClickListener that the host sets with
 * setOnMenuClickListener. The host can call refreshPersonInfo again to update the text after the
 * current person changes.
 */
package oms.mmc.app.eightcharacters.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.SettingActivity;
import oms.mmc.app.eightcharacters.config.ShareConfig;
import oms.mmc.app.eightcharacters.util.CalendarUtil;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/**
 * 划出菜单
 */
public class SlidingMenuView extends LinearLayout implements View.OnClickListener {
	private TextView nameTextView;
	private TextView sexTextView;
	private TextView gongliTextView;
	private TextView nongliTextView;

	/**
	 * Used for string lookups, person lookups and starting activities; the bazi_xuetang branch of
	 * onClick casts it to Activity, so that entry needs the view to be created with an Activity
	 * context.
	 */
	private Context context;

	/**
	 * Stays null until setOnMenuClickListener is called, and each forwarding branch in onClick
	 * checks for null before calling it.
	 */
	private MenuClickListener menuClickListener;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenuView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		inflate(context, R.layout.eightcharacters_sliding_menu_layout, this);

		nameTextView = (TextView) findViewById(R.id.name_textView_sliding_menu);
		sexTextView = (TextView) findViewById(R.id.sex_textView_sliding_menu);
		gongliTextView = (TextView) findViewById(R.id.gongli_textView_sliding_menu);
		nongliTextView = (TextView) findViewById(R.id.nongli_textView_sliding_menu);

		findViewById(R.id.wenda_shequ_layout_sliding_menu).setOnClickListener(this);
		findViewById(R.id.bazi_xuetang_layout_sliding_menu).setOnClickListener(this);
		findViewById(R.id.lingjie_chuwang_layout_sliding_menu).setOnClickListener(this);
		findViewById(R.id.about_us_layout_sliding_menu).setOnClickListener(this);
		findViewById(R.id.chongxuan_button_sliding_menu).setOnClickListener(this);

		findViewById(R.id.sina_weibo_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.qq_kongjian_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.weixin_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.twitter_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.facebook_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.pengyou_quan_textView_sliding_menu).setOnClickListener(this);
		findViewById(R.id.more_textView_sliding_menu).setOnClickListener(this);
		
		findViewById(R.id.gm_more_textView_sliding_menu).setOnClickListener(this);
		
		// Exactly one share panel is made visible: the gm panel, whose only wired entry is the gm
		// "more" item, or the cn panel with the individual share targets.
		if (BaseApplication.getInstance(context).isGmVersion()){
			findViewById(R.id.cn_share_pannel).setVisibility(View.GONE);
			findViewById(R.id.gm_share_pannel).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.cn_share_pannel).setVisibility(View.VISIBLE);
			findViewById(R.id.gm_share_pannel).setVisibility(View.GONE);
		}

		// Runs last because it writes into the text views looked up above.
		refreshPersonInfo();
	}

	/**
	 * Looks up the person whose id PersonDataUtils stores as current. If no person matches that
	 * id, it falls back to the last entry of PersonManager's list and saves that entry's id as the
	 * new current one, so later calls find it directly. This fallback expects at least one stored
	 * person, because on an empty list get(-1) throws.
	 */
	public void refreshPersonInfo() {
		String uid = PersonDataUtils.getCurrentPersonId(context);
		PersonMap pm = PersonManager.getPerson(context, uid);
		if(pm == null) {
			List<PersonMap> pms = PersonManager.getPersons(context);
			pm = PersonManager.getPersons(context).get(pms.size() - 1);
			PersonDataUtils.setCurrentPersonId(context, pm.getID());
		}
		// Gender 1 shows male and 0 shows female; any other value leaves the text the view already
		// had, for example from an earlier refresh.
		if (pm.getGender() == 1) {
			sexTextView.setText(context.getString(R.string.eightcharacters_male));
		} else if (pm.getGender() == 0) {
			sexTextView.setText(context.getString(R.string.eightcharacters_female));
		}
		nameTextView.setText(pm.getName());
		// Both date lines are derived from the same stored date-time, so they always describe the
		// same moment.
		gongliTextView.setText(CalendarUtil.getSolarDateText(context, pm.getDateTime()));
		nongliTextView.setText(CalendarUtil.getLunarDateText(context, pm.getDateTime()));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. An id with no branch does nothing.
		if (v.getId() == R.id.bazi_xuetang_layout_sliding_menu) {
			BaseApplication.getInstance(context).showBaziXuetang((Activity) context, false);
		} else if (v.getId() == R.id.lingjie_chuwang_layout_sliding_menu) {
			Intent intent = new Intent(context, SettingActivity.class);
			context.startActivity(intent);
		} else if (v.getId() == R.id.chongxuan_button_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onReselectClick();
			}
		} else if (v.getId() == R.id.sina_weibo_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onSinaWeiboClick();
			}
		} else if (v.getId() == R.id.qq_kongjian_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onQzoneClick();
			}
		} else if (v.getId() == R.id.weixin_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onWeixinClick();
			}
		} else if (v.getId() == R.id.twitter_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onTwitterClick();
			}
		} else if (v.getId() == R.id.facebook_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onFacebookClick();
			}
		} else if (v.getId() == R.id.pengyou_quan_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onWechatMomentsClick();
			}
		} else if (v.getId() == R.id.more_textView_sliding_menu) {
			if (menuClickListener != null) {
				menuClickListener.onMoreClick();
			}
		} else if (v.getId() == R.id.about_us_layout_sliding_menu){
			// Opens the about page through WebBrowserActivity, using the browser parameters from
			// ShareConfig.
			WebBrowserActivity.startBrowser(
					context,
					"http://m.mobileapp.example/Index/aboutus",
					ShareConfig.BROWSER_PARAM);
		}else if(v.getId()== R.id.gm_more_textView_sliding_menu){
			if(menuClickListener!=null){
				menuClickListener.onGmMoreClick();
			}
		}

	}

	/**
	 * Replaces any earlier listener; passing null stops all forwarding.
	 */
	public void setOnMenuClickListener(MenuClickListener l) {
		this.menuClickListener = l;
	}

}
