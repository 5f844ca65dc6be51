/*
 * Shared HttpURLConnection plumbing for the request classes: a subclass opens and configures the
 * connection in initConnection, then these helpers set request headers, build a query string,
 * write multipart form-data parts and read a reply as text. For multipart output the caller writes
 * the parts to the connection's stream through addParams and addFileHeader. Every part starts with
 * the same boundary line, so the request's Content-Type has to name BOUNDARY_PREFIX_BYTES as its
 * boundary. Text is encoded as UTF-8, while the fixed ASCII markers go through writeBytes.
 */
package com.sohu.sns.lib.agent.httpurl.http.base;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection 请求的公共部分：连接、请求头、multipart 表单与读取返回
 */
public abstract class SnsHttp {

    /**
     * Written before BOUNDARY_PREFIX_BYTES to make the delimiter line that opens each part.
     */
    protected static final String TWO_DASHES_BYTES = "--";
    protected static final String BOUNDARY_PREFIX_BYTES = "----SnsHttpFormBoundary7MA4YWxkTrZu0gW";
    protected static final String END_BYTES = "\r\n";

    /**
     * Each subclass opens the connection and sets its method, timeouts and flags, but does not
     * connect; headers are added afterwards.
     */
    protected abstract HttpURLConnection initConnection(String urlStr) throws IOException;

    /**
     * Must run before anything connects, such as getResponseCode or getOutputStream, because
     * HttpURLConnection rejects new request properties once connected. Entries with a null key or
     * null value are skipped rather than sent.
     */
    protected HttpURLConnection addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        return conn;
    }

    /**
     * Writes every param as one form-data part, text in UTF-8.
     */
    protected DataOutputStream addParams(DataOutputStream outs, Map<String, String> params) throws IOException {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                outs.writeBytes(TWO_DASHES_BYTES + BOUNDARY_PREFIX_BYTES + END_BYTES);
                // Goes through getBytes("UTF-8") because DataOutputStream.writeBytes keeps only
                // the low byte of each char and would garble a non-ASCII name.
                outs.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"").getBytes("UTF-8"));
                // Two CRLFs end the part header line and add the blank line that separates headers
                // from the value. For example, {a=1} gives "--<boundary>\r\nContent-Disposition:
                // form-data; name=\"a\"\r\n\r\n1\r\n".
                outs.writeBytes(END_BYTES + END_BYTES);
                // A null value is sent as an empty part instead of failing.
                outs.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                outs.writeBytes(END_BYTES);
            }
        }
        return outs;
    }

    /**
     * Writes the header of one file part; the caller writes the content and then END_BYTES.
     */
    protected DataOutputStream addFileHeader(DataOutputStream outs, String key, String fileName) throws IOException {
        outs.writeBytes(TWO_DASHES_BYTES + BOUNDARY_PREFIX_BYTES + END_BYTES);
        outs.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"")
                .getBytes("UTF-8"));
        outs.writeBytes(END_BYTES);
        // The blank line after Content-Type ends the part headers, so the next bytes written are
        // the file content.
        outs.writeBytes("Content-Type: application/octet-stream" + END_BYTES + END_BYTES);
        return outs;
    }

    /**
     * The url with params appended as an encoded query string.
     */
    protected static String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Keeps any query the url already has. For example, "a?x=1" with {k="v w"} gives
        // "a?x=1&k=v+w".
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            // A null or empty value still produces "key=", so the key is sent.
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    protected String readStr(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        // The bytes are decoded in one pass after the read, so a multi-byte UTF-8 character split
        // across two 4096-byte reads is not corrupted.
        return out.toString("UTF-8");
    }
}
