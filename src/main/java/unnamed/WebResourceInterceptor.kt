/*
 * Lets the WebView's GET requests be fetched through OkHttp, whose DNS goes through
 * DohDnsResolver, and hands the result back as a WebResourceResponse. shouldInterceptRequest(view,
 * request) passes each request to interceptRequest. That method skips requests for which
 * UrlUtils3.shouldUseProxy returns true, and skips every method other than GET.
 * interceptGetRequest builds the OkHttp request, and executeRequest converts the response. A null
 * from this chain makes the two-argument request overload defer to the base client.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class WebResourceInterceptor : AppWebView.BaseWebViewClient() {
    /**
     * Connect, read and write each time out after 4 seconds; the resulting IOException is caught
     * in interceptGetRequest, which returns null.
     */
    var httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(4, TimeUnit.SECONDS)
        .writeTimeout(4, TimeUnit.SECONDS)
        .dns(DohDnsResolver.getInstance())
        .build()

    @Throws(IOException::class)
    fun executeRequest(request: Request): WebResourceResponse? {
        // Only POST requests have their method, URL and headers logged.
        if (request.method.equals("POST", true)) {
            var method = request.method
            var url = request.url
            var headers = request.headers

            Logger2.d("xyz---webview---doh", "geResourceRespond 0--- :  " + method + " ---  " + url + " ---  "+ headers)
        }

        // execute() blocks the calling thread, and network failures propagate as IOException. A
        // response with no body makes this method return null.
        val response = httpClient.newCall(request).execute()
        response.body?.let {body ->
            val mimeType = body.contentType()
            val encoding = mimeType?.charset() ?: StandardCharsets.UTF_8
            // The MIME type is the content type up to its first ';', while its charset supplies
            // the encoding. For example, "text/html; charset=utf-8" gives "text/html" and UTF-8.
            // Without a content type, the values fall back to "text/plain" and UTF-8.
            val mime = if (mimeType != null && !TextUtils.isEmpty("$mimeType")) {
                "$mimeType".split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().firstOrNull() ?: "text/plain"
            } else {
                "text/plain"
            }

            val responseHeaders = HashMap<String, String>()
            // Headers are flattened into a map, so a name that repeats keeps only its last value.
            for (i in 0 until response.headers.size) {
                responseHeaders[response.headers.name(i)] = response.headers.value(i)
            }

            // A blank reason phrase is replaced with "OK" before being passed on together with the
            // status code.
            var status = response.message
            if (status.isBlank()) {
                status = "OK"
            }

            var inputStream = body.byteStream()

            if (request.method.equals("POST", true)) {
                body.byteStream()?.let {
                    try {
                        val br = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                        var line: String?
                        while (br.readLine().also { line = it } != null) {
                            Logger2.d("xyz---webview---doh", "geResourceRespond 1--- :" + " " + line + " ")
                        }
                        br.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }finally {
                        inputStream.close()
                    }
                }
            }

            Logger2.d("xyz---webview---doh", "geResourceRespond 2 --- :" + " " + mime + " ---  " + encoding.name() + "---  " + response.code + "---  " + status + "---" + request.method + " ---  " + request.url + " ")

            // The WebView receives the body stream together with the copied headers and status.
            return WebResourceResponse(mime, encoding.name(), body.byteStream()).apply {
                setResponseHeaders(responseHeaders)
                setStatusCodeAndReasonPhrase(response.code, status)
            }
        }
        return null

    }

    fun interceptGetRequest(url: String, headers: Map<String, String>?): WebResourceResponse? {
        return try {
            // Header entries with a null value are skipped; each remaining entry is added with
            // addHeader.
            val builder = Request.Builder().url(url)

            headers?.let {
                it.keys.forEach { key ->
                    it[key]?.let { value ->
                        builder.addHeader(key, value)
                    }
                }
            }

            val request = builder.build()
            executeRequest(request)

        } catch (e: IOException) {
            Logger2.e("xyz---webview---doh", "interceptGetRequest IOException:---   " + e +" --- "+ url)
            e.printStackTrace()
            null
        } catch (e: Exception) {
            Logger2.e("xyz---webview---doh", "interceptGetRequest Exception:---   " + e +" --- "+ url)
            null
        }
    }

    fun interceptRequest(urlString: String, requestHeaders: Map<String, String>?, method: String): WebResourceResponse? {
        return when {
            // The proxy check runs first, so a URL it accepts is never fetched here, even for GET.
            // The "sp_dns_enable" preference counts as false when unset.
            UrlUtils3.shouldUseProxy(urlString, SpUtilMigrations.getInstance().getBooleanOrDefault("sp_dns_enable", false))  -> null
            method.equals("GET", true) -> interceptGetRequest(urlString, requestHeaders)
            else -> null
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        Logger2.d("xyz---webview---doh", "shouldInterceptRequest.WebResourceRequest = "
                + request?.method + "---" + request?.url + "---"+ request?.isForMainFrame + "---"+ request?.isRedirect
                + " ")

        // A null request is neither intercepted nor passed to the base client; null is returned
        // directly.
        request?.let{
            val interceptedResponse = interceptRequest(it.url.toString(), it.requestHeaders, it.method)
            return if (interceptedResponse != null) {
                interceptedResponse
            } else {
                super.shouldInterceptRequest(view, request)
            }
        }

        return null
    }

    /**
     * The URL-only overload and the Bundle overload only log and defer to the base client; neither
     * fetches anything itself.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        Logger2.d("xyz---webview---doh", "shouldInterceptRequest.var2 = $url")
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?, bundle: Bundle): WebResourceResponse? {
        Logger2.d("xyz---webview---doh", "shouldInterceptRequest.Bundle = " + request?.url.toString() + "---" + bundle)
        return super.shouldInterceptRequest(view, request, bundle)
    }

    companion object
}
