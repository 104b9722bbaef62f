/*
 * Sets up process-wide state for the app: the running instance is stored when onCreate runs and is
 * handed out through a static getter. Two log objects are created lazily on first request and then
 * shared. isGM reads an app property to report whether the build is tagged as "GM".
 */
package oms.mmc.app.eightcharacters;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.stats.LogGroup;
import oms.mmc.util.AppShareHelper;

/**
 * Application入口
 */
public class BaseApplication extends MMCApplication {
	/**
	 * Holds the running application, set in onCreate, so getContext returns null until onCreate
	 * has run.
	 */
	private static BaseApplication instance;
	private static LogGroup globalLogGroup;
	private static ClickLog globalLog;
	public static boolean isTest;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 获得Context
	 *
	 * @return Context
	 */
	public static BaseApplication getContext() {
		return instance;
	}

	/**
	 * The ClickLog is created on the first call, and every later call returns that same object.
	 */
	public static ClickLog getGlobalLog() {
		if (globalLog == null) {
			globalLog = new ClickLog();
		}
		return globalLog;
	}

	public static LogGroup getGlobalLogGroup() {
		if (globalLogGroup == null) {
			globalLogGroup = new LogGroup();
		}
		return globalLogGroup;
	}

	/**
	 * The empty body replaces the parent's implementation, so nothing runs for this step.
	 */
	@Override
	protected void initUmeng() {
	}

	@Override
	protected void initLogging() {
	}

	/**
	 * Returns true only when the APP_TAGS property is exactly "GM". Any other value returns false.
	 */
	public boolean isGM() {
		String tag = AppShareHelper.getAppProperties(this, "APP_TAGS");
		if (tag.equals("GM")) {
			return true;
		}
		return false;
	}
}
