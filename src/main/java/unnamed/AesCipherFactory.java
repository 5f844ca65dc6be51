package unnamed;

import android.util.Base64;

import com.google.common.base.Function;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ciphers of the passport SDK. encryptor turns a secret (a password, a biometric proof) into
 * Base64 of its AES/ECB/PKCS5Padding encryption under KEY before it is sent; TRANSFORM does the
 * same with URL-safe Base64 and names the SDK's local store.
 */
public final class AesCipherFactory {
    public static final String KEY = "passport-sdk-key";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static final Function<String, String> encryptor = value -> encrypt(value, Base64.NO_WRAP);

    public static final Function<String, String> TRANSFORM =
            value -> encrypt(value, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);

    private AesCipherFactory() {
    }

    /** A cipher for transformation keyed with the UTF-8 bytes of key, in the given Cipher mode. */
    public static Cipher create(String transformation, String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key.getBytes(CharsetConstants.DEFAULT_CHARSET), "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String value, int base64Flags) {
        if (value == null) {
            return null;
        }
        try {
            byte[] encrypted = create(TRANSFORMATION, KEY, Cipher.ENCRYPT_MODE)
                    .doFinal(value.getBytes(CharsetConstants.DEFAULT_CHARSET));
            return Base64.encodeToString(encrypted, base64Flags);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
