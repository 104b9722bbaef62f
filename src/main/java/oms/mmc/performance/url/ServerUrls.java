package oms.mmc.performance.url;

import oms.mmc.performance.AppInfo;
import oms.mmc.util.ServerConfig;

/**
 * The upload addresses, on the one server setting (ServerConfig). It is read on every call.
 */
public class ServerUrls {

    public static String getUrl() {
        return ServerConfig.getBaseUrl(AppInfo.getInstance().getContext()) + "/upload/data";
    }

    public static String getDeviceUrl() {
        return ServerConfig.getBaseUrl(AppInfo.getInstance().getContext()) + "/admin/add/addPerson";
    }

}
