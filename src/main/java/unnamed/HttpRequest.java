/*
 * Holds an immutable snapshot of a request built from a Builder: URL, headers, timeouts and
 * redirect choice. The Builder parses the URL up front and preloads a JSON Content-Type header.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    public final URL url;
    public final String method;
    public final Map<String, String> headers;

    public final int connectTimeout;
    public final int readTimeout;

    public final boolean followRedirects;

    public HttpRequest(Builder builder) {
        String urlString = builder.urlString;
        url = builder.url;
        // Always "GET"; no other method can be set from the builder.
        method = "GET";
        // The builder's map is shared, not copied, so headers added to the builder later also
        // appear in this request.
        headers = builder.headers;

        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;

        followRedirects = builder.followRedirects;
    }

    public static class Builder {

        public final String urlString;
        public final URL url;

        public final HashMap<String, String> headers = new HashMap<>();

        public int connectTimeout = 10000; // 10s
        public int readTimeout = 10000; // 10s

        public boolean followRedirects = true;

        /**
         * An unparsable string throws MalformedURLException before any header is added.
         */
        public Builder(String urlString) throws MalformedURLException {
            this.urlString = urlString;
            this.url = new URL(urlString);
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
    }
}
