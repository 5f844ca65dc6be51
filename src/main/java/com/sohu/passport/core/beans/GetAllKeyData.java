/*
 * Parses a response whose payload arrives as an encrypted Base64 string. decodeData runs the
 * string through the static decoder, an AES function built from the app key, and parses the plain
 * text as a JSON object. The constructor then reads the two ids from that object as optional
 * strings.
 */
package com.sohu.passport.core.beans;

import android.util.Base64;

import com.google.common.base.Function;

import java.io.Serializable;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AesCipherFactory;
import unnamed.CharsetConstants;
import unnamed.JsonApiResponse;

public class GetAllKeyData extends JsonApiResponse implements Serializable {

    /**
     * Static and shared by every instance; it must be set, for example with decoder(appKey),
     * before decodeData runs.
     */
    public static Function<String, String> decoder;

    public GetAllKeyData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportAll();
        if (isSuccessful() && jsonObj != null) {
            ((PassportAll) data).CMCCAppId = jsonObj.optString("CMCCAppId");
            ((PassportAll) data).CMCCAppKey = jsonObj.optString("CMCCAppKey");
        }
    }

    /**
     * Uses the first 16 characters of appKey as the key, so an appKey shorter than 16 characters
     * makes substring throw. The cipher is created once for each returned function.
     */
    public static Function<String, String> decoder(String appKey) {
        return new Function<String, String>() {

            public Cipher cipher = AesCipherFactory.create("AES/ECB/PKCS5Padding", appKey.substring(0, 16), Cipher.DECRYPT_MODE);

            @Override
            public String apply(String s) {
                try {
                    // The Base64 text is decoded to bytes, decrypted and turned back into text;
                    // any failure, such as malformed input or bad padding, yields null instead of
                    // an exception.
                    return new String(cipher.doFinal(Base64.decode(s.getBytes(CharsetConstants.DEFAULT_CHARSET), Base64.DEFAULT)), CharsetConstants.DEFAULT_CHARSET);
                } catch (Exception exception) {
                    return null;
                }
            }
        };
    }

    @Override
    public JSONObject decodeData(Object result) {
        // Non-string input, a null decryption result, a parse error or a JSON value that is not an
        // object all give null.
        if (result instanceof String) try {
            String decoded = decoder.apply((String) result);
            if (decoded == null) return null;
            Object json = new JSONTokener(decoded).nextValue();
            return json instanceof JSONObject ? (JSONObject) json : null;
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    public static class PassportAll implements Serializable {
        public String CMCCAppId;
        public String CMCCAppKey;
    }
}
