// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): the raw answer of one HTTP request.
package com.android.sohuolley;

import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
