/*
 * Passes each request down the chain unchanged; if the call throws anything, it logs the failure
 * with the request's host and full URL, then rethrows the same throwable.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ErrorReportingInterceptor implements Interceptor {
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final String hostName = request.url().host();

        try {
            return chain.proceed(request);
        } catch (Throwable e) {
            Logger2.logError(e, hostName, request.url().toString());
            throw e;
        }
    }
}
