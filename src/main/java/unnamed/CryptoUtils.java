package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.cta.jni.CtaNativeApi;

/**
 * Encryption of request fields: AES (ECB, PKCS5 padding) under a text key, Base64 text out; RSA
 * (PKCS1 padding) under a Base64 X.509 public key, for handing a one-time AES key to the server.
 * A key that can't be used (e.g. the app's key where its native library is absent) gives "".
 */
public final class CryptoUtils {
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    /** The app's AES key for fields it stores or sends. */
    public static String getAesKey() {
        return CtaNativeApi.instance.abc49b46175938aab31649ed5ec13ff32();
    }

    public static String getKey() {
        return getAesKey();
    }

    /** A new 16-character AES key. */
    public static String randomKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    public static String aesEncrypt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.e("CryptoUtils", "aesEncrypt: " + e);
            return "";
        }
    }

    public static String encrypt(String key, String text) {
        return aesEncrypt(key, text);
    }

    public static String aesDecrypt(String key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.e("CryptoUtils", "aesDecrypt: " + e);
            return "";
        }
    }

    public static String rsaEncrypt(String publicKey, String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.e("CryptoUtils", "rsaEncrypt: " + e);
            return "";
        }
    }
}
