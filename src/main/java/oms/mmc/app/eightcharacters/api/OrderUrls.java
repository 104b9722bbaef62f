package oms.mmc.app.eightcharacters.api;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.ServerConfig;

/**
 * 订单记录的地址，拼在服务器地址（{@link ServerConfig}）之后；在本类第一次使用时取定。
 */
public class OrderUrls {

    private static final String BASE_URL = ServerConfig.getBaseUrl(BaseApplication.getContext());

    /** GET：V1、V3 两代支付的已付订单，合为一个列表 */
    public static final String URL_V1V3_ORDER_LIST = BASE_URL + "/orders/compatible";

    /** POST：V1 支付的订单记录（大德等） */
    public static final String URL_POST_ORDER_LIST = BASE_URL + "/orders/v1";

    /** 大德商城的网页 */
    public static final String URL_DADE_WEB_H5 = BASE_URL + "/dade";
}
