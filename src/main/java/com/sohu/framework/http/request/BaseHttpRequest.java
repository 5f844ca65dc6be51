/*
 * Abstract fluent builder around OkHttp: setters collect query parameters, headers, a tag and
 * per-request client overrides; subclasses turn them into a Request in buildRequest and into mCall
 * in build; and the execute family runs that call synchronously or through a Callback. mCall and
 * mOkHttpClient are shared state, since newCall may replace the client with a derived one and the
 * retry paths swap in mOkHttpRetryClient. After a DNS failure or socket timeout, when a distinct
 * retry client is set, the request is rebuilt on it and sent once more, and the outcome is
 * reported through InitConfig.onRequestRetry.
 */
package com.sohu.framework.http.request;

import android.net.Uri;

import com.sohu.framework.http.HttpManager;
import com.sohu.framework.http.callback.ByteCallback;
import com.sohu.framework.http.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSourceListener;

import unnamed.NullChecks;

/**
 * <b>Summary: <b><br>
 * 抽象http请求封装类
 */
@SuppressWarnings("unchecked")
public abstract class BaseHttpRequest {

    /**
     * Insertion-ordered, so query parameters appear in the URL in the order they were added; null
     * until the first parameter is added.
     */
    protected Map<String, String> mUrlParams;
    /**
     * Not ordered; holds one value per header name, and a later put replaces the earlier one.
     */
    protected Map<String, String> mHeaders;
    /**
     * Final URL including the query; only a subclass's build sets it.
     */
    protected String mUrl;
    protected String mBaseUrl;
    protected String mMethod;
    /**
     * Created by build. The execute methods build only when this is null, so setter changes made
     * after the first build are not sent unless build is called again.
     */
    protected Call mCall;
    protected Object mTag;

    // permit some client config param changed
    protected long mConnTimeOut;
    /**
     * Timeouts are in milliseconds; 0 or less keeps the client's own value (see newCall).
     */
    protected long mReadTimeOut;
    protected long mWriteTimeOut;
    protected SSLSocketFactory mSslSocketFactory;
    protected X509TrustManager mX509TrustManager;
    protected List<Interceptor> mInterceptors;

    /**
     * Starts as the manager's client for this request; newCall may replace it with a derived
     * client, and the retry paths with mOkHttpRetryClient.
     */
    protected OkHttpClient mOkHttpClient;
    protected OkHttpClient mOkHttpRetryClient;//重试时使用的client
    protected Request mRequest;
    protected HttpManager mHttpManager;

    /**
     * httpManager must be non-null, because its client is fetched right away.
     */
    public BaseHttpRequest(String url, String method, HttpManager httpManager) {
        mBaseUrl = url;
        mMethod = method;
        mHttpManager = httpManager;
        mOkHttpClient = httpManager.getHttpClient(this);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public abstract BaseHttpRequest build();

    public abstract Request buildRequest();

    /**
     * 创建url，并将UrlParams添加到url中
     */
    public String buildURL(String url, Map<String, String> urlParams) {
        if (url != null) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            appendUrlParams(uriBuilder, urlParams);
            return uriBuilder.build().toString();
        } else {
            NullChecks.throwNullPointer("error url is null");
        }
        return null;// when null miss use, need return null
    }

    public Uri.Builder appendUrlParams(Uri.Builder uriBuilder, Map<String, String> urlParam) {
        if (urlParam != null && !urlParam.isEmpty()) {
            for (String key : urlParam.keySet()) {
                uriBuilder.appendQueryParameter(key, urlParam.get(key));
            }
        }
        return uriBuilder;
    }

    /**
     * Null keys are ignored and a null value is stored as "", so the parameter is still sent as
     * "key="; repeating a key replaces its value.
     */
    public BaseHttpRequest urlParam(String key, String value) {
        if (key != null) {
            ensureUrlParams();
            mUrlParams.put(key, value != null ? value : "");
        }
        return this;
    }

    /**
     * Copies entries as given; unlike urlParam, null values are not replaced.
     */
    public BaseHttpRequest urlParams(Map<String, String> urlParams) {
        if (urlParams != null) {
            ensureUrlParams();
            mUrlParams.putAll(urlParams);
        }
        return this;
    }

    public void ensureUrlParams() {
        if (mUrlParams == null) {
            mUrlParams = new LinkedHashMap<>();
        }
    }

    public BaseHttpRequest removeUrlParam(String key) {
        if (mUrlParams != null && key != null) {
            mUrlParams.remove(key);
        }
        return this;
    }

    public BaseHttpRequest clearUrlParams() {
        if (mUrlParams != null) {
            mUrlParams.clear();
        }
        return (BaseHttpRequest) (BaseHttpRequest) this;
    }

    /**
     * Same null rules as urlParam: a null key is ignored and a null value is stored as empty.
     */
    public BaseHttpRequest headers(String key, String value) {
        if (key != null) {
            ensureHeaders();
            mHeaders.put(key, value != null ? value : "");
        }
        return this;
    }

    public BaseHttpRequest headers(Map<String, String> headers) {
        if (headers != null) {
            ensureHeaders();
            mHeaders.putAll(headers);
        }
        return this;
    }

    public void ensureHeaders() {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
    }

    public BaseHttpRequest removeHeader(String key) {
        if (mHeaders != null) {
            mHeaders.remove(key);
        }
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest clearHeaders() {
        if (mHeaders != null) {
            mHeaders.clear();
        }
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest httpClient(OkHttpClient client) {
        mOkHttpClient = client;
        return (BaseHttpRequest) this;
    }

    /**
     * Also replaces mOkHttpClient with the new manager's client, discarding one set by httpClient.
     */
    public BaseHttpRequest httpManager(HttpManager httpManager) {
        mHttpManager = httpManager;
        mOkHttpClient = httpManager.getHttpClient(this);
        return this;
    }

    public BaseHttpRequest connTimeOut(long connTimeOut) {
        mConnTimeOut = connTimeOut;
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest readTimeOut(long readTimeOut) {
        mReadTimeOut = readTimeOut;
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest writeTimeOut(long writeTimeOut) {
        mWriteTimeOut = writeTimeOut;
        return (BaseHttpRequest) this;
    }

    /**
     * newCall applies the SSL override only when both the factory and the trust manager are
     * non-null; setting one alone has no effect.
     */
    public BaseHttpRequest sslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.mSslSocketFactory = sslSocketFactory;
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest trustManager(X509TrustManager managers) {
        this.mX509TrustManager = managers;
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest sslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager managers) {
        this.mSslSocketFactory = sslSocketFactory;
        this.mX509TrustManager = managers;
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest addInterceptor(Interceptor interceptor) {
        if (mInterceptors == null) {
            mInterceptors = new ArrayList<>();
        }
        mInterceptors.add(interceptor);
        return (BaseHttpRequest) this;
    }

    public BaseHttpRequest tag(Object tag) {
        mTag = tag;
        return (BaseHttpRequest) this;
    }

    /**
     * With no override set, the call uses mOkHttpClient unchanged. Otherwise a client is derived
     * with newBuilder, the overrides are applied, and the result is stored back in mOkHttpClient,
     * so later builds start from an already adjusted client.
     */
    public Call newCall(Request request) {

        mRequest = request;

        if (mReadTimeOut > 0 || mWriteTimeOut > 0 || mConnTimeOut > 0
                || mInterceptors != null || mSslSocketFactory != null
                || mX509TrustManager != null) {

            OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
            if (mReadTimeOut > 0) {
                builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mWriteTimeOut > 0) {
                builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mConnTimeOut > 0) {
                builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mInterceptors != null && !mInterceptors.isEmpty()) {
                for (Interceptor interceptor : mInterceptors) {
                    // Skips interceptors already present, because a rebuild starts from the client
                    // stored by an earlier newCall and would otherwise add them twice.
                    if (!builder.interceptors().contains(interceptor)) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
            if (mSslSocketFactory != null && mX509TrustManager != null) {
                builder.sslSocketFactory(mSslSocketFactory, mX509TrustManager);
            }

            OkHttpClient client = builder.build();
            mOkHttpClient = client;
            return mOkHttpClient.newCall(request);

        } else {
            return mOkHttpClient.newCall(request);
        }
    }

    /**
     * Builds lazily, then executes. A failure is retried once only if a retry client is set,
     * differs from the current client and needRetry accepts the exception. The retry swaps the
     * client, rebuilds, executes, and reports success or failure through retryEvent before
     * returning or rethrowing. Every other failure is rethrown unchanged.
     */
    public Response execute() throws IOException {
        if (mCall == null) {
            this.build();
        }

        try {
            return mCall.execute();
        } catch (Exception e) {
            if (mOkHttpRetryClient != null && mOkHttpRetryClient != mOkHttpClient) {
                if (needRetry(e)) {
                    //遇到重试异常后
                    try {
                        // Rebuilding after the swap re-applies the per-request overrides on the
                        // retry client. Without overrides, mOkHttpClient then equals the retry
                        // client, so later failures are not retried again.
                        mOkHttpClient = mOkHttpRetryClient;
                        this.build();
                        Response response = mCall.execute();
                        retryEvent(mHttpManager != null ? mHttpManager.getInitConfig() : null, mCall, true);
                        return response;
                    } catch (Exception e1) {
                        //这里异常，需要再直接抛出异常
                        retryEvent(mHttpManager != null ? mHttpManager.getInitConfig() : null, mCall, false);
                        throw e1;
                    }
                }
            }
            throw e;
        }
    }

    /**
     * 是否需要重试
     *
     * @param e 异常
     * @return 是否需要重试
     */
    private boolean needRetry(Exception e) {
        // Only DNS lookup failures and socket timeouts qualify; other IO errors, such as refused
        // connections, are not retried.
        return e instanceof UnknownHostException || e instanceof SocketTimeoutException;
    }

    /**
     * Reads the whole body and closes the response; an IOException yields null, while runtime
     * exceptions still propagate.
     */
    public byte[] bytes() {
        try {
            Response response = execute();
            if (response != null) {
                ResponseBody responseBody = response.body();
                byte[] res = responseBody.bytes();
                response.close();
                return res;
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    public String string() {
        try {
            Response response = execute();
            if (response != null) {
                ResponseBody responseBody = response.body();
                String res = responseBody.string();
                response.close();
                return res;
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    /**
     * Leaves the response open, so the caller must close the returned stream to release the
     * connection; an IOException yields null.
     */
    public InputStream stream() {
        try {
            Response response = execute();
            if (response != null) {
                ResponseBody responseBody = response.body();
                return responseBody.byteStream();
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    /**
     * Cancels only the current mCall. Before build it does nothing, and after an async retry it
     * targets the retry call.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void bytes(ByteCallback callback) {
        execute(callback);
    }

    public void string(StringCallback callback) {
        execute(callback);
    }


    public void setRetryClient(OkHttpClient retryClient) {
        mOkHttpRetryClient = retryClient;
    }

    /**
     * Enqueues the lazily built mCall. With a distinct retry client the callback is wrapped: a
     * retryable failure switches clients, rebuilds and enqueues the new call with RetryCallBack,
     * so the caller gets only the retry's outcome. Other failures and every response go straight
     * to the caller's callback.
     */
    public void execute(Callback callback) {
        if (mCall == null) {
            this.build();
        }
        if (mOkHttpRetryClient == null || mOkHttpRetryClient == mOkHttpClient) {
            mCall.enqueue(callback);
        } else {
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //重试后面如果还要使用，最好不要调用build()，以为build()后mOkHttpClient会被设置成重试Client
                    //下一次用时容易有问题
                    if (needRetry(e)) {
                        // Runs on OkHttp's dispatcher thread and replaces mCall, so cancel()
                        // afterwards reaches the retry call.
                        mOkHttpClient = mOkHttpRetryClient;
                        BaseHttpRequest.this.build();
                        //使用带有请求重试事件的RetryCallBack
                        mCall.enqueue(new RetryCallBack(callback, mHttpManager != null ? mHttpManager.getInitConfig() : null));
                    } else {
                        if (callback != null) {
                            callback.onFailure(call, e);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                }
            });
        }
    }


    /**
     * Uses a fresh Request from buildRequest rather than mCall, and mOkHttpClient as it stands, so
     * overrides apply only if newCall has already stored a derived client.
     */
    public RealEventSource sseConnect(EventSourceListener listener) {
        Request request = buildRequest();
        RealEventSource realEventSource = new RealEventSource(request, listener);
        realEventSource.connect(mOkHttpClient);

        return realEventSource;
    }

    /**
     * Does nothing without an InitConfig. Falls back to the placeholder URL when reading the URL
     * fails, and swallows any exception from the listener so that reporting never disturbs the
     * request.
     */
    public static void retryEvent(InitConfig initConfig, Call call, boolean success) {
        if (initConfig != null) {
            try {
                String url = "urlHasNotSet";
                try {
                    url = call.request().url().toString();
                } catch (Exception ex) {
                }
                initConfig.onRequestRetry(url, success);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Wraps the caller's callback for the retried call: it forwards first, then reports failure as
     * false and any response as true, whatever the status.
     */
    public static class RetryCallBack implements Callback {

        private final Callback realCallback;
        private final InitConfig mInitConfig;

        public RetryCallBack(Callback call, InitConfig initConfig) {
            realCallback = call;
            mInitConfig = initConfig;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (realCallback != null) {
                realCallback.onFailure(call, e);
            }
            retryEvent(mInitConfig, call, false);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (realCallback != null) {
                realCallback.onResponse(call, response);
            }
            retryEvent(mInitConfig, call, true);
        }
    }
}
