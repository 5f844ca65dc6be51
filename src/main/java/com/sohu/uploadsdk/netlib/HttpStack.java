package com.sohu.uploadsdk.netlib;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Abstraction for an HTTP stack used to execute a request.  An HTTP stack
 * performs the raw network I/O for the request, and returns the resulting
 * {@link org.apache.http.HttpResponse} to the caller.  The result is
 * further interpreted within the framework.
 */
public interface HttpStack {
    /**
     * @throws IOException if the request could not be executed
     */
    public HttpResponse performRequest(DataRequest request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
