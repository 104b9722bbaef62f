/*
 * Fetches the server clock and keeps its difference from the local clock in a shared static field
 * that AppInfo.getCurrentTime adds to local seconds. The request carries the standard app, channel
 * and device parameters and is tagged "time". Only onSuccess changes the offset, so it stays 0
 * until a request succeeds.
 */
package oms.mmc.app.eightcharacters.stats;

import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.SimpleHttpCallback;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.tools.ApiParamsHelper;
import oms.mmc.util.DeviceIdUtils;

import org.json.JSONObject;

public class ServerTime {

    /**
     * Server minus local seconds, e.g. server 1005 at local 1000 gives 5.
     */
    public static long timestamp;

    public static void initTime()
    {
        HttpManager httpManager = HttpManager.getInstance(BaseApplication.getContext());
        HttpRequest request = new HttpRequest.Builder(oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/v3/server/timestamp").setMethod(0)
                .addParam("mmc_code_tag", ApiParamsHelper.getCodeTag())
                .addParam("mmc_operate_tag" ,ApiParamsHelper.getOperateTag(BaseApplication.getContext()))
                .addParam("mmc_package",ApiParamsHelper.getPackage(BaseApplication.getContext()))
                .addParam("mmc_channel" ,ApiParamsHelper.getChannel(BaseApplication.getContext()))
                .addParam("mmc_appid", ApiParamsHelper.getAppId())
                .addParam("mmc_lang", ApiParamsHelper.getLang())
                .addParam("mmc_platform", ApiParamsHelper.getPlatform())
                .addParam("mmc_devicesn", DeviceIdUtils.getUniqueId(BaseApplication.getContext()))
                .addParam("mmc_device_name" ,ApiParamsHelper.getDeviceName())
                .addParam("mmc_system_version" ,ApiParamsHelper.getSystemVersion())
                .build();
        httpManager.jsonObjectRequest(request, new SimpleHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // keep the offset between server time and local time, in seconds
                timestamp = object.optLong("timestamp");
                // If the response lacks a timestamp key, optLong gave 0 above, so the offset
                // becomes minus the local seconds.
                timestamp = timestamp  - (System.currentTimeMillis() / 1000);
            }
        }, "time");
    }

}
