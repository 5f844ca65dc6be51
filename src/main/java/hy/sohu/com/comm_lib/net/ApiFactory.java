package hy.sohu.com.comm_lib.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.GsonUtils;

/**
 * Builds the Retrofit services of app A. Each chain starts with {@link #getInstance()}, adds its
 * interceptors and headers, picks the client kind (normal, poll or upload) and ends with
 * {@link #create(Class)}.
 * <p>
 * Server setting: when the system property {@value #SERVER_PROPERTY} holds a URL such as
 * {@code http://127.0.0.1:8080}, every request of these clients (and of HttpClientManager's)
 * goes to that scheme, host and port instead, with its path and query kept; the original host
 * is sent in the {@value #ORIGINAL_HOST_HEADER} header.
 */
public final class ApiFactory {
    public static final String SERVER_PROPERTY = "hy.server";
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";
    /** Retrofit needs a base URL; the services of app A name absolute URLs. */
    public static final String DEFAULT_BASE_URL = "https://service.example/";

    private enum Kind { NORMAL, POLL, UPLOAD }

    private final List<Interceptor> interceptors = new ArrayList<>();
    private Map<String, String> headers;
    private Kind kind = Kind.NORMAL;

    private ApiFactory() {
    }

    /** A new chain. */
    public static ApiFactory getInstance() {
        return new ApiFactory();
    }

    /** Adds an interceptor at the given position among this chain's interceptors. */
    public ApiFactory withInterceptor(int index, Interceptor interceptor) {
        interceptors.add(Math.min(Math.max(index, 0), interceptors.size()), interceptor);
        return this;
    }

    /** A normal client; the headers (may be null) are added to every request. */
    public ApiFactory withHeaders(Map<String, String> headers) {
        this.headers = headers;
        this.kind = Kind.NORMAL;
        return this;
    }

    /** A long-poll client that waits up to 80 seconds for an answer. */
    public ApiFactory withPoll(Map<String, String> headers) {
        this.headers = headers;
        this.kind = Kind.POLL;
        return this;
    }

    /** An upload client with long write timeouts. */
    public ApiFactory withUpload(Map<String, String> headers) {
        this.headers = headers;
        this.kind = Kind.UPLOAD;
        return this;
    }

    public <T> T create(Class<T> service) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true);
        switch (kind) {
            case POLL:
                builder.connectTimeout(20, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(80, TimeUnit.SECONDS);
                break;
            case UPLOAD:
                builder.connectTimeout(20, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
                break;
            default:
                builder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
                break;
        }
        builder.addInterceptor(serverInterceptor());
        final Map<String, String> extra = headers;
        if (extra != null && !extra.isEmpty()) {
            builder.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> e : extra.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        request.header(e.getKey(), e.getValue());
                    }
                }
                return chain.proceed(request.build());
            });
        }
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** The configured server, or null when requests go to the hosts the code names. */
    public static HttpUrl server() {
        String value = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(value) ? null : HttpUrl.parse(value);
    }

    /** Sends each request to the configured server, when one is set (see the class comment). */
    public static Interceptor serverInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl server = server();
            HttpUrl url = request.url();
            if (server == null || (url.host().equals(server.host()) && url.port() == server.port())) {
                return chain.proceed(request);
            }
            HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(target).header(ORIGINAL_HOST_HEADER, url.host()).build());
        };
    }
}
