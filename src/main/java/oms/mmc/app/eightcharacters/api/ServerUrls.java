package oms.mmc.app.eightcharacters.api;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.util.ServerConfig;

/**
 * 联系人接口的地址，拼在服务器地址（{@link ServerConfig}）之后；在本类第一次使用时取定。
 */
public class ServerUrls {

    private static final String BASE_URL = ServerConfig.getBaseUrl(BaseApplication.getContext());

    /** 联系人：GET 取列表，POST（JSON）新建，DELETE 按 contact_digest 删除 */
    public static final String URL_POST_CREATE_CONTACTS = BASE_URL + "/contacts";

    /** PUT：把本机（未登录时）建的联系人并入已登录的账号 */
    public static final String URL_PATCH_SYNC_USER = BASE_URL + "/contacts/sync";

    /** POST（JSON）：上传旧版本保存在本地的联系人 */
    public static final String URL_POST_OLD_SERVE = BASE_URL + "/contacts/upload";
}
