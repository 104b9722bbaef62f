/*
 * Sends the app's accumulated log string to a reports endpoint on a repeating timer.
 * initTimeUpload starts a Timer whose task posts uploadData to the main looper, first at once and
 * then every TIMELIMIT milliseconds. uploadData reads the string from BaseApplication's global log
 * group and returns if it is empty. Otherwise it sends the string, with app and device
 * identifiers, through the shared HttpService.
 */
package oms.mmc.app.eightcharacters.stats;

import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpService;
import com.velviria.base.http.SimpleHttpCallback;
import com.velviria.base.http.model.ApiResult;

import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.tools.AppInfo;
import oms.mmc.util.DeviceIdUtils;

public class DataUploader {
    /**
     * The cast truncates 60 plus up to 10 to whole seconds before scaling, so the period is 60000
     * to 69000 ms and is fixed once at class load; e.g. a random of 0.37 gives 63.7, truncated to
     * 63, so 63000.
     */
    public static final long TIMELIMIT = (long) (60 + Math.random() * 10) * 1000;//单位:毫秒

    public static final int QUANTITYRESTRICTION = 30;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation runs
     * only once, so concurrent callers still get a single instance.
     */
    private static class SingletonHolder {
        private static final DataUploader INSTANCE = new DataUploader();
    }

    public static DataUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void uploadInfo() {
    }


    public static void initTimeUpload() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread; posting to a main-looper
                // Handler makes uploadData run on the main thread instead.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        uploadData();
                    }
                });
            }
        };
        // Each call creates a new Timer with its own thread, so calling initTimeUpload twice
        // schedules two independent upload loops.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, TIMELIMIT);
    }

    public static void uploadData() {
        HttpService httpService = HttpManager.getInstance(BaseApplication.getContext());
        String content = BaseApplication.getGlobalLogGroup().getString();
        if (content.isEmpty()) {
            return;
        }
        HttpRequest request = new HttpRequest.Builder(oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/v3/reports/big-data?app_name=bazipaipan")
                .setMethod(2)
                .addParam("mmc_code_tag", AppInfo.getCodeTag())
                .addParam("mmc_operate_tag", AppInfo.getOperateTag(BaseApplication.getContext()))
                .addParam("mmc_package", AppInfo.getPackage(BaseApplication.getContext()))
                .addParam("mmc_channel", AppInfo.getChannel(BaseApplication.getContext()))
                .addParam("mmc_appid", AppInfo.getAppId())
                .addParam("mmc_lang", AppInfo.getLang())
                .addParam("mmc_platform", AppInfo.getPlatform())
                .addParam("mmc_devicesn", DeviceIdUtils.getUniqueId(BaseApplication.getContext()))
                .addParam("mmc_device_name", AppInfo.getDeviceName())
                .addParam("mmc_system_version", AppInfo.getSystemVersion())
                .addParam("content", content)
                .build();
        httpService.request(request, new SimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String value) {
            }

            @Override
            public void onError(ApiResult result) {
            }

            @Override
            public void onResponse(HttpResponse response) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
