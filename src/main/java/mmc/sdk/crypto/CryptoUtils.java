package mmc.sdk.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the "data" field of the algorithm server's answers: Base64 text of AES/CBC/PKCS5Padding
 * cipher bytes, with the key and iv the caller passes.
 */
public class CryptoUtils {

    /**
     * @return the plain UTF-8 text, or null when the data can't be decrypted with that key and iv
     */
    public static String decryptData(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(block(key), "AES"), new IvParameterSpec(block(iv)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** AES takes 16 bytes here: a longer key or iv is cut, a shorter one filled with zero bytes. */
    private static byte[] block(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }
}
