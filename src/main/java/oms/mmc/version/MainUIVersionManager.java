/*
 * Main-screen version manager bound to an Activity. onCreate runs the app's start-up tasks in a
 * fixed sequence. The order checker created by checkLastWxOrder is kept in a field so that later
 * calls can remove orders from it.
 */
package oms.mmc.version;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DeviceInfoUploader;
import oms.mmc.verify.AppVerifier;
import oms.mmc.pay.WxOrderChecker;
import oms.mmc.pay.service.SaveOrderService;

public class MainUIVersionManager extends UIVersionManager {
    private WxOrderChecker orderChecker;

    @Override
    protected void setContext(Context context) {
        // Only an Activity is accepted, which lets getActivity cast context without a check.
        if(context instanceof Activity) {
            super.setContext(context);
        } else {
            throw new IllegalArgumentException("context must from activity");
        }
    }

    public void checkLastWxOrder(WxOrderChecker.OrderCallback callback){
        // Each call replaces the stored checker, so removeWxOrderFromLocal acts on the most recent
        // one.
        orderChecker = new WxOrderChecker(getActivity(), callback);
        orderChecker.check();
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        AppShareHelper.setupAppFirstStart(context);
        AppVerifier.asyncVerify(context);
        SaveOrderService.start(getContext());
        upDeviveInFo(); /// 上传用户手机信息
    }

    public void removeWxOrderFromLocal(String payorderid){
        try {
            // Before checkLastWxOrder has run there is no checker and the call does nothing; any
            // exception thrown during removal is swallowed.
            if (orderChecker != null) {
                orderChecker.remove(payorderid);
            }
        }catch (Exception e){
            // 补单检测器中删除订单发生异常
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 上传设备详细信息
     */
    public void upDeviveInFo(){
        DeviceInfoUploader.upDeviveInFo(getActivity());
    }
}
