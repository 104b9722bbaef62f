package oms.mmc.performance.url;

import oms.mmc.util.Logger;

/**
 * Logger.Debug chooses between the sandbox and production endpoints. It is read on every call.
 */
public class ServerUrls {

    public static String getUrl() {
        return Logger.Debug ? "https://sandbox-collector.example/upload/data" : "https://collector.example/upload/data";
    }

    public static String getDeviceUrl() {
        return Logger.Debug ? "https://sandbox-stats.example/admin/add/addPerson" : "https://stats.example/admin/add/addPerson";
    }

}
