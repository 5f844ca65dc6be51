package hy.sohu.com.comm_lib.net;

import java.util.Map;
import java.util.TreeMap;

import hy.sohu.com.comm_lib.utils.MD5Builder;

/**
 * Request signatures: the MD5 of the parameters sorted by name ("k=v" joined by '&', null values
 * left out, an existing "sig" ignored) followed by the key.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String sign(Map<String, Object> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || "sig".equals(e.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return MD5Builder.getMD5(text.append(key).toString());
    }
}
