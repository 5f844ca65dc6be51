/*
 * Wraps one raw reply: the status code, the body bytes and the headers.
 */
package com.sohu.adsdk.coreservice.networkservice.volley;

import java.util.Collections;
import java.util.Map;

/**
 * The raw reply of an ad request.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        // Null body and headers become empty, so readers such as HttpHeaderParser can take the
        // length or iterate without null checks.
        this.data = data == null ? new byte[0] : data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
