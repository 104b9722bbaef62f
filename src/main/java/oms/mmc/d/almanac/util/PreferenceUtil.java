/*
 * Reads and writes boolean first-run flags, a version number and user-guide flags in
 * SharedPreferences. getFirst and setFirst use the default preference file, while isFirst uses the
 * separate "alc_init_first" file. For this reason, a flag written by setFirst is not seen by
 * isFirst. updateAllOld moves guide flags from one preference file into another.
 */
package oms.mmc.d.almanac.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	public static boolean getFirst(Context ctx, String key, boolean defaultValue)
			{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// The two-argument overload passes true as the default, so a missing key reads as first
		// time.
		return sp.getBoolean(key, defaultValue);
	}

	public static boolean getFirst(Context ctx, String key)
			{
		return getFirst(ctx, key, true);
	}

	public static SharedPreferences getSp(Context ctx,
			String name) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 获取用户引导的配置
	 */
	public static SharedPreferences getUserGuide(Context context)
			{
		return getSp(context, "alc_userguide");
	}

	/**
	 * Returns the stored flag, and when it equals the default, stores the opposite value. For
	 * example, with the key absent and the default true, the first call returns true and writes
	 * false, and later calls return false without writing.
	 */
	public static boolean isFirst(Context ctx, String key, boolean defaultValue){
		SharedPreferences sp = ctx.getSharedPreferences(
				"alc_init_first", Context.MODE_PRIVATE);

		boolean isFirst = sp.getBoolean(key, defaultValue);
		if (isFirst == defaultValue) {
			sp.edit().putBoolean(key, !isFirst).commit();
		}
		return isFirst;
	}

	public static boolean isFirst(Context ctx, String key) {
		return isFirst(ctx, key, true);
	}

	public static boolean isUpdate(SharedPreferences sp, int newVersion) {
		// A missing version key counts as 0, so newVersion 0 matches a store that was never
		// written.
		return sp.getInt("alc_version", 0) == newVersion;
	}

	public static void setFirst(Context ctx, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		sp.edit().putBoolean(key, false).commit();
	}

	public static void setUpdate(SharedPreferences sp, int newVersion) {
		sp.edit().putInt("alc_version", newVersion).commit();
	}

	public static void updateAllOld(SharedPreferences lastSp,
			SharedPreferences oldUserGuide) {
		// Each of the four guide flags that is true in lastSp is removed there and set true in
		// oldUserGuide. Flags that are false or absent are left untouched.
		boolean isOld0 = lastSp.getBoolean("key_show_type_guide_0", false);
		SharedPreferences.Editor edit = oldUserGuide.edit();
		SharedPreferences.Editor lastEdit = lastSp.edit();
		if (isOld0) {
			lastEdit.remove("key_show_type_guide_0");
			edit.putBoolean("key_show_type_guide_0", true);
		}

		boolean isOld1 = lastSp.getBoolean("key_show_type_guide_1", false);
		if (isOld1) {
			lastEdit.remove("key_show_type_guide_1");
			edit.putBoolean("key_show_type_guide_1", true);
		}

		boolean isOld2 = lastSp.getBoolean("key_show_type_guide_2", false);
		if (isOld2) {
			lastEdit.remove("key_show_type_guide_2");
			edit.putBoolean("key_show_type_guide_2", true);
		}

		boolean isOld3 = lastSp.getBoolean("key_show_type_guide_3", false);
		if (isOld3) {
			lastEdit.remove("key_show_type_guide_3");
			edit.putBoolean("key_show_type_guide_3", true);
		}

		// The copies are committed before the removals from the source file.
		edit.commit();
		lastEdit.commit();
	}
}
