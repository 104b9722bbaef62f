/*
 * Static typed getters and setters over the private SharedPreferences file "alc_preference". Every
 * read whose key has no stored value falls back to a default parsed from the XML resource
 * alc_default_preference. That XML is scanned for an item tag whose key attribute matches. Named
 * shortcuts wrap the typed calls with fixed keys and, for some keys, code-level defaults.
 */
package oms.mmc.d.almanac.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;

import org.xmlpull.v1.XmlPullParser;

import oms.mmc.plug.widget.modul.R;

/**
 * Preference数据存取快捷方法
 */
public class AlcPreferences {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("alc_preference", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context c, String key) {
		// The default argument is evaluated eagerly, so the XML is parsed on every call even when
		// a stored value exists.
		return getPrefs(c).getBoolean(key, getDefaultBoolean(c, key));
	}
	
	/**
	 * 获取默认值
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getDefaultBoolean(Context context, String key) {
		// A key absent from the XML, or an XML parse that fails, gives false.
		Boolean ret = getDefaultValue(context, key, Boolean.class);
		if (ret != null) {
			return ret;
		} else {
			return false;
		}
	}

	public static int getDefaultInt(Context context, String key, int defaultInt) {
		// defaultInt is used only when the XML has no usable entry for the key.
		Integer ret = getDefaultValue(context, key, Integer.class);
		if (ret != null) {
			return ret;
		} else {
			return defaultInt;
		}
	}

	public static String getDefaultString(Context context, String key) {
		String ret = getDefaultValue(context, key, String.class);
		if (ret != null) {
			return ret;
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getDefaultValue(Context context, String key, Class<T> clazz) {
		// Each call walks the whole resource from the start, and the first item whose key matches
		// decides the result.
		XmlResourceParser pp = context.getResources().getXml(R.xml.alc_default_preference);
		try {
			int eventType = pp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (pp.getName().equals("item")) { // 解析到preference字段
						String ss = pp.getAttributeValue(null, "key");
						// An item without a key attribute makes ss null and throws here, and the
						// catch below turns that into a null result.
						if (ss.equals(key)) {
							if (clazz == Boolean.class) {
								// Boolean and Integer values are read from the attribute at index
								// 1 by position, not by name.
								return (T) Boolean.valueOf(pp.getAttributeBooleanValue(1, false));
							} else if (clazz == Integer.class) {
								return (T) Integer.valueOf(pp.getAttributeIntValue(1, 0));
							} else if (clazz == String.class) {
								// String.valueOf of a missing value attribute gives the text
								// "null", not null.
								return (T) String.valueOf(pp.getAttributeValue(null, "value"));
							}
						}
					}
				}
				eventType = pp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also runs on the early returns inside the loop.
			pp.close();
		}
		// Returns null when the key is absent, the class is not one of the three handled, or
		// parsing threw.
		return null;
	}

	public static int getFontSize(Context c) {
		return getInt(c, "fontsize", 0);
	}

	public static int getFontStyle(Context c) {
		return getInt(c, "fontstyle", 0);
	}

	public static int getInt(Context c, String key) {
		return getInt(c, key, 0);
	}

	public static boolean getIsFirst(Context c) {
		return getBoolean(c, "first_install");
	}

	public static boolean getJrDaoJiao(Context c) {
		return getBoolean(c, "huangli_setting_dao");
	}

	public static boolean getJrFojiao(Context c) {
		return getBoolean(c, "huangli_setting_fo");
	}

	public static boolean getJrInternational(Context c) {
		return getBoolean(c, "huangli_setting_internation");
	}

	public static boolean getJrJieqi(Context c) {
		return getBoolean(c, "huangli_setting_jieqi");
	}

	public static boolean getJrNative(Context c) {
		return getBoolean(c, "huangli_setting_native");
	}

	public static boolean getJrTraditional(Context c) {
		return getBoolean(c, "huangli_setting_traditional");
	}

	public static int getLanguage(Context c) {
		return getInt(c, "language");
	}

	public static int getRegion(Context c) {
		// Defaults to 2 on a "gm" build and 0 otherwise, but an XML entry for "region" overrides
		// both.
		return getInt(c, "region", c.getString(R.string.alc_version).equals("gm") ? 2 : 0);
	}

	public static String getString(Context c, String key) {
		return getPrefs(c).getString(key, getDefaultString(c, key));
	}
	public static Typeface getTypeface(Context context){
		int styleIndex = AlcPreferences.getFontStyle(context);
		String[] styleUrl = context.getResources().getStringArray(R.array.alc_setting_font_path);
		// The stored style index picks an asset path from alc_setting_font_path, so it must be
		// within that array's length.
		return Typeface.createFromAsset(context.getAssets(),styleUrl[styleIndex]);
	}

	public static int getVersion(Context c) {
		// The literal key "1.0" holds the version, and this read skips the XML defaults.
		return getPrefs(c).getInt("1.0", 0);
	}

	public static int getWeekHead(Context c) {
		// A week starting on entry 1 of the weekday arrays is the default.
		return getInt(c, "week_head", 1);
	}
	public static void setBoolean(Context c, String key, boolean b) {
		// commit() writes synchronously before returning, and the same holds for the other
		// setters.
		getPrefs(c).edit().putBoolean(key, b).commit();
	}

	public static void setFontSize(Context c, int i) {
		setInt(c, "fontsize", i);
	}

	public static void setFontStyle(Context c, int i) {
		setInt(c, "fontstyle", i);
	}

	public static void setInt(Context c, String key, int i) {
		getPrefs(c).edit().putInt(key, i).commit();
	}

	public static void setJrDaoJiao(Context c, boolean b) {
		setBoolean(c, "huangli_setting_dao", b);
	}

	public static void setJrInternational(Context c, boolean b) {
		setBoolean(c, "huangli_setting_internation", b);
	}

	public static void setJrJieqi(Context c, boolean b) {
		setBoolean(c, "huangli_setting_jieqi", b);
	}

	public static void setJrNative(Context c, boolean b) {
		setBoolean(c, "huangli_setting_native", b);
	}

	public static void setJrTraditional(Context c, boolean b) {
		setBoolean(c, "huangli_setting_traditional", b);
	}

	public static void setLanguage(Context c, int i) {
		setInt(c, "language", i);
	}

	public static void setRegion(Context c, int i) {
		setInt(c, "region", i);
	}

	public static void setString(Context c, String key, String value) {
		getPrefs(c).edit().putString(key, value).commit();
	}

	public static void setVersion(Context c, int i) {
		getPrefs(c).edit().putInt("1.0", i).commit();
	}

	public static void setWeekHead(Context c, int i) {
		setInt(c, "week_head", i);
	}

	public static int getInt(Context c, String key, int i) {
		// The lookup order is stored value, then XML default, then i.
		return getPrefs(c).getInt(key, getDefaultInt(c, key, i));
	}

	public static int getRegion(Context c, int i) {
		return getInt(c, "region", i);
	}

}
