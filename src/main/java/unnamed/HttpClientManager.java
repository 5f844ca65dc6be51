/*
 * Builds OkHttp clients per integer config and Retrofit services on top of them, caching both in
 * concurrent maps so each key is built once and then shared through one process-wide instance. A
 * static block prepares a TLS socket factory from the platform's default trust store, which each
 * client uses whenever that setup succeeded. App interceptors have to be set before the first
 * client is built, because cached clients keep the list that was current when they were made.
 */
package unnamed;

import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import hy.sohu.com.comm_lib.net.ApiFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {

    public static final String TAG = "hy7";
    public static SSLSocketFactory sslSocketFactory;
    public static X509TrustManager trustManager;
    /**
     * Keyed by config; computeIfAbsent builds a missing client atomically, so concurrent first
     * calls for one key get the same instance.
     */
    public final ConcurrentHashMap<Integer, OkHttpClient> clientCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the fixed slots 0, 1 and 5 used by the three getters, not by base URL.
     */
    public final ConcurrentHashMap<Integer, Retrofit> serviceCache = new ConcurrentHashMap<>();
    /**
     * Volatile and replaced whole, so each build reads one consistent snapshot.
     */
    public volatile List<Interceptor> appInterceptors = Collections.emptyList();

    public HttpClientManager() {
    }

    public abstract static class Holder {
        public static HttpClientManager INSTANCE = new HttpClientManager();

        public static HttpClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static HttpClientManager getInstance() {
        return Holder.getInstance();
    }

    static {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default trusted certificates, and the first
            // manager returned is taken as the X509 one. On any failure a field can stay null, and
            // clients then keep OkHttp's own TLS setup.
            instance.init((KeyStore) null);
            trustManager = (X509TrustManager) instance.getTrustManagers()[0];
            SSLContext instance2 = SSLContext.getInstance("TLS");
            instance2.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = instance2.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OkHttpClient getOkHttpClient(int config) {
        return this.clientCache.computeIfAbsent(config, key -> buildOkHttpClient(key));
    }

    public final OkHttpClient buildOkHttpClient(int config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dns(DohDnsResolver.Companion.getInstance());
        builder.addInterceptor(ApiFactory.serverInterceptor());
        builder.addInterceptor(new ErrorReportingInterceptor());
        // Timeouts depend on the client type
        if (config == 1 || config == 2) {
            // Configs 1 and 2 get 10 s connect and 30 s write and read; 5 gets 20, 5 and 80; 3
            // gets 5, 5 and 30; every other value, 0 included, gets 10, 30 and 30.
            builder.retryOnConnectionFailure(true).connectTimeout(10, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        } else if (config == 5) {
            builder.connectTimeout(20, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(80, TimeUnit.SECONDS);
        } else if (config != 3) {
            builder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        } else {
            builder.connectTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        }
        List<Interceptor> list = this.appInterceptors;
        if (!list.isEmpty()) {
            // Interceptors run in the order added, so these run after the server and
            // error-reporting ones; a CodeCheckInterceptor is left out of configs it does not
            // support.
            for (Interceptor interceptor : list) {
                if (interceptor instanceof CodeCheckInterceptor && !((CodeCheckInterceptor) interceptor).isSupported(config)) {
                    continue;
                }
                builder.addInterceptor(interceptor);
            }
        }
        if (SpUtilMigrations.getInstance().getBoolean("key_debug_http_log")) {
            // Added last, so body logging shows requests as changed by every earlier interceptor.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // NO_PROXY makes these clients ignore any system proxy settings.
        builder.proxy(Proxy.NO_PROXY);
        builder.retryOnConnectionFailure(true);
        SSLSocketFactory sSLSocketFactory = sslSocketFactory;
        if (sSLSocketFactory != null) {
            X509TrustManager x509TrustManager = trustManager;
            if (x509TrustManager != null) {
                builder.sslSocketFactory(sSLSocketFactory, x509TrustManager);
            }
        }
        return builder.build();
    }

    public Retrofit getDefaultService(String str) {
        // The base URL is used only on the first call; later calls return the cached service
        // whatever str holds.
        return this.serviceCache.computeIfAbsent(0, key -> buildDefaultService(str, key));
    }

    public Retrofit getPrimaryService(String str) {
        return this.serviceCache.computeIfAbsent(1, key -> buildPrimaryService(str, key));
    }

    public Retrofit getAltService(String str) {
        return this.serviceCache.computeIfAbsent(5, key -> buildAltService(str, key));
    }

    public final Retrofit buildPrimaryService(String str, Integer num) {
        return newRetrofitBuilder(str).client(getOkHttpClient(1)).build();
    }

    public final Retrofit buildAltService(String str, Integer num) {
        return newRetrofitBuilder(str).client(getOkHttpClient(5)).build();
    }

    public final Retrofit buildDefaultService(String str, Integer num) {
        return newRetrofitBuilder(str).client(getOkHttpClient(0)).build();
    }

    /**
     * After the network changes, pooled connections belong to the old network: closes the idle
     * ones of every cached client so the next requests open fresh connections.
     */
    public void onNetworkChanged() {
        for (OkHttpClient client : this.clientCache.values()) {
            client.connectionPool().evictAll();
        }
    }

    public void setAppInterceptors(List<Interceptor> list) {
        if (!this.clientCache.isEmpty()) {
            Throwable th = new Throwable("setAppInterceptors called after OkHttpClient already cached, interceptors won't apply to cached clients");
            Logger2.error(TAG, th.getMessage(), th);
            Logger2.report(th);
        }
        // Copied and wrapped so later changes to the caller's list cannot reach the clients; the
        // swap still happens after the warning and affects only clients built from then on.
        this.appInterceptors = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public final Retrofit.Builder newRetrofitBuilder(String str) {
        // A null or empty base URL falls back to a fixed default.
        if (str == null || str.isEmpty()) {
            str = "https://service.example";
        }
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(str);
    }
}
