package oms.mmc.util;

import android.content.Context;

/**
 * 屏幕尺寸换算工具。
 */
public class DisplayUtils {

    /** dp 转 px（四舍五入）。 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
