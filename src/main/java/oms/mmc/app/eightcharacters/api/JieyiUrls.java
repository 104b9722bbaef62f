package oms.mmc.app.eightcharacters.api;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.ServerConfig;

/**
 * 解疑（问答）模块的地址，拼在服务器地址（{@link ServerConfig}）之后；在本类第一次使用时取定。
 */
public class JieyiUrls {

    private static final String BASE_URL = ServerConfig.getBaseUrl(BaseApplication.getContext());

    /** POST：把本机的解疑订单并入已登录的账号（device_id, user_id） */
    public static final String URL_POST_JIEYI_SYNC = BASE_URL + "/jieyi/sync";
}
