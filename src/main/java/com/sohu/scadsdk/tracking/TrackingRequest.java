/*
 * Performs an HTTP GET for a record's url and follows redirects by hand. It returns true only for
 * a final 2xx response, or for a 3xx response with no Location header. The public send starts from
 * the record's url. The private overload cleans the URL, applies the record's headers and recurses
 * on Location, with redirectCount shared across hops. The count is never reset, so a second send
 * on the same instance continues from the first.
 */
package com.sohu.scadsdk.tracking;

import com.sohu.scadsdk.utils.EmptyUtils;
import com.sohu.scadsdk.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class TrackingRequest {
    /**
     * Because the count starts at 0, the original URL and at most nine redirect targets are
     * requested. A tenth Location makes the call return false without connecting.
     */
    private static final int MAX_REDIRECT_COUNT = 10;
    // 重定向次数
    private int redirectCount = 0;
    private TrackingData data;


    public TrackingRequest(TrackingData data) {
        this.data = data;
    }

    /**
     * 发动请求
     * 重定向中间过程中不需要返回什么，只需要根据最终结果，设置上报的结果
     * 如果出错了，则返回false
     *
     * @param trackingUrl tracking result url
     */
    private boolean send(String trackingUrl) {
        boolean result = false;
        if (redirectCount < MAX_REDIRECT_COUNT) {
            HttpURLConnection mHttpConn = null;
            try {
                // Every whitespace character is stripped, including those inside the URL. Square
                // brackets then become %5B and %5D before the URL is parsed.
                trackingUrl = trackingUrl.replaceAll(" ", "");
                trackingUrl = trackingUrl.replaceAll("\\r|\\n|\\s", "");
                trackingUrl = trackingUrl.replaceAll("\\[", URLEncoder.encode("[", "utf-8"));
                trackingUrl = trackingUrl.replaceAll("\\]", URLEncoder.encode("]", "utf-8"));
                URL url = new URL(trackingUrl);

                mHttpConn = (HttpURLConnection) url.openConnection();
                mHttpConn.setRequestMethod("GET");
                //禁止httpconnection 自动重定向
                mHttpConn.setInstanceFollowRedirects(false);
                mHttpConn.setRequestProperty("Charset", "UTF-8");

                if (this.data != null && EmptyUtils.isNotEmpty(this.data.headers)) {
                    Map<String, String> header = this.data.headers;
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        mHttpConn.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                mHttpConn.setConnectTimeout(5000);
                mHttpConn.setReadTimeout(30000);
                mHttpConn.setUseCaches(false);
                mHttpConn.connect();
                // 返回值
                int newRespondCode = mHttpConn.getResponseCode();
                // For 4xx and 5xx responses HttpURLConnection throws here. The catch turns that
                // into false, as it does for any other failure.
                InputStream mInputStream = mHttpConn.getInputStream();

                if (mInputStream != null) {
                    mInputStream.close();
                }
                if (newRespondCode >= 200 && newRespondCode < 300) {
                    result = true;
                } else if (newRespondCode >= 300 && newRespondCode < 400) {
                    String location = mHttpConn.getHeaderField("Location");
                    if (!EmptyUtils.isEmpty(location)) {
                        // 重定向次数+1
                        redirectCount += 1;
                        // 递归调用发送上报,重定向不用，只管最终的上报结果
                        result = send(new URL(url, location).toString());
                    } else {
                        // 无重定向url则认为上报成功
                        result = true;
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            } finally {
                if (mHttpConn != null) {
                    mHttpConn.disconnect();
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 根据初始化传入的地址开始上报
     */
    public boolean send() {
        // The data must be non-null here; SDKTracking.send checks it before building the request.
        return send(data.url);
    }

}
