package com.sohu.framework.http;

import com.sohu.framework.http.request.DeleteHttpRequest;
import com.sohu.framework.http.request.DownHttpRequest;
import com.sohu.framework.http.request.GetHttpRequest;
import com.sohu.framework.http.request.HeadHttpRequest;
import com.sohu.framework.http.request.InitConfig;
import com.sohu.framework.http.request.PostHttpRequest;
import com.sohu.framework.http.request.PutHttpRequest;
import com.sohu.framework.http.request.BaseHttpRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Makes the framework's requests (get, post, put, delete, head, download), all on one shared
 * OkHttp client, and cancels them by tag.
 */
public class HttpManager {
    private static volatile HttpManager sInstance;

    private final OkHttpClient mHttpClient;
    private InitConfig mInitConfig;

    private HttpManager() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    /** The client a request starts from; the request may derive its own with other timeouts. */
    public OkHttpClient getHttpClient(BaseHttpRequest request) {
        return mHttpClient;
    }

    /** Told about each retry of a request on its retry client; null when the host set none. */
    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    public void setInitConfig(InitConfig initConfig) {
        mInitConfig = initConfig;
    }

    public static GetHttpRequest get(String url) {
        return new GetHttpRequest(url, getInstance());
    }

    public static PostHttpRequest post(String url) {
        return new PostHttpRequest(url, getInstance());
    }

    public static PutHttpRequest put(String url) {
        return new PutHttpRequest(url, getInstance());
    }

    public static DeleteHttpRequest delete(String url) {
        return new DeleteHttpRequest(url, getInstance());
    }

    public static HeadHttpRequest head(String url) {
        return new HeadHttpRequest(url, getInstance());
    }

    public static DownHttpRequest download(String url) {
        return new DownHttpRequest(url, getInstance());
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getInstance().mHttpClient;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
