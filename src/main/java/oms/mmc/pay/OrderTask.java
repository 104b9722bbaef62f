package oms.mmc.pay;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import oms.mmc.encrypt.Md5Utils;

/**
 * 一个待重发的订单请求（地址、方法、参数），由 {@link OrderTaskStore} 序列化保存，
 * 发送失败时留在本地，等 {@link oms.mmc.pay.service.SaveOrderService} 再次提交。
 */
public class OrderTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final String method;
    private final HashMap<String, String> params;

    public OrderTask(String url, String method, HashMap<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 保存用的文件名：地址、方法和按键排序的参数的 MD5，同一个请求只保存一份
     */
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append('#').append(method);
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return Md5Utils.getMD5Str(sb.toString());
    }
}
