/*
 * Gathers device, app and environment fields for a report and flattens them into a JSONObject of
 * string values.
 */
package oms.mmc.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {

	public String udid;// 标志码

	public String deviceid;// 手机

	public String devicetoken;// 标志推送

	public String umid;// 友盟

	public String pluginid;// 插件

	public String version;// 版本

	public String module;
	public String extra;

	public String netstatus;// 网络状态
	public String timezone;// 时间

	public String language;// 语言
	public String area;// 地区
	public String system;// 系统
	/**
	 * Being an int, platform is always written by toJson, as its decimal string, e.g. 0 becomes
	 * "0", unlike the string fields.
	 */
	public int platform;

	public String channel;// 渠道
	public String ipAddress;// ip

	public ReportInfo() {
	}

	/**
	 * Drops null or empty keys and values, so unset fields are left out of the JSON rather than
	 * written as null or empty strings.
	 */
	private static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
		if (json != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			json.put(key, value);
		}
	}

	/**
	 * Keys match the field names; r must not be null since its fields are read directly, and null
	 * comes back only if a put throws JSONException.
	 */
	public static JSONObject toJson(ReportInfo r) {
		try {
			JSONObject header = new JSONObject();
			putIfNotEmpty(header, "pluginid", r.pluginid);
			putIfNotEmpty(header, "udid", r.udid);
			putIfNotEmpty(header, "deviceid", r.deviceid);
			putIfNotEmpty(header, "umid", r.umid);
			putIfNotEmpty(header, "devicetoken", r.devicetoken);
			putIfNotEmpty(header, "version", r.version);
			putIfNotEmpty(header, "module", r.module);
			putIfNotEmpty(header, "language", r.language);
			putIfNotEmpty(header, "area", r.area);
			putIfNotEmpty(header, "system", r.system);
			putIfNotEmpty(header, "platform", String.valueOf(r.platform));
			putIfNotEmpty(header, "channel", r.channel);
			putIfNotEmpty(header, "timezone", r.timezone);
			putIfNotEmpty(header, "netstatus", r.netstatus);
			putIfNotEmpty(header, "extra", r.extra);
			putIfNotEmpty(header, "ipAddress", r.ipAddress);
			return header;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
