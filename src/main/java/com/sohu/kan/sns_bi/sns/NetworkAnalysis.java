/*
 * Collects details of one failed HTTP request and files them as an "httpError" log record. A
 * caller starts with builder() and calls setUrl, which also stamps the error time. It then sets
 * whatever HTTP code, server body, DNS or connection error and health-check flag it has, and
 * finally calls submit. submit hands the object to a pool Runnable, which sets the DNS status,
 * optionally times a request to a health URL derived from the request URL, and passes the result
 * to OpLogCollector to persist. Gson names map the fields to the payload keys; transient fields
 * are left out of it.
 */
package com.sohu.kan.sns_bi.sns;

import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.OpStringUtils;
import com.sohu.kan.sns_requests.ApiEnvironment;
import com.sohu.kan.sns_requests.request.RequestAgent;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

@Deprecated
public class NetworkAnalysis implements Serializable {

    public static boolean validateIp(String ip) {
        return PATTERN.matcher(ip).matches();
    }

    private static final long serialVersionUID = 1L;

    private static final Pattern PATTERN = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    @SerializedName("checkDNS")
    public int dnsStatus;// 0 -> DNS解析失败 , 1 -> DNS解析正常

    /**
     * page is final and is only ever set, in the constructor, to the "-" placeholder.
     */
    @SerializedName("errPage")
    public final String page;

    /**
     * 发生错误的请求URL
     */
    @SerializedName("errUrl")
    public String requestUrl;

    /**
     * 发生错误的时间戳
     */
    @SerializedName("errTime")
    public String errorTimeStamp;

    /**
     * 错误发生的时间
     */
    public transient Date errorTime;

    /**
     * 错误发生的原因之一: HTTP Response Code
     */
    @SerializedName("errCode")
    public String httpErrorCode;

    /**
     * 错误发生的原因之一: HTTP Response Message
     */
    @SerializedName("errDesc")
    public String httpErrorDescription;

    /**
     * 错误发生的原因之一: 服务器端返回的出错信息, 不一定有，不一定是服务端返回的（有时DNS或Connection错误的时候，拿到的网页内容是ISP提供的）
     */
    @SerializedName("serverRes")
    public ApiStatus logicErrorResponse;// 这个值是根据body里面的内容反序列化的

    /**
     * 连接域名的健康度，格式&#124;statusCode&#124;耗时
     */

    @SerializedName("checkUrl")
    public String healthUrl;// "|" + 耗时等于 -1 的意思为探测失败，不是ping不通的意思

    /**
     * 错误发生的原因之一： DNS Resolve Error + is TimeOut Exception ( 堵断耗死 )
     */
    @SerializedName("dnsOrConnectionError")
    public String dnsOrConnectionError;

    /**
     * 内部成员变量，是否由DNS Resolve Error or Host Exception 引起
     */
    private transient boolean isCausedByDnsLookupException = false;

    /**
     * 健康度检测结果分隔符
     */
    private static final String CHECK_HEALTH_SEPARATOR = "|";
    /**
     * Placeholder put in string fields that have not been filled, so the payload carries "-"
     * instead of a missing value.
     */
    private static final String EMPTY = "-";//为空对应值

    private NetworkAnalysis() {
        page = EMPTY;
        errorTimeStamp = EMPTY;
        httpErrorCode = EMPTY;
        httpErrorDescription = EMPTY;
        logicErrorResponse = new ApiStatus();
        healthUrl = EMPTY;
        dnsOrConnectionError = EMPTY;
    }

    public static NetworkAnalysis builder() {
        return new NetworkAnalysis();
    }

    /**
     * Call this before submit. It sets errorTime, which OpLogCollector.networkAnalysis
     * dereferences for the record time, and requestUrl, which getHealthUrl reads.
     */
    public NetworkAnalysis setUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        this.errorTime = new Date();
        this.errorTimeStamp = formatDate(errorTime);
        return this;
    }

    private static String formatDate(Date date) {
        // Milliseconds follow a plus sign after the seconds. A new SimpleDateFormat is built on
        // every call because that class is not thread-safe.
        String pattern = "yyyy-MM-dd HH:mm:ss+SSS";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);// 实例化模板对象
        String format = simpleDateFormat.format(date);// 格式化时间
        return format;
    }

    /**
     * A body that fails to parse falls back to an ApiStatus with status 999999 and a fixed
     * description, so a parse error still leaves a status object in place.
     */
    public NetworkAnalysis setLogicErrorResponse(String logicErrorResponse) {
        ApiStatus logicErrorResponseErrorObj;
        try {
            logicErrorResponseErrorObj = (ApiStatus) JsonUtils.getFromStr(ApiStatus.class, logicErrorResponse);
        } catch (Exception e) {
            logicErrorResponseErrorObj = new ApiStatus();
            logicErrorResponseErrorObj.status = 999999;
            logicErrorResponseErrorObj.desc = "unknown logical error message";
        }
        this.logicErrorResponse = logicErrorResponseErrorObj;
        return this;
    }

    /**
     * The message is URL-encoded before it is stored; the code is kept as decimal text.
     */
    public NetworkAnalysis setHttpError(int errorResponseCode, String errorResponseMessage) {
        this.httpErrorCode = String.valueOf(errorResponseCode);
        this.httpErrorDescription = RequestUtils.urlEncode(errorResponseMessage);
        return this;
    }

    private boolean mNeedCheckHealth;

    public NetworkAnalysis setNeedCheckHealth(boolean needCheckHealth) {
        this.mNeedCheckHealth = needCheckHealth;
        return this;
    }

    /**
     * 最后一步，在后台线程检测并记录结果。如果发生异常则忽略掉这个异常
     */
    public void submit() {
        // Execution happens on AsyncTask.THREAD_POOL_EXECUTOR, so submit returns at once. If the
        // executor rejects the task, the exception is printed and the record is dropped.
        try {
            Runnable checkHealthAndSubmitDna = new CheckHealthRunnable(NetworkAnalysis.this, mNeedCheckHealth);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(checkHealthAndSubmitDna);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NetworkAnalysis setCausedByDnsOrHostException() {
        this.isCausedByDnsLookupException = true;
        return this;
    }

    public NetworkAnalysis setDnsOrHostExceptionError(String dnsOrConnectionError) {
        this.dnsOrConnectionError = RequestUtils.urlEncode(dnsOrConnectionError);
        return this;
    }

    /**
     * 根据是否由DNS或Host异常引起设置DNS状态
     */
    private static void checkDns(NetworkAnalysis thiz) {
        // dnsStatus becomes 0 only when setCausedByDnsOrHostException was called, and 1 otherwise.
        thiz.dnsStatus = thiz.isCausedByDnsLookupException ? DNS_ERROR : DNS_SUCCESS;
    }

    private static final int DNS_SUCCESS = 1;
    private static final int DNS_ERROR = 0;

    /**
     * 将会锁线程检测健康度，必须用非UI线程，否则将会抛出 NetworkOnMainThreadException
     */
    private static void checkHealth(NetworkAnalysis thiz, boolean needCheckHealth) {
        // An empty derived URL leaves healthUrl at "-". With the flag set, the check blocks on a
        // GET. On an OK Health result the value becomes url + "| 0 " + elapsed ms, so 120 ms gives
        // "<url>| 0 120". A failed or thrown check gives "<url>| -1 ". Without the flag the -1
        // form is always written. Each result is URL-encoded.
        String healthUrl = thiz.getHealthUrl();
        if (OpStringUtils.isNotEmpty(healthUrl)) {
            Health health = null;
            long startTime = System.currentTimeMillis();
            if (needCheckHealth) {
                try {
                    health = RequestAgent.get_BI_Sync(healthUrl, null, new HashMap<String, String>(), "", "", Health.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long endTime = System.currentTimeMillis();
                if (health != null && health.isOk()) {
                    thiz.healthUrl = healthUrl + CHECK_HEALTH_SEPARATOR + " 0 " + (endTime - startTime);
                } else {
                    thiz.healthUrl = healthUrl + CHECK_HEALTH_SEPARATOR + " -1 ";
                }
                thiz.healthUrl = RequestUtils.urlEncode(thiz.healthUrl);
            } else {
                thiz.healthUrl = healthUrl + CHECK_HEALTH_SEPARATOR + " -1 ";
                thiz.healthUrl = RequestUtils.urlEncode(thiz.healthUrl);
            }
        }
    }

    private String getHealthUrl() {
        String healthUrlStr = "";
        // Only in the online environment, the request URL's prefix picks a fixed health endpoint.
        // The prefixes are checked in this order: base, then message API, then home domain.
        if (SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE) {//线上环境才自动替换
            if (requestUrl.startsWith(SnsConfig.API_NOW_ENV.base)) {
                healthUrlStr = "https://msapi.example/webHealth";
            } else if (requestUrl.startsWith(SnsConfig.API_NOW_ENV.domainMsgapi)) {
                healthUrlStr = "https://msgapi.example/webHealth";
            } else if (requestUrl.startsWith(SnsConfig.API_NOW_ENV.homeDomain)) {
                healthUrlStr = "https://home.example/v4/health/";
            }
        }

        // Otherwise the health URL is the request URL cut right after its host name, so a URL with
        // a port and path keeps only its scheme and host. A malformed URL leaves the string empty,
        // and checkHealth then skips the check.
        if (OpStringUtils.isEmpty(healthUrlStr)) {
            try {
                URL requestUrlObj = new URL(requestUrl);
                String requestHostName = requestUrlObj.getHost();

                int hostNameEndIndex = requestUrl.indexOf(requestHostName) + requestHostName.length();

                healthUrlStr = requestUrl.substring(0, hostNameEndIndex);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return healthUrlStr;
    }

    private static class CheckHealthRunnable implements Runnable {

        private NetworkAnalysis mNetworkAnalysis;
        private boolean mNeedCheckHealth;

        /**
         * This constructor leaves mNeedCheckHealth false, so no health request is sent.
         */
        public CheckHealthRunnable(NetworkAnalysis mNetworkAnalysis) {
            this.mNetworkAnalysis = mNetworkAnalysis;
        }

        public CheckHealthRunnable(NetworkAnalysis mNetworkAnalysis, boolean mNeedCheckHealth) {
            this.mNetworkAnalysis = mNetworkAnalysis;
            this.mNeedCheckHealth = mNeedCheckHealth;
        }

        /**
         * The order matters because the DNS status and health result must be written into the
         * object before OpLogCollector attaches it as a record payload.
         */
        public void run() {
            if (mNetworkAnalysis != null) {
                checkDns(mNetworkAnalysis);
                checkHealth(mNetworkAnalysis, mNeedCheckHealth);
                OpLogCollector.getInstance().networkAnalysis(mNetworkAnalysis);
            }
        }
    }

    private static class Health {
        public int status;

        /**
         * Only the status field of the health response is read, and it is compared with one fixed
         * code.
         */
        public boolean isOk() {
            return status == 100000;
        }
    }
}
