package com.talvavan.pay;

/**
 * 通用值回调
 *
 * @param <T> 回调值类型
 */
public interface ValueCallback2<T> {
    /**
     * 回调结果
     *
     * @param value Value
     */
    void onCallBack(T value);
}
