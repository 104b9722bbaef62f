/*
 * Starts the Getui SDK with its PushService, then routes received messages to GetuiMessageService,
 * then binds the device UUID as alias so the device can be addressed by it, with initialization
 * always first.
 */
package com.velviria.push.core.register;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import com.velviria.push.core.getui.receiver.GetuiMessageService;

import oms.mmc.util.DeviceUtils;

/**
 * 个推注册信息
 */
public class GetuiRegister implements PushRegister {

    @Override
    public void register(Context context, String resPackName) {
        PushManager.getInstance().initialize(context, PushService.class);
        PushManager.getInstance().registerPushIntentService(context, GetuiMessageService.class);
        PushManager.getInstance().bindAlias(context, DeviceUtils.getUUID(context));
    }
}
