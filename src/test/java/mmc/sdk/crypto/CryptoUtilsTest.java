package mmc.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's "data" field as the paipan callers decrypt it, with their key and iv "abcdefghijklmnop". */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void decryptsWhatTheServerEncryptedAndRefusesAnotherKey() throws Exception {
        String json = "{\"name\":\"张三\",\"bazi\":\"甲子 丙寅 戊午 庚申\"}";
        byte[] key = "abcdefghijklmnop".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        String data = Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        assertEquals(json, CryptoUtils.decryptData(data, "abcdefghijklmnop", "abcdefghijklmnop"));
        assertNull(CryptoUtils.decryptData(data, "ponmlkjihgfedcba", "abcdefghijklmnop"));
    }
}
