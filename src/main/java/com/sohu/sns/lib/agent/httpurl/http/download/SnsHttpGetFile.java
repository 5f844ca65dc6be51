/*
 * Downloads a GET response body into a local file on the calling thread. _get_File builds the url
 * with its query, opens and configures the connection through initConnection, adds the headers and
 * then checks the status. Only a 200 reply is streamed to destFilePath, with a progress callback
 * after every chunk. Any exception, including a non-200 status, becomes one onFailure call
 * carrying the bytes already written, and the connection is disconnected in every case.
 */
package com.sohu.sns.lib.agent.httpurl.http.download;

import com.sohu.sns.lib.agent.NetLogUtils;
import com.sohu.sns.lib.agent.httpurl.http.base.SnsHttp;
import com.sohu.sns.lib.agent.httpurl.http.config.SnsHttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET 下载文件到 destFilePath，结果通过 FileDownLoadListener 返回（在当前线程）
 */
public class SnsHttpGetFile extends SnsHttp {

    private static final String TAG = "SnsHttpGetFile";

    /**
     * listener may be null. An existing file at destFilePath is overwritten, and after a failure
     * it may hold a partial body.
     */
    public void _get_File(String url, Map<String, String> headers, Map<String, String> params,
                          String destFilePath, FileDownLoadListener listener) {
        NetLogUtils.d(TAG, "---_get_File--- url: " + url + " dest: " + destFilePath);
        HttpURLConnection conn = null;
        long seek = 0;
        try {
            conn = initConnection(appendQuery(url, params));
            // Comes after initConnection and before getResponseCode, because getResponseCode
            // connects and headers cannot be set afterwards.
            addHeaders(conn, headers);
            int responseCode = conn.getResponseCode();
            // Statuses other than 200, such as 206 or 304, are routed to the catch block and
            // reported through onFailure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP ResponseCode=" + responseCode);
            }
            // getContentLength is an int and returns -1 when the server sends no length, so
            // listeners must not treat total as a known size.
            long total = conn.getContentLength();
            File dest = new File(destFilePath);
            // Creates missing parent folders; a bare file name has no parent and is written
            // relative to the working directory.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(dest);
            // The finally block closes both streams even when a read or write fails midway.
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    seek += len;
                    if (listener != null) {
                        // Called once per chunk of up to 8192 bytes, so a 20000-byte body triggers
                        // three calls, with seek at 8192, 16384 and 20000.
                        listener.onLoad(url, headers, destFilePath, total, seek, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (listener != null) {
                // The path itself is passed as the response text, because no body is kept in
                // memory.
                listener.onSuccess(url, headers, destFilePath, destFilePath);
            }
        } catch (Exception e) {
            NetLogUtils.d(TAG, "download failed: " + e);
            if (listener != null) {
                // seek reports how many bytes reached the file before the failure, or 0 if the
                // failure came before streaming.
                listener.onFailure(url, headers, destFilePath, seek, e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected HttpURLConnection initConnection(String urlStr) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        // Both timeouts are in milliseconds, 30 s to connect and 30 s between reads; a stalled
        // read ends as a SocketTimeoutException and onFailure.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(SnsHttpMethod.GET);
        return conn;
    }
}
