/*
 * Static helpers for HTTP calls over two stacks: a shared Apache HttpClient used by doGet, doPost
 * and getString, and HttpURLConnection used by openConnection, tryConnection and
 * getInternetResource. Results come back as int codes (SUCCESS, FAIL or a raw HTTP status) or as a
 * string that is null on failure. The only shared state is sHttpClient, built under the class lock
 * on first use and reused by every later call until shutdown closes its connection manager.
 * getString and getInternetResource pass their URL through encodeUrl first; execute uses the URI
 * as given.
 */
package com.sohu.uploadsdk.netlib;

import android.os.Environment;

import com.sohu.uploadsdk.commontool.LogUtils;
import com.sohu.uploadsdk.commontool.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * http utils
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Result codes for execute and getInternetResource; execute can also return a raw HTTP status
     * such as 404, so callers must not assume only these two values.
     */
    public static final int FAIL = -1;
    public static final int SUCCESS = 0;

    /**
     * Milliseconds to wait for a free pooled connection; with the pool capped at two, a third
     * concurrent request waits up to this long before failing.
     */
    private static final int RETRIEVING_CONN_TIME_OUT = 4 * 1000;
    /**
     * Attempts made by openConnection; with 1 the loop runs once and a failure returns null.
     */
    private static final int CONNECT_TRY = 1;
    /**
     * Apache client connect and read timeouts, both 8 s, applied in getDefaultHttpParams.
     */
    private static final int CONN_TIME_OUT = 8 * 1000;
    /** 设置等待数据超时时间 throws SocketTimeoutException*/
    private static final int CONN_SO_TIME_OUT = 8 * 1000;

    /**
     * Chunk size for reading bodies in getInternetResource and getString.
     */
    static private final int BUFFER_LEN = 1024;
    static private final int MAX_BUFFER_LEN = 1024;

    /**
     * The single client shared by execute and getString, created lazily in getHttpClient.
     */
    private static HttpClient sHttpClient;

    /** The socket connect timeout in milliseconds */
    private static final int SOCKET_CONNECT_TIMEOUT = 8000;
    /** The socket read timeout in milliseconds */
    private static final int SOCKET_READ_TIMEOUT = 4000;

    private HttpUtils(){}
    
    /**
     * GET through execute; start_position feeds the Range form pair, which execute attaches only
     * to POST requests.
     */
    public static int doGet(String uri, int start_position, boolean isTest) {
        return execute(true, uri, start_position, null, isTest);
    }

    /**
     * POST through execute; the form body is Range=<errorCode>- when errorCode is positive,
     * followed by the given pairs in order.
     */
    public static int doPost(String uri, int errorCode,
            List<NameValuePair> nameValuePairs, boolean isTest) {
        return execute(false, uri, errorCode, nameValuePairs, isTest);
    }

    /**
     * encode url
     */
    public static String encodeUrl(String url) {
        URL encodeUrl = null;
        try {
            encodeUrl = new URL(url);
            URI uri = new URI(encodeUrl.getProtocol(), encodeUrl.getUserInfo(),
                    encodeUrl.getHost(), encodeUrl.getPort(), encodeUrl.getPath(), encodeUrl.getQuery(), encodeUrl.getRef());
            encodeUrl = uri.toURL();
        } catch (MalformedURLException e) {
            LogUtils.e(e);
        } catch (URISyntaxException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (encodeUrl == null) {
            return url;
        }
        return encodeUrl.toString();
    }

    /**
     * Builds the form list, runs the request on the shared client and reads the whole body.
     * Returns SUCCESS for a 200 or 206 whose body passes the device-add check, the status code
     * itself for any other status, and FAIL when any exception is thrown.
     */
    private static int execute(boolean isGet, String uri, int errorCode,
            List<NameValuePair> nameValuePairs, boolean isTest) {
        long starttime = System.currentTimeMillis();
        List<NameValuePair> queryList = new ArrayList<NameValuePair>();
        // Example: errorCode 500 adds Range=500-; zero or a negative value adds nothing.
        if (errorCode > 0) {
            queryList.add(new BasicNameValuePair("Range", errorCode + "-"));
        }
        if (nameValuePairs != null) {
            for (NameValuePair nameValuePair : nameValuePairs) {
                queryList.add(nameValuePair);
            }
        }
        int ret = FAIL;
        HttpUriRequest request = null;
        InputStream is = null;
        try {
            // The entity is built for both methods but set only on HttpPost, so a GET carries no
            // form data.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(queryList);
            if (isGet) {
                request = new HttpGet(uri);
            } else {
                request = new HttpPost(uri);
                ((HttpPost) request).setEntity(entity);
            }
            // The Keep-Alive header is added only for test calls.
            if (isTest) {
                request.setHeader("Connection", "Keep-Alive");
            }
            HttpClient httpClient = getHttpClient();
            HttpResponse response = httpClient.execute(request);
            int resCode = response.getStatusLine().getStatusCode();
            LogUtils.d(TAG, "resCode:"+resCode+", ok:"+HttpStatus.SC_OK+", pc:"+HttpStatus.SC_PARTIAL_CONTENT);
            // Only 200 and 206 have their body read; any other status is returned directly after
            // its entity is drained.
            if (resCode == HttpStatus.SC_OK || resCode == HttpStatus.SC_PARTIAL_CONTENT) {
                is = response.getEntity().getContent();
                byte[] buf = new byte[MAX_BUFFER_LEN];
                boolean success = true;
                int n;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // read the whole body; succeeds once the end of the stream is reached
                while ((n = is.read(buf, 0, MAX_BUFFER_LEN)) != -1) {
                    body.write(buf, 0, n);
                }
                // For the device-add endpoint, the whole body is parsed as JSON. If
                // data.result is not "SUCCESS", or the body fails to parse, the call returns
                // FAIL. A reply without data or result still counts as success.
                if (StringUtils.isNotEmpty(uri) && uri.contains("/v4/chase/device/add.json")) {//移动设备添加接口返回特殊处理
                    try {
                        JSONObject obj = new JSONObject(body.toString());
                        if (obj.has("data")) {
                            JSONObject data = new JSONObject(obj.optString("data"));
                            if (data.has("result")) {
                                String result = data.getString("result");
                                LogUtils.d(TAG, "attention add device :::" + result);
                                if (!"SUCCESS".equals(result)) {
                                    success = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        success = false;
                    }
                }
                if (success) {
                    ret = SUCCESS;
                }
            } else {
                if (response.getEntity() != null) {
                    // Draining the entity hands the connection back to the pool; with only two
                    // pooled connections, an undrained one would hold a slot.
                    response.getEntity().consumeContent();
                }
                // This early return skips the elapsed-time log below.
                return resCode;
            }
        } catch (ConnectTimeoutException e) {
            // Each exception is only logged, so ret keeps its initial FAIL.
            LogUtils.e(TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, e.toString());
        } catch (ClientProtocolException e) {
            LogUtils.e(TAG, e.toString());
        } catch (IOException e) {
            LogUtils.e(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            // Closing the content stream after a full read also releases the pooled connection.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, e.toString());
                }
            }
        }
        long endtime = System.currentTimeMillis();
        LogUtils.d(TAG, "execute elapsed " + (endtime - starttime) + " ms");
        return ret;
    }

    /**
     * HTTP/1.1 with UTF-8 content and element charsets and Expect: 100-continue, a pool of at most
     * two connections with a 4 s wait for one, and 8 s connect and socket read timeouts.
     */
    private static HttpParams getDefaultHttpParams() {
        final HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);

        ConnManagerParams.setTimeout(params, RETRIEVING_CONN_TIME_OUT);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, CONN_TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, CONN_SO_TIME_OUT);

        return params;
    }
    /**
     * get test file
     */
    public static File getFile() {
        // Points at a file in the external storage root only while that storage is mounted,
        // otherwise returns null; the file itself is not created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStorageDirectory();
            return new File(dir,  "uploadsdk_test_file.txt");
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls build only one client; the thread-safe
     * connection manager then lets several threads use it at once.
     */
    private synchronized static HttpClient getHttpClient() {
        if (sHttpClient == null) {
            final HttpParams params = getDefaultHttpParams();
            SchemeRegistry registry = getSchemeRegistry();
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params,
                    registry);
            sHttpClient = new DefaultHttpClient(manager, params);
        }
        return sHttpClient;
    }

    /**
     * get internet resource
     */
    public static int getInternetResource(String furl) {
        // Fetches the URL with a plain GET (start -1, so no Range header) and reads the body to
        // its end without keeping it; the result only says whether the resource could be fetched.
        String url = encodeUrl(furl);
        int flag = FAIL;
        int len = 0;
        long size = -1;
        HttpURLConnection conn = tryConnection(url, -1, -1);
        if (conn == null) {
            return FAIL;
        }
        BufferedInputStream in = null;
        try {
            final int rescode = conn.getResponseCode();
            LogUtils.d(TAG, "getInternetResource, rescode:"+rescode);
            if (rescode == HttpStatus.SC_OK || rescode == HttpStatus.SC_PARTIAL_CONTENT) {
                in = new BufferedInputStream(conn.getInputStream());
            } else {
                LogUtils.d(TAG, "fetchInternetResource  failed, rescode = " + rescode);
                conn.disconnect();
                // Any status other than 200 or 206 disconnects first; 304 then returns SUCCESS,
                // while 404 and every other code return FAIL.
                if (rescode == HttpStatus.SC_NOT_FOUND) {
                    // not found stays a failure
                } else if (rescode == HttpStatus.SC_NOT_MODIFIED) {
                    // not modified counts as success
                    flag = SUCCESS;
                }
                return flag;
            }
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            conn.disconnect();
            return FAIL;
        }
        // With no Content-Length (-1) on a chunked body, the Accept-Length header is tried
        // instead, defaulting to -1.
        size = conn.getContentLength();
        if (size == -1 && isChunked(conn)) {
            size = conn.getHeaderFieldInt("Accept-Length", -1);
        }
        byte[] buf = new byte[BUFFER_LEN];
        try {
            for (;;) {
                // Reaching end of stream is the normal exit and gives SUCCESS; an interrupted
                // sleep also ends the loop with SUCCESS.
                if ((len = in.read(buf, 0, BUFFER_LEN)) == -1) {
                    flag = SUCCESS;
                    break;
                }
                if (len == 0) {
                    // nothing read yet; wait briefly before reading again
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        flag = SUCCESS;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // A read error gives FAIL; the stream is closed in finally and the connection dropped
            // afterwards either way.
            flag = FAIL;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // a failed close does not change the result
            }
        }
        conn.disconnect();
        return flag;
    }

    /**
     * Maps http to port 80 with plain sockets and https to port 443 with the default SSL socket
     * factory.
     */
    private static SchemeRegistry getSchemeRegistry() {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        return schemeRegistry;
    }

    /**
     * get url's string
     */
    public static String getString(String url) {
        // Encodes the URL, GETs it on the shared client and returns the body as text decoded with
        // the platform default charset. Returns null for any status other than 200 or 206, for a
        // missing content stream, and on protocol or I/O errors.
        url = encodeUrl(url);
        StringBuffer sb = new StringBuffer();
        HttpClient httpClient = HttpUtils.getHttpClient();
        HttpGet httpget = new HttpGet(url);
        BufferedReader reader = null;
        try {
            final HttpResponse resp = httpClient.execute(httpget);
            final int resCode = resp.getStatusLine().getStatusCode();
            LogUtils.d(TAG, "resCode:"+resCode+", ok:"+HttpStatus.SC_OK+", pc:"+HttpStatus.SC_PARTIAL_CONTENT);
            if (resCode != HttpStatus.SC_OK && resCode != HttpStatus.SC_PARTIAL_CONTENT) {
                if (resp.getEntity() != null) {
                    resp.getEntity().consumeContent();
                }
                return null;
            }
            InputStream is = resp.getEntity().getContent();
            if (is == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(is));
            char[] buf = new char[BUFFER_LEN];
            int read = 0;
            while ((read = reader.read(buf)) > 0) {
                sb.append(new String(buf, 0, read));
            }
            return sb.toString();
        } catch (ClientProtocolException e) {
            LogUtils.e(e);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return null;
    }

    /**
     * Compares the Transfer-Encoding header case-insensitively; an absent header gives false.
     */
    private static boolean isChunked(HttpURLConnection conn) {
        return "chunked".equalsIgnoreCase(conn
                .getHeaderField("Transfer-Encoding"));
    }

    /**
     * open connection
     */
    public static HttpURLConnection openConnection(String url, long offset,
            InetSocketAddress proxy) {
        // Creates the connection without connecting it, so callers such as tryConnection can still
        // set request properties. A positive offset adds a RANGE header, e.g. offset 1024 gives
        // bytes=1024-.
        if (url == null) {
            throw new NullPointerException("parameter url is null!");
        }
        HttpURLConnection ret = null;
        int count = 0;
        // Runs at most CONNECT_TRY times and stops at the first connection object; an exception
        // resets ret to null and counts as one try, so with a single try any failure returns null.
        while (count < CONNECT_TRY && ret == null) {
            try {
                URL u = new URL(url);
                if (proxy == null) {
                    ret = (HttpURLConnection) u.openConnection();
                } else {
                    ret = (HttpURLConnection) u.openConnection(new Proxy(
                            Proxy.Type.HTTP, proxy));
                    ret.setDoInput(true);
                }
                // Set header need before connected.
                if (offset > 0) {
                    ret.setRequestProperty("RANGE", "bytes=" + offset + "-");
                }
                // Both timeouts are set on every opened connection: 8 s to connect and 4 s per
                // read.
                ret.setConnectTimeout(SOCKET_CONNECT_TIMEOUT);
                ret.setReadTimeout(SOCKET_READ_TIMEOUT);
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
                ret = null;
                ++count;
            }
        }
        return ret;
    }

    /**
     * Appends the URL, status code and current time to the file, but only when the file is
     * non-null and the URL contains the stats endpoint prefix; apiurl must be non-null whenever
     * file is. I/O errors are logged.
     */
    private static void saveBDStatTestLog(File file, String apiurl, int statusCode) {
        if (file != null && apiurl.contains("http://api.stats.example/mobile_stat/stat/bdstat.json?api_key=")) {
            LogUtils.d(TAG, "testdemo, url=" + apiurl);
            try {
                LogUtils.d(TAG, "testdemo, saveBDStatTestLog...");
                String pattern = "yyyy-MM-dd HH:mm:ss";
                DateFormat format = new SimpleDateFormat(pattern);
                StringBuilder sb = new StringBuilder();
                sb.append("url=").append(apiurl);
                String endTimeStr = format.format(new Date());
                FileWriter fileWriter = new FileWriter(file, true);
                BufferedWriter writer = new BufferedWriter(fileWriter);
                writer.write("\n\n" + sb.toString() + "\n\n" +
                        "responseCode=" + statusCode + "\n\n" +
                        "end time: " + endTimeStr + "\n\n");
                writer.close();
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Shuts down the shared client's connection manager, closing its pooled connections.
     */
    public static void shutdown() {
        if (sHttpClient != null && sHttpClient.getConnectionManager() != null) {
            sHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Opens a connection through openConnection and connects it, returning null if either step
     * fails. end is a length, not a last index: start 100 with end 50 gives bytes=100-149, end <=
     * 0 with start 100 gives bytes=100-, and a negative start sends no range.
     */
    private static HttpURLConnection tryConnection(String url, long start,
            long end) {
        HttpURLConnection ret = null;
        final HttpURLConnection conn = openConnection(url, start, null);
        if (conn == null) {
            return null;
        }
        if (start >= 0) {
            if (end <= 0) {
                if (start > 0) {
                    conn.setRequestProperty("RANGE", "bytes=" + start + "-");
                }
            } else {
                conn.setRequestProperty("RANGE", "bytes=" + start + "-"
                        + (start + end - 1));
            }
        }
        try {
            conn.connect();
            ret = conn;
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return ret;
    }

}
