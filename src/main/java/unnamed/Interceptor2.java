/*
 * Interceptor step that gets a Chain, which exposes the request, connection and three timeouts,
 * and continues the call through proceed. Each with* method returns a Chain with one timeout
 * changed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public interface Interceptor2 {
    HttpResponse2 intercept(Chain chain);

    interface Chain {
        HttpRequest2 request();

        HttpResponse2 proceed(HttpRequest2 request);

        Connection2 connection();

        int connectTimeoutMillis();

        int readTimeoutMillis();

        int writeTimeoutMillis();

        Chain withConnectTimeout(int timeout, TimeUnit unit);

        Chain withReadTimeout(int timeout, TimeUnit unit);

        Chain withWriteTimeout(int timeout, TimeUnit unit);
    }
}
