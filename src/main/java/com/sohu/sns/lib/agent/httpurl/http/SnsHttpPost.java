/*
 * Sends HTTP POST requests through HttpURLConnection and returns the response body as a string.
 * Both _post overloads follow the same order: initConnection opens a multipart POST connection,
 * addHeaders adds the caller's headers, the body is written, and a closing boundary line is
 * appended. The stream is closed before the response code is read. Only a 200 response yields a
 * result; other codes and any exception reach the caller, and the finally block releases the
 * connection.
 */
package com.sohu.sns.lib.agent.httpurl.http;

import android.text.TextUtils;
import android.util.Log;

import com.sohu.sns.lib.agent.httpurl.http.base.SnsHttp;
import com.sohu.sns.lib.agent.httpurl.http.config.SnsHttpMethod;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SnsHttpPost extends SnsHttp{

    private static final String TAG = "SnsHttpPost";

    /**
     * The body comes from addParams applied to contentParams; the caller's headers are added after
     * initConnection has set its own.
     */
    public String _post(String url, Map<String, String> headers, Map<String, String> contentParams) throws Exception {
        Log.d(TAG, "---_post---");
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "headers: " + headers);
        Log.d(TAG, "params: " + contentParams);

        String retStr = null;
        HttpURLConnection conn = null;
        DataOutputStream outs = null;
        try {
            conn = initConnection(url);
            conn = addHeaders(conn, headers);

            // getOutputStream connects the request, so every header must already be set here;
            // HttpURLConnection rejects request properties once connected.
            outs = new DataOutputStream(conn.getOutputStream());

            outs = addParams(outs, contentParams);

            // Ends the multipart body with the closing delimiter built from the inherited boundary
            // constants, then END_BYTES.
            outs.writeBytes(TWO_DASHES_BYTES + BOUNDARY_PREFIX_BYTES + TWO_DASHES_BYTES);
            outs.writeBytes(END_BYTES);
            outs.close();

            // Sends the request and blocks for the status, bounded by the 30000 ms timeouts set in
            // initConnection.
            int responseCode = conn.getResponseCode();
            //Read if successful
            if (responseCode == 200) {
                retStr = readStr(conn.getInputStream());
                Log.d(TAG, "response: " + retStr);
            } else {
                // Any code other than 200, including 201 or 204, fails; a 500 gives "HTTP
                // ResponseCode=500".
                throw new Exception("HTTP ResponseCode=" + responseCode);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            //Close the sockets
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (outs != null) {
                    outs.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retStr;
    }

    /**
     * Sends a raw string body encoded with the platform default charset; a null or empty
     * contentStr writes nothing, but the closing boundary is still appended.
     */
    public String _post(String url, Map<String, String> headers, String contentStr) throws Exception {
        Log.d(TAG, "---_post---");
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "headers: " + headers);
        Log.d(TAG, "body: " + contentStr);

        String retStr = null;
        HttpURLConnection conn = null;
        DataOutputStream outs = null;
        try {
            conn = initConnection(url);
            conn = addHeaders(conn, headers);

            outs = new DataOutputStream(conn.getOutputStream());

            if (!TextUtils.isEmpty(contentStr)) {
                outs.write(contentStr.getBytes());
            }

            outs.writeBytes(TWO_DASHES_BYTES + BOUNDARY_PREFIX_BYTES + TWO_DASHES_BYTES);
            outs.writeBytes(END_BYTES);
            outs.close();

            int responseCode = conn.getResponseCode();
            //Read if successful
            if (responseCode == 200) {
                retStr = readStr(conn.getInputStream());
                Log.d(TAG, "response: " + retStr);
            } else {
                throw new Exception("HTTP ResponseCode=" + responseCode);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            //Close the sockets
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (outs != null) {
                    outs.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retStr;
    }

    @Override
    protected HttpURLConnection initConnection(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(SnsHttpMethod.POST);

        //Start content wrapper:
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
        // The boundary named here must match the one _post writes when it closes the body.
        conn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY_PREFIX_BYTES);
        return conn;
    }



}
