/*
 * Builds analytics log records and hands each one to the application's global log group. Every
 * static helper creates a ClickLog and fills the same seven common fields from AppInfo. It then
 * adds a "user_click" map holding an operation code and, for most kinds, a nested "attr" map, and
 * calls PutLog. Browse logging takes two calls: scanStart builds a record and parks it with its
 * parameter map under a key in the two static maps. scanEnd removes both, stamps a leave time and
 * only then submits, so a scanEnd without a matching scanStart logs nothing.
 */
package oms.mmc.app.eightcharacters.stats;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.app.eightcharacters.BaseApplication;

public class ClickLog extends ContentLog
{
	/**
	 * Pending browse records keyed by module name. A second scanStart with the same key replaces
	 * the earlier record, which is then never submitted.
	 */
	private static Map<String, ClickLog> scanSessions = new HashMap<String, ClickLog>();
	private static Map<String, Map<String, String>> scanParams = new HashMap<String, Map<String, String>>();

	/**
	 * Entries with a null or empty key are silently dropped. A null value is stored as "" so the
	 * key is still present in the content.
	 */
	public void PutContent(String key, Object value)
	{
		if (key != null && !key.isEmpty())
		{
			if (value == null)
			{
				GetContent().put(key, "");
			}
			else
			{
				GetContent().put(key, value);
			}
		}
	}

	/**
	 * 添加登录添加人物用户日志
	 * 
	 * @param contact
	 */
	public static void putAddPersonLog(ContactWrapper contact)
	{
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, Object> userClick = new HashMap<String, Object>();
		userClick.put("operation", "10");
		Map<String, String> attr = new HashMap<String, String>();
		// Gender 1 is recorded as "0" and any other value as "1".
		attr.put("submit_gender", contact.getGender() == 1 ? "0" : "1");
		attr.put("submit_birthday", String.valueOf(contact.getBirthday()));
		attr.put("submit_time", AppInfo.getCurrentTime());
		attr.put("submit_name", contact.getName());
		userClick.put("attr", attr);
		// The nested maps are stored as-is under "user_click", so the record carries a map of
		// strings plus the inner "attr" map.
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	/**
	 * 记录点击log(包括AlertDialog,ActionBar,监听事件等事件)
	 * 
	 * @param name
	 * @param type
	 */
	public static void putClickLog(String name, String type)
	{
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, String> userClick = new HashMap<String, String>();
		// Operation "5" marks a plain click; name and type are stored even when null, since only
		// PutContent substitutes "" for null.
		userClick.put("operation", "5");
		userClick.put("module_name", name);
		userClick.put("module_type", type);
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	/**
	 * 添加删除用户日志
	 */
	public static void putDeleteLog(String name, String type)
	{
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, Object> userClick = new HashMap<String, Object>();
		// Operation "13" marks a deletion; the only attribute is the time the deletion was logged.
		userClick.put("operation", "13");
		userClick.put("module_name", name);
		userClick.put("module_type", type);
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("delete_time", AppInfo.getCurrentTime());
		userClick.put("attr", attr);
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	/**
	 * 记录Fragment点击log
	 * 
	 * @param names
	 * @param menuId
	 */
	public static void putFragClickLog(String[] names, int menuId)
	{
		try
		{
			// An absent or empty label array logs nothing.
			if (names == null || names.length < 1)
			{
				return;
			}
			// Only the upper bound is clamped: with three names and menuId 7 the index becomes 2.
			// A negative menuId is not clamped, so the array access throws and the catch below
			// just prints the trace.
			int index = menuId > (names.length - 1) ? names.length - 1 : menuId;
			// Fragment switches reuse the plain click format with the fixed type "切换".
			putClickLog(names[index], "切换");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void putPayLog(String pdid, float price, String payment_status)
	{
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, Object> userClick = new HashMap<String, Object>();
		userClick.put("operation", "6");

		Map<String, String> attr = new HashMap<String, String>();
		// Order time and pay time come from two separate getCurrentTime calls, not one shared
		// value; pay_way is always an empty string.
		attr.put("ord_time", AppInfo.getCurrentTime());
		attr.put("pay_result", payment_status);
		attr.put("pay_time", AppInfo.getCurrentTime());
		attr.put("pay_way", "");
		attr.put("pay_price", String.valueOf(price));
		attr.put("goods_name", pdid);
		userClick.put("attr", attr);
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	/**
	 * 推送日志
	 */
	public static void putPushLog() {
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, Object> userClick = new HashMap<String, Object>();
		// Operation "14" carries empty module fields and only the request time.
		userClick.put("operation", "14");
		userClick.put("module_name", "");
		userClick.put("module_type", "");
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("req_push_time", AppInfo.getCurrentTime());
		userClick.put("attr", attr);
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}
	
	public static void putleaveAppLog(String leaveContent)
	{
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		log.PutContent("log_type", AppInfo.getClickLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, Object> userClick = new HashMap<String, Object>();
		// Operation "11" records the leave time and the caller's page text under "leave_page".
		userClick.put("operation", "11");
		userClick.put("module_name", "");
		userClick.put("module_type", "");
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("leave_time", AppInfo.getCurrentTime());
		attr.put("leave_page", leaveContent);
		userClick.put("attr", attr);
		log.PutContent("user_click", userClick);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	/*******************************************************
	 * 
	 * |----------------------------------------------|<br>
	 * | 浏览日志
	 *******************************************************/
	public static void scanEnd(String key)
	{
		// Removing rather than reading means each session is submitted at most once; a repeated
		// scanEnd for the same key returns here. Because scanStart never stores a null key,
		// scanEnd(null) also returns here.
		ClickLog log = scanSessions.remove(key);
		if (log == null)
		{
			return;
		}
		// The parameter map is null only if scanParams lacks a key that scanSessions has. In that
		// case PutContent stores "user_scan" as "".
		Map<String, String> content = scanParams.remove(key);
		if (content != null)
			content.put("leavetime", AppInfo.getCurrentTime());
		log.PutContent("user_scan", content);
		BaseApplication.getGlobalLogGroup().PutLog(log);
	}

	public static void scanStart(String key)
	{
		// A null or empty key becomes "", so such sessions all share one slot and are closed by
		// scanEnd("").
		if (key == null || key.isEmpty())
		{
			key = "";
		}
		ClickLog log = new ClickLog();
		log.PutContent("app_id", AppInfo.getAppId());
		log.PutContent("app_version", AppInfo.getAppVersion());
		// Unlike the click helpers, this record uses the scan log type.
		log.PutContent("log_type", AppInfo.getScanLogType());
		log.PutContent("log_time", AppInfo.getCurrentTime());
		log.PutContent("channel", AppInfo.getChannel());
		log.PutContent("AB_tag", AppInfo.getABTag());
		log.PutContent("user_id", AppInfo.getUserId());
		Map<String, String> content = new HashMap<String, String>();
		// The key is written under the field name "moudle_name", spelled as the code has it.
		content.put("moudle_name", key);
		content.put("entrytime", AppInfo.getCurrentTime());
		// The parameter map stays separate from the record until scanEnd, so the leave time can
		// still be added before submission.
		scanParams.put(key, content);
		scanSessions.put(key, log);
	}

}
