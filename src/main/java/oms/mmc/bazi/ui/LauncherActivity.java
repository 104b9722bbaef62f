/*
 * Shows the launch screen: at creation it hides the navigation bar, prunes stored persons whose
 * name matches either of two string resources, saves a contact when no default person id is
 * stored, and starts the splash ad view. When the splash view's listener calls goMain, the
 * activity opens BaZiMainActivity and finishes itself. The other lifecycle overrides only wrap the
 * superclass calls in tracing instrumentation, begun by the startTracing call at the top of
 * onCreate.
 */
package oms.mmc.bazi.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.velviria.talvavan.plugin.talvavan_database.data.db.ContactDatabase;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Calendar;
import java.util.List;

import oms.mmc.adlib.splash.SplashAdView;
import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.BaZiMainActivity;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.PersonPrefs;
import oms.mmc.verify.AsyncVerifier;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonRepository;

@NBSInstrumented
public class LauncherActivity extends BaseMMCActionBarActivity {

	private SplashAdView splashAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(LauncherActivity.class.getName());

		AsyncVerifier.asyncVerify(this.getApplicationContext());
		requestTopView(false);

		// HIDE_NAVIGATION hides the navigation bar, and IMMERSIVE keeps it hidden while the user
		// touches the screen. The flags are written into the window attributes before
		// super.onCreate and setContentView run.
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

		getWindow().setAttributes(localLayoutParams);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bazi_launcher);

		removeDefaultPersons();
		ensureDefaultPerson();

		initSplashAd();

		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 确保默认人物
	 */
	private void ensureDefaultPerson() {
		// A null or empty stored id means no default person is set, so a new contact from
		// ContactFactory is saved. When an id is present nothing is written.
		String personId = PersonPrefs.getDefaultPersonId();
		if (TextUtils.isEmpty(personId)) {
			ContactWrapper wrapper = ContactFactory.getExWrapper();
			ContactDatabase.getInstance(getBaseContext()).save(wrapper);
		}
	}

	/**
	 * 删除遗留的默认数据
	 */
	private void removeDefaultPersons() {
		{
			// First pass, for the first default-name resource. A single match is removed whatever
			// its time. With two or more matches, only those whose stored time falls on one fixed
			// day and hour are removed: for three matches with just one at that hour, one is
			// deleted and two stay.
			int i;
			Resources res = getResources();
			String defName = res.getString(R.string.eightcharacters_default_name_1);
			List<PersonMap> persons = PersonRepository.getPersonsByName(getApplicationContext(), defName);
			// A null list removes nothing, and an empty list falls through both size branches.
			if (persons != null) {
				int size = persons.size();
				if (size == 1) {
					PersonMap p = persons.get(0);
					PersonRepository.removePerson(getApplicationContext(), p);
				} else if (size > 1) {
					PersonMap p;
					Calendar calendar = Calendar.getInstance();
					for (i = 0; i < size; i++) {
						p = persons.get(i);
						long date = p.getDateTime();
						calendar.setTimeInMillis(date);
						if (calendar.get(Calendar.YEAR) == 1940 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER
								&& calendar.get(Calendar.DAY_OF_MONTH) == 25
								&& calendar.get(Calendar.HOUR_OF_DAY) == 23) {
							PersonRepository.removePerson(getApplicationContext(), p);
						}
					}
				}
			}
		}
		{
			// Second pass, for the third default-name resource. It uses the same single-match
			// rule, but with several matches a person is removed only when its stored time equals
			// one exact millisecond value.
			int i;
			Resources res = getResources();
			String defName = res.getString(R.string.eightcharacters_default_name_3);
			List<PersonMap> persons = PersonRepository.getPersonsByName(getApplicationContext(), defName);
			if (persons != null) {
				int size = persons.size();
				if (size == 1) {
					PersonMap p = persons.get(0);
					PersonRepository.removePerson(getApplicationContext(), p);
				} else if (size > 1) {
					PersonMap p;
					Calendar calendar = Calendar.getInstance();
					calendar.set(1963, Calendar.OCTOBER, 10, 17, 9, 9);
					long ms = calendar.getTimeInMillis();
					for (i = 0; i < size; i++) {
						p = persons.get(i);
						long date = p.getDateTime();
						if (date == ms) {
							PersonRepository.removePerson(getApplicationContext(), p);
						}
					}
				}
			}
		}
	}

	/**
	 * 闪屏广告
	 */
	private void initSplashAd() {
		// start() is called only after the listener is attached, so the goMain callback from the
		// view can reach goToMain.
		splashAdView = (SplashAdView) findViewById(R.id.splashAdView);
		splashAdView.setOnSplashViewListener(new SplashAdView.SplashListener() {

			@Override
			public void goMain(){
				goToMain();
			}
		});

		splashAdView.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * finish() right after startActivity drops the launch screen from the back stack, so pressing
	 * back in the main screen does not return here.
	 */
	public void goToMain() {
		Intent localIntent = new Intent(this, BaZiMainActivity.class);
		startActivity(localIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,LauncherActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(LauncherActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LauncherActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(LauncherActivity.class.getName());
		super.onStart();
		//页面加载启动统计
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(LauncherActivity.class.getName());
		super.onStop();
	}

	/**
	 * Public trace field that goes with the class's instrumentation annotation; this class never
	 * assigns it.
	 */
	public NBSTraceUnit _nbs_trace;
}
