/*
 * Shows or hides a draggable floating home ad driven by a JSON online parameter. For showType
 * "ever" the ad is shown; for "time" it is shown only while the current time lies between
 * startTime and endTime, and any other value hides it. When the ad is shown, the "img" image is
 * loaded, and a click opens skipContent as a web page or a module, or shows a toast, then logs an
 * analytics event. An empty parameter leaves visibility untouched, and any exception is printed
 * and swallowed.
 */
package oms.mmc.app.eightcharacters.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mmc.image.ImageLoader;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.compent.LaunchHandler;
import oms.mmc.app.eightcharacters.view.CanDragLayout;
import oms.mmc.span.OnlineParamManager;

import org.json.JSONObject;

public class HomeFloatAd {

    public static final String ONLINE_AD_HOME_FLOAT = "open_home_float";

    /**
     * Both bounds are inclusive, and the times are compared as epoch milliseconds.
     */
    private static boolean isWithinRange(String startTime, String endTime) {
        //获取当前系统时间，这里采用时间戳来做比较
        long currentTime = System.currentTimeMillis();

        long startDate = getDate(startTime);
        long endTimeDate = getDate(endTime);

        //开始的时间要小于或等于当前时间 结束的时间要大于等于当前时间
        if (startDate <= currentTime && currentTime <= endTimeDate) {
            return true;
        }
        return false;
    }

    private static boolean isInActivePeriod(JSONObject jsonData) {
        String startTime = jsonData.optString("startTime");
        String endTime = jsonData.optString("endTime");
        return isWithinRange(startTime, endTime);

    }

    /**
     * Parses in the device's default time zone. An empty or malformed string, including a missing
     * JSON field (optString gives ""), falls back to the current time, so a bad endTime normally
     * passes the end check.
     */
    public static long getDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static void setHomeFloat(final Activity activity, final CanDragLayout dragLayout, ImageView floatImg) {
        try {
            String homeFloat = OnlineParamManager.getInstance().getKey(activity, ONLINE_AD_HOME_FLOAT, "");
            if (!TextUtils.isEmpty(homeFloat)) {
                // Malformed JSON throws here and lands in the catch below, leaving visibility as
                // it was.
                final JSONObject jsonData = new JSONObject(homeFloat);
                String showType = jsonData.optString("showType");
                //是否需要隐藏
                boolean isInTime = false;
                if ("ever".equals(showType)) {
                    //长期
                    isInTime = false;
                } else if ("time".equals(showType)) {
                    //在服务器端 启用的时间内
                    isInTime = !isInActivePeriod(jsonData);
                } else {
                    isInTime = true;
                }
                //不在时间范围内（隐藏控件）
                if (isInTime) {
                    dragLayout.setVisibility(View.GONE);
                } else {
                    dragLayout.setVisibility(View.VISIBLE);
                    //图片url地址
                    String floatImgUrl = jsonData.optString("img");
                    final String skipType = jsonData.optString("skipType");
                    final String skipContent = jsonData.optString("skipContent");
                    //加载图片
                    ImageLoader.getInstance().loadUrlImage(activity, floatImgUrl, floatImg, 0);
                    // The anonymous listener captures activity, skipType and skipContent, which is
                    // why they are final.
                    dragLayout.setOnDragLayoutClickListener(new CanDragLayout.OnDragLayoutClickListener() {
                        @Override
                        public void onClick() {
                            LaunchHandler launchHandler = new LaunchHandler(LaunchHandler.ACTION_TYPE.ACTION_NORMAL);
                            if ("web".equals(skipType)) {
                                //跳转到url
                                launchHandler.openInnerUrl(activity, skipContent);
                            } else if ("moduleName".equals(skipType)) {
                                //打开模块内容
                                activity.finish();
                                launchHandler.openMain(activity, skipContent);
                            } else {
                                Toast.makeText(activity.getApplication(), "暂不支持，敬请期待！", Toast.LENGTH_SHORT).show();
                            }
                            // Logged on every click whatever the skipType, including unsupported
                            // ones.
                            MobclickAgent.onEvent(activity.getBaseContext(), AppConstants.StatEvents.UM_CLIENT_FLOAT_CK);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
