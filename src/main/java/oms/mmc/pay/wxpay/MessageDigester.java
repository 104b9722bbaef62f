package oms.mmc.pay.wxpay;

import java.security.MessageDigest;

/**
 * 微信支付签名用的 MD5：返回小写十六进制串，出错返回 null
 */
public final class MessageDigester {

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MessageDigester() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                out[i * 2] = HEX[(md[i] >>> 4) & 0xf];
                out[i * 2 + 1] = HEX[md[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }
}
