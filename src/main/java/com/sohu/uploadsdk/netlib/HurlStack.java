/*
 * Turns a DataRequest into one HttpURLConnection call and wraps the outcome in an Apache
 * HttpResponse, so BasicNetwork reads status, headers and body the same way it would from any
 * HttpStack. The request's timeout applies to both connecting and reading, and caching is off.
 * Headers from the request and from the caller are merged before sending. POST and PUT write the
 * request entity, DELETE sends no body, and any other method code is sent as GET.
 */
package com.sohu.uploadsdk.netlib;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpStack on HttpURLConnection.
 */
public class HurlStack implements HttpStack {

    @Override
    public HttpResponse performRequest(DataRequest request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The URL carries the query parameters, so parameters added with addQueryParam travel in
        // the URL even for POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrlWithQueryString()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        Map<String, String> headers = new HashMap<String, String>();
        if (request.getHeaderParams() != null) {
            headers.putAll(request.getHeaderParams());
        }
        // The caller's additional headers go in last, so they override request headers of the same
        // name.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers are set before the method and the body because HttpURLConnection accepts
            // them only before it connects.
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case DataRequest.Method.POST:
                connection.setRequestMethod("POST");
                writeEntity(connection, request);
                break;
            case DataRequest.Method.PUT:
                connection.setRequestMethod("PUT");
                writeEntity(connection, request);
                break;
            case DataRequest.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            default:
                connection.setRequestMethod("GET");
                break;
        }
        // getResponseCode sends the request and waits for the status; -1 means the reply was not
        // valid HTTP.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        // getContentLength gives -1 when the length is unknown or does not fit in an int.
        entity.setContentLength(connection.getContentLength());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line comes back under a null key and is skipped; for a repeated header
            // only its first value is kept.
            if (header.getKey() != null) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }

    /**
     * Sends the request's entity (form parameters or the entity set on it), if it has one.
     */
    private static void writeEntity(HttpURLConnection connection, DataRequest request) throws IOException {
        HttpEntity entity = request.getEntityWithParams();
        if (entity == null) {
            return;
        }
        // setDoOutput lets the connection carry a body and must come before getOutputStream.
        connection.setDoOutput(true);
        Header contentType = entity.getContentType();
        // The entity's own content type wins, and the request's body content type is the fallback.
        connection.addRequestProperty("Content-Type",
                contentType != null ? contentType.getValue() : request.getBodyContentType());
        OutputStream out = connection.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            // Closed in finally so the stream is released even when writing fails.
            out.close();
        }
    }
}
