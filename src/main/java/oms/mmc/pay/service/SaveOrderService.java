package oms.mmc.pay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import oms.mmc.pay.OrderTaskStore;
import oms.mmc.util.Logger;

/**
 * 后台重发本地保存的订单请求（{@link OrderTaskStore}），成功的从本地删除，失败的留到下一次。
 */
public class SaveOrderService extends IntentService {

    private static final String TAG = "SaveOrderService";

    public SaveOrderService() {
        super("SaveOrderService");
    }

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, SaveOrderService.class));
        } catch (Exception e) {
            // 后台时启动服务可能被系统拒绝，等下次再发
            Logger.e(TAG, "启动订单重发服务失败", e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new OrderTaskStore(getApplicationContext()).startAsync();
    }
}
