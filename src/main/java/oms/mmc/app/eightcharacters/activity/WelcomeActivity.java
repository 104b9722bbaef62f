/*
 * Splash screen that shows the version and starts an update check when the checker reports the app
 * is not the latest. On first run it also seeds two example persons, each with a matching order,
 * and selects the second as current. MainActivity opens only once both updateCheckDone and
 * dataLoaded are true. Here only updateCheckDone is set, when the app is already latest. The flags
 * and launchMainWhenReady are package-visible, and the update task and delayed runnable are both
 * constructed with this activity.
 */
package oms.mmc.app.eightcharacters.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.analytics.AnalyticsHelper;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.helper.UpdateChecker;
import oms.mmc.app.eightcharacters.util.PersonDataUtils;
import oms.mmc.app.eightcharacters.util.VersionUtils;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;

/** 欢迎界面 */
public class WelcomeActivity extends Activity {

	boolean dataLoaded = false;
	boolean updateCheckDone = false;
	/** 切换到应用界面的Runnable */
	private Runnable delayedLaunch = new DelayedLaunchRunnable(this);

	private void showVersion() {
		String version = VersionUtils.getVersionName(this);
		((TextView) findViewById(R.id.version)).setText("V" + version);
	}

	/** Both flags set: go to main. */
	final void launchMainWhenReady() {
		// If either flag is still false nothing happens, so whichever step sets the last flag must
		// call this again.
		if (updateCheckDone && dataLoaded) {
			// goto activity_main
			Intent intent = new Intent();
			String clsName = "oms.mmc.app.eightcharacters.activity.MainActivity";
			intent.setClassName(this, clsName);
			startActivity(intent);
			// Finishing removes the splash from the back stack.
			finish();
		}
	}

	/**
	 * 初始化默认数据
	 */
	private void initDefaultData() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag makes seeding run once per install. It is written only after both persons and
		// orders are saved, and commit writes it synchronously.
		boolean isInit = prefs.getBoolean("isInitDefaultData", false);
		if (!isInit) {
			long datetime;

			// 默认第一个八字
			Calendar birthDay = Calendar.getInstance();
			// set() leaves the millisecond field at the current time's value and uses the default
			// time zone, so the stored instant can differ slightly between installs.
			birthDay.set(1940, Calendar.DECEMBER, 25, 23, 8, 8);
			datetime = birthDay.getTimeInMillis();
			PersonMap person1 = PersonMap.newInstance(getString(R.string.eightcharacters_default_name_1), 1, datetime, 0, "EightCharacters");
			// Marks the person as an example, which ShiyeFenxiActivity treats as paid.
			person1.putBoolean("key_person_is_example", true);
			PersonManager.savePerson(this, person1);
			// 默认第一个订单号
			OrderMap order1 = OrderMap.newInstance(person1.getFingerPrint(), "EightCharacters");
			// The order ties this person's fingerprint to a fixed buy item id, stored as a string.
			order1.putString("order_buy_item", String.valueOf(269553920L));
			OrderProvider.saveOrder(this, order1);

			// 默认第二个八字
			birthDay = Calendar.getInstance();
			birthDay.set(1963, Calendar.OCTOBER, 10, 17, 9, 9);
			datetime = birthDay.getTimeInMillis();
			PersonMap person2 = PersonMap.newInstance(getString(R.string.eightcharacters_default_name_2), 0, datetime, 0, 
					"EightCharacters");
			person2.putBoolean("key_person_is_example", true);
			PersonManager.savePerson(this, person2);
			// 默认第二个订单号
			OrderMap order2 = OrderMap.newInstance(person2.getFingerPrint(), "EightCharacters");
			order2.putString("order_buy_item", String.valueOf(269553920L));
			OrderProvider.saveOrder(this, order2);
			
			// The second default person becomes the current chart.
			PersonDataUtils.setCurrentPersonId(this, person2.getID());

			prefs.edit().putBoolean("isInitDefaultData", true).commit();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Analytics is set up before super.onCreate.
		AnalyticsHelper.init(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eightcharacters_welcome_layout);

		// Check for update
		UpdateChecker updateChecker = new UpdateChecker(this);
		if (!updateChecker.isLatest()) {
			findViewById(R.id.eightcharacters_update_tips).setVisibility(View.VISIBLE);
			// The tip stays visible while the asynchronous check runs.
			new UpdateCheckTask(this, updateChecker).execute();
		} else {
			updateCheckDone = true;
		}
		showVersion();
		initDefaultData();
		// The Handler is bound to the main looper, because onCreate runs there; delayedLaunch runs
		// about 2000 ms later.
		new Handler().postDelayed(delayedLaunch, 2000);
	}
}
