package com.sohu.daylily.http;

import com.sohu.uploadsdk.netlib.DataRequest;

/**
 * A request of the live SDK; method 0 is GET, 1 POST.
 */
public class DaylilyRequest extends DataRequest {

    public DaylilyRequest(String url, int method) {
        super(url, method);
    }
}
