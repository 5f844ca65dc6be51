/*
 * Intercepts WebView resource loads and fetches GET requests itself, through an OkHttp client
 * whose DNS lookups go to DohDnsResolver. Both shouldInterceptRequest overloads lead into
 * interceptRequest. It returns null, so the WebView loads the resource normally, when
 * UrlUtils3.shouldUseProxy says so or the method is not GET. Otherwise interceptGetRequest builds
 * the OkHttp request with the page's headers, and fetchResponse turns the reply into a
 * WebResourceResponse. Any failure along the way also yields null, and the WebView falls back to
 * its own networking.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class DohWebViewClient extends WebViewClient {

    /**
     * Shared by every intercepted request, with 4-second connect, read and write timeouts, so a
     * stalled fetch soon throws and is handed back to the WebView.
     */
    public final OkHttpClient client;

    public DohWebViewClient() {
        super();
        client = new OkHttpClient.Builder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .writeTimeout(4, TimeUnit.SECONDS)
                .dns(DohDnsResolver.getInstance())
                .build();
    }

    public final WebResourceResponse interceptGetRequest(String s, Map<String,String> map) {
        try {
            // Request.Builder.url throws for a URL OkHttp cannot parse, such as a non-HTTP scheme;
            // the catch below turns that into null.
            Request.Builder builder = new Request.Builder().url(s);

            if (map != null) {
                for (Map.Entry<String,String> entry : map.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            Request request = builder.build();

            return fetchResponse(request);

        } catch (Exception e) {
            Logger2.error("cjf---webview---doh", "interceptGetRequest IOException: " + e + " " + s);
            e.printStackTrace();
        }
        return null;
    }

    public final WebResourceResponse fetchResponse(Request request) {
        Response response = null;
        try {
            response = client.newCall(request).execute();

            if (response.body() == null) return null;

            MediaType contentType = response.body().contentType();
            // Falls back to UTF-8 when the response declares no charset.
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null && contentType.charset() != null) {
                charset = contentType.charset();
            }

            String charsetStr = charset.name();
            // The MIME type is rebuilt without parameters, so "text/html; charset=utf-8" becomes
            // "text/html", with the charset passed separately.
            String mimeType = contentType != null ? contentType.type() + "/" + contentType.subtype() : "text/plain";

            Map<String,String> headerMap = new HashMap<>();
            if (response.headers() != null) {
                // Headers go into a HashMap, so for a repeated name such as Set-Cookie only the
                // last value is kept.
                for (int i = 0; i < response.headers().size(); i++) {
                    headerMap.put(response.headers().name(i), response.headers().value(i));
                }
            }

            String reason = response.message();

            // WebResourceResponse rejects an empty reason phrase, and OkHttp leaves the message
            // empty on HTTP/2, so "OK" takes its place.
            if (reason == null || reason.isEmpty()) {
                reason = "OK";
            }

            // The body stream is handed to the WebView, which reads it later, so the response is
            // not closed on success.
            WebResourceResponse res = new WebResourceResponse(mimeType, charsetStr, response.body().byteStream());
            res.setStatusCodeAndReasonPhrase(response.code(), reason);
            res.setResponseHeaders(headerMap);
            return res;
        } catch (Exception e) {
            Logger2.error("cjf---webview---doh", "geResourceRespond error: " + e);
            // Only on failure is the response closed here, releasing its connection.
            if (response != null && response.body() != null) {
                response.close();
            }
            return null;
        }
    }

    public final WebResourceResponse interceptRequest(String s, Map<String,String> map, String s2) {
        // The stored DNS switch, false when unset, goes to UrlUtils3.shouldUseProxy; a true result
        // leaves the request to the WebView.
        boolean useProxy = UrlUtils3.shouldUseProxy(s,
                SpUtilMigrations.getInstance().getBooleanOrDefault("sp_dns_enable", false));

        if (useProxy) return null;
        // Only GET is refetched, since WebResourceRequest exposes no request body to replay for
        // other methods.
        if ("GET".equalsIgnoreCase(s2)) {
            return interceptGetRequest(s, map);
        }
        return null;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Logger2.debug("cjf---webview---doh", "shouldInterceptRequest: " + webResourceRequest.getUrl() + " method=" + webResourceRequest.getMethod());
        // A missing method is treated as GET, and the request headers are copied into a new map
        // before use.
        String method = webResourceRequest.getMethod() != null ? webResourceRequest.getMethod() : "GET";
        Map<String,String> headers = webResourceRequest.getRequestHeaders() != null ? new HashMap<>(
                webResourceRequest.getRequestHeaders()) : null;
        return interceptRequest(webResourceRequest.getUrl().toString(), headers, method);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Logger2.debug("cjf---webview---doh", "shouldInterceptRequest.var2 = " + url);
        // The URL-only callback carries no headers or method, so it is always handled as a GET
        // without headers.
        return interceptRequest(url, null, "GET");
    }
}
