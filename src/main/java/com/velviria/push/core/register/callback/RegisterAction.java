package com.velviria.push.core.register.callback;

import android.content.Context;

/**
 * 推送注册回调
 */
public interface RegisterAction {
    /**
     * 注册回调
     * @param context 上下文
     */
    void register(Context context);

}
