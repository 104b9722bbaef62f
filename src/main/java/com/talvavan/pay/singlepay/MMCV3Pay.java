package com.talvavan.pay.singlepay;

/**
 * Single-channel V3 pay entry. Current callers only use its channel selector {@link PayWay}
 * (stored on {@code PayCallbackModel}).
 */
public class MMCV3Pay {

    /**
     * Payment channel selector with one constant for each of the two supported providers.
     */
    public enum PayWay {
        // 阿里支付
        ALIPAY,
        // 微信支付
        WEIXIN
    }
}
