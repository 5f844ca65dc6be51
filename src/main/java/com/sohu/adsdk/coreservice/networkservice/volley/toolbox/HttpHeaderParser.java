/*
 * Reads two things from reply headers: the charset named in Content-Type, and cache facts (ETag
 * and the Cache-Control max-age) turned into a Cache.Entry whose expiry is counted from the local
 * clock. Header names are matched without regard to case.
 */
package com.sohu.adsdk.coreservice.networkservice.volley.toolbox;

import com.sohu.adsdk.coreservice.networkservice.volley.Cache;
import com.sohu.adsdk.coreservice.networkservice.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** The charset named in Content-Type, else defaultCharset. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null) {
            String contentType = null;
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Only the first Content-Type key found is used, so when several keys differ only
                // in case, map order decides which one counts.
                if (e.getKey() != null && e.getKey().equalsIgnoreCase("Content-Type")) {
                    contentType = e.getValue();
                    break;
                }
            }
            if (contentType != null) {
                for (String param : contentType.split(";")) {
                    // Splitting into at most two parts keeps any '=' inside the value. For
                    // example, 'text/html; charset="UTF-8"' yields the param 'charset="UTF-8"',
                    // and stripping the quotes gives UTF-8.
                    String[] pair = param.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                        return pair[1].trim().replace("\"", "");
                    }
                }
            }
        }
        return defaultCharset;
    }

    public static String parseCharset(Map<String, String> headers) {
        // Without a charset in Content-Type, the body is read as ISO-8859-1.
        return parseCharset(headers, "ISO-8859-1");
    }

    /** Cache facts of the reply from its Date, ETag and Cache-Control max-age headers. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        long now = System.currentTimeMillis();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        long maxAge = 0;
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            String key = e.getKey();
            if (key == null || e.getValue() == null) {
                continue;
            }
            if (key.equalsIgnoreCase("ETag")) {
                entry.etag = e.getValue();
            } else if (key.equalsIgnoreCase("Cache-Control")) {
                for (String token : e.getValue().split(",")) {
                    token = token.trim();
                    if (token.startsWith("max-age=")) {
                        try {
                            // The text after 'max-age=' is taken as seconds. A later max-age token
                            // overwrites an earlier one, and an unparsable token leaves the last
                            // good value.
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (NumberFormatException ignored) {
                            // no max-age
                        }
                    }
                }
            }
        }
        // serverDate is taken from the local clock at parse time.
        entry.serverDate = now;
        // ttl is an absolute time in ms. For example, max-age=60 at now=1,000,000 gives 1,060,000.
        // Without max-age, ttl equals now, so isExpired turns true right after.
        entry.ttl = now + maxAge * 1000;
        entry.softTtl = entry.ttl;
        return entry;
    }
}
