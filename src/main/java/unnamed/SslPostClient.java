/*
 * Sends synchronous POST requests and returns the response body as a string, installing the
 * supplied SSLSocketFactory only for two specific hosts. The map overload marks the request as
 * form-encoded, builds the body from the parameters and calls the string overload. Any failure, a
 * non-200 status included, leaves the method as the original exception through sneakyThrow.
 */
package unnamed;

import com.sohu.passport.utils.http.BaseHttpClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class SslPostClient extends BaseHttpClient {
    /**
     * May be null, in which case every host keeps the connection's default socket factory.
     */
    public SSLSocketFactory sslSocketFactory;

    public SslPostClient(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public String sendPostRequestSync(String address, Map<String, String> headers, String body) throws IOException {
        DataOutputStream out = null;
        try {
            HttpURLConnection httpURLConnection = a(address);
            if (httpURLConnection instanceof HttpsURLConnection) {
                // Locale.US keeps the lowercasing independent of the device locale, so rules such
                // as the Turkish dotted and dotless i cannot change the host comparison.
                String host = httpURLConnection.getURL().getHost().toLowerCase(Locale.US);
                if ("api.passport.example".equals(host) || "tst.passport.example".equals(host)) {
                    //只有这两个域名使用自定义的SSLSocketFactory
                    if (sslSocketFactory != null) {
                        ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslSocketFactory);
                    }
                }

            }

            httpURLConnection = a(httpURLConnection, headers);
            out = new DataOutputStream(httpURLConnection.getOutputStream());
            /* Output the post data */
            out.write(body.getBytes("UTF-8"));
            out.flush();
            // Only 200 counts as success; any other code throws. For codes of 400 and above,
            // the response body is read from the error stream.
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                /* Read the post data */
                return a(httpURLConnection.getInputStream());
            } else {
                int responseCode = httpURLConnection.getResponseCode();
                InputStream responseStream = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                        ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
                // This checked Exception is not an IOException, so callers that catch only
                // IOException will not catch a non-200 response.
                throw new Exception("HTTP ERROR ResponseCode=" + responseCode + " Response=" + (responseStream == null ? "" : a(responseStream)));
            }
        } catch (Exception e) {
            // Rethrows e itself, not wrapped, even though the method declares only IOException.
            throw SslPostClient.<RuntimeException>sneakyThrow(e);
        } finally {
            // Runs on success and failure alike; out is still null when opening the connection or
            // its output stream failed.
            a(out);
        }
    }

    /**
     * Adds the Content-Type header to the caller's own map, so that map must be mutable and still
     * holds the header afterwards.
     */
    @Override
    public String sendPostRequestSync(String address, Map<String, String> headers, Map<String, String> params) throws IOException {
        //create request body;
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return sendPostRequestSync(address, headers, a(params));
    }

    // Rethrows the exception unchanged, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast, so the original object is thrown; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
