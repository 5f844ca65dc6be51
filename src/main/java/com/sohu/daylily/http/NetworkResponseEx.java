package com.sohu.daylily.http;

import com.sohu.uploadsdk.netlib.NetworkResponse;

/**
 * A reply as handed to the live SDK's parsers.
 */
public class NetworkResponseEx extends NetworkResponse {

    public NetworkResponseEx(NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified);
    }
}
