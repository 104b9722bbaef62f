package com.talvavan.pay.singlepay;

/**
 * Payment channel selector with one constant for each of the two supported providers.
 */
public enum MMCV3Pay$PayWay {
    // 阿里支付
    ALIPAY,
    // 微信支付
    WEIXIN
}
