/*
 * Exposes two URL getters, each passing a fixed int array to PayApiUtils.getUrl and returning its
 * result; no state is held.
 */
package oms.mmc.util;

import oms.mmc.pay.PayApiUtils;

/**
 * 对外提供经 getUrl 解码后的地址
 */
public class UrlConfig {

    /**
     * The array is built and passed to getUrl on every call, since nothing is cached here.
     */
    public static String getNewLingjiInfoUrl(){
        return PayApiUtils.getUrl(new int[]{97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 66, 115, 100, 87, 100,
            112, 98, 105, 53, 110, 90, 51, 100, 104, 98, 105, 53, 106, 98, 50, 48, 118, 99, 51, 86, 104, 98,
            109, 49, 112, 98, 109, 99, 118, 99, 71, 120, 49, 90, 50, 108, 117, 76, 50, 100, 116, 98, 71, 108,
            117, 90, 50, 112, 112, 76, 51, 86, 119, 90, 71, 70, 48, 90, 83, 53, 48, 101, 72, 81, 61});
    }

    /**
     * Works like the getter above with a different array, so the two addresses never share a
     * result.
     */
    public static String getMmcIntersitialAdUrl(){
        return PayApiUtils.getUrl(new int[]{97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 100, 104, 99, 67, 53,
            110, 90, 51, 100, 104, 98, 105, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 70, 117, 90,
            72, 74, 118, 97, 87, 82, 66, 99, 72, 66, 77, 97, 88, 78, 48, 88, 50, 100, 108, 100, 69, 70, 107});
    }

}
