package com.sohu.kan.common.images.corpper;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings for requests sent outside the request agent's own parameter handling.
 */
public class RequestUtils {

    /**
     * "k1=v1&k2=v2" with keys and values URL-encoded in UTF-8; a null value is sent empty.
     */
    public static String map2QueryString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * UTF-8 URL encoding; null gives "".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * @return whether the url's query holds a non-empty value for key
     */
    public static boolean hasParamVaule(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(Uri.parse(url).getQueryParameter(key));
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }
}
