package com.velviria.push.core.register;

import android.content.Context;

/**
 * 推送注册器接口
 */
public interface PushRegister {

    /**
     * 注册
     * @param context 上下文
     * @param resPackName 通知资源所在的包名
     */
    void register(Context context, String resPackName);

}
