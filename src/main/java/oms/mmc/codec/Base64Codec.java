package oms.mmc.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of order contents and shared values, one line without breaks. */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
