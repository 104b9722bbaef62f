/*
 * Static text and image helpers for almanac display. They read one region's holiday lines from a
 * yearly asset file and look up zhirixingshen names from a library table and two string arrays.
 * They also turn '#'-separated content into readable or split text, and fade bright, bluish-enough
 * pixels of a bitmap toward transparency. The methods are independent and read resources or
 * preferences through the given Context.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.velviria.alg.huangli.core.HuangLiFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.Logger;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.plug.widget.modul.R;

/**
 * <p>黄历数据工具类
 */
public class AlmanacTextUtils {
	private static final String[] getStringArray3(Context context, int resId) {
		Resources rs = context.getResources();
		return rs.getStringArray(resId);
	}

    /**
     * 从文件中获取当前地区的所有节假日安排
     * @param context context上下文
     * @param year  获取的年份
     */
	public static List<String> getCountryFeast(Context context, int year) {
        List<String> result = new ArrayList<String>();
        try {
            int region = AlcPreferences.getRegion(context);
            if(year > 2016 && year < 2015 || region < 3) {
                Logger.i("[feast date] 不在时间范围内~");
                return result;
            }

            String[] regions = context.getResources().getStringArray(R.array.alc_setting_region);

            // The asset name is built from the year, so 2020 reads h2020.txt.
            String fileName = "h"+year + ".txt";
            Logger.i("[feast date] filePath：" + fileName);
            InputStream is = context.getAssets().open(fileName);
            if(is == null) {
                Logger.i("[feast date] is null");
            }
            Logger.i("[feast date] country:" + regions[region]);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            boolean isTarget = false;
            // Lines containing ### are section headers. The header naming the region found at the
            // preference index in alc_setting_region turns collection on and is not itself added.
            // Any other header turns collection off, so only the lines under the matching section
            // are returned. An exception such as a missing asset is printed, and the lines
            // gathered so far are returned.
            while ((line = reader.readLine()) != null) {
                if(line.contains("###")){
                    Logger.i("[feast date] Tag" + line);
                    if(line.contains(regions[region])) {
                        isTarget = true;
                        continue;
                    } else {
                        isTarget = false;
                    }
                }
                if(isTarget) {
                    result.add(line);
                    Logger.i("[feast date]" + line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
	/**
	 * 获取值日星神
	 */
	public static String getZhiShiXingShen(Context context, int monthIndex, int xingShenIndex) {
		// Both indexes are reduced modulo 12, but a negative monthIndex still gives a negative row
		// and throws. If the star index is absent from the row, position 0 is used. The result
		// joins the entries at that position from both string arrays.
		xingShenIndex = xingShenIndex % 12;

		int index = 0;
		int[] xingShens = HuangLiFactory.DATA_XINGSHEN[monthIndex % 12];
		for(int i = 0 ; i < xingShens.length ; i++){
			if(xingShens[i] == xingShenIndex){
				index = i;
				break;
			}
		}
		return getStringArray3(context, R.array.almanac_zhirixingshen)[index]+getStringArray3(context, R.array.almanac_zhirixingshen_dao)[index];
	}
	
	/**
     * 自定义字符串,#符号会替换为空格(语言代码为4时替换为", ")
     */
	public static String optContentStr(Context context, String content) {
	    // Language code 4 uses ", " as the separator and every other code uses a space, so "a#b"
	    // becomes "a, b" or "a b". Null or empty input gives "".
	    String blank = " ";
	    int languageCode = LocaleUtils.getLanguageCode(context);
	    if (4 == languageCode) {
	        blank = ", ";
	    }
	    String value = "";
	    if (TextUtils.isEmpty(content)) {
	        value = "";
	    } else if (content.contains("#")){
	        value = content.replaceAll("#", blank);
	    }else {
	        value = content;
	    }
	    return value;
	}
	
	/**
     * 自定义字符串,#符号会替换为空格
     */
	public static String optString(final String contentStr) {
		String value = "";
		if (TextUtils.isEmpty(contentStr)) {
			value = "";
		} else if (contentStr.contains("#")){
			value = contentStr.replaceAll("#", " ");
		}else {
			value = contentStr;
		}
		return value;
	}

	public static String[] spiltString(String value) {
		// Returns null, not an empty array, for null or empty input. String.split drops trailing
		// empty parts, so "a##b#" yields [a, , b].
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		return value.split("#");
	}
	
	public static String optStringWithSpace(final String str) {
		// Spaces already in the text are removed too, so "a#b c" becomes "abc". Null input gives
		// "".
		String str1 = AlmanacTextUtils.optString(str);
		return str1.replaceAll(" ", "");
	}

    /**
     * The input bitmap is recycled after its pixels are read, so callers must not use it
     * afterwards and should use the returned ARGB_8888 copy instead.
     */
    public static Bitmap processBitmap(Context context, Bitmap bitmap) {
        int[] pix = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap th_icon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.recycle();

        int length = pix.length;

        int[] pix2 = new int[length];
        int red, green, blue, alpha, newBlue;
        // 阈值，蓝色分量不低于阈值的将被修改透明度。
        int threshold = 95;
        // 透明度 = (255 - 蓝色分量) * 255 / (255 - 阈值)
        for (int i = 0; i < length; i++) {
            red = (pix[i] >> 16) & 0xff;
            green = (pix[i] >> 8) & 0xff;
            blue = pix[i] & 0xff;
            alpha = (pix[i] >> 24) & 0xff;

            // 不是黄色和白色的就直接忽略啦
            if (red > 200 && green > 200 && blue >= threshold) {
                // Alpha falls linearly as blue rises. Blue 95 gives 255 (opaque), 175 gives
                // 80*255/160 = 127, and 255 gives 0. The pixel's original alpha is discarded in
                // this branch.
                newBlue = (255 - blue) * 255 / (255 - threshold);
                int set = Color.argb(newBlue, red, green, blue);
                pix2[i] = set;// 修改透明度
            } else {
                // All other pixels are copied with their original alpha.
                int newPix = Color.argb(alpha, red, green, blue);
                pix2[i] = newPix;
            }
        }

        th_icon.setPixels(pix2, 0, th_icon.getWidth(), 0, 0, th_icon.getWidth(), th_icon.getHeight());
        return th_icon;
    }
}
