/*
 * Performs blocking HTTP requests over HttpURLConnection for the IHttpInterface contract. Every
 * GET overload ends in get, which cleans the URL, adds params through UrlUtils and calls
 * sendRequest; syncPost goes through sendPost, which writes a form body inside the connection
 * setup hook. sendRequest returns the response lines joined together on a 2xx status and an empty
 * string on any other status or IOException, so callers see such failures only as an empty result.
 */
package com.sohu.scadsdk.networkservice

import com.sohu.scadsdk.utils.EmptyUtils
import com.sohu.scadsdk.utils.UrlUtils
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

class SohuHttpProxy : IHttpInterface {

    override fun syncGet(url: String): String {
        return syncGet(url, null, null)
    }

    override fun syncGet(url: String, params: Map<String, String>?): String {
        return syncGet(url, params, null)
    }

    override fun syncGet(url: String, params: Map<String, String>?, headers: Map<String, String>?): String {
        return get(url, params, headers)
    }

    fun get(urlStr: String, params: Map<String, String>?, headers: Map<String, String>?): String {
        var url = urlStr
        // All whitespace is removed from the base URL before params are appended, so the params
        // are not touched by this stripping.
        url = url.replace(Regex(" "), "")
        url = url.replace(Regex("\\r|\\n|\\s"), "")
        // URLEncoder turns the brackets into %5B and %5D.
        url = url.replace(Regex("\\["), URLEncoder.encode("[", "utf-8"))
        url = url.replace(Regex("\\]"), URLEncoder.encode("]", "utf-8"))
        url = UrlUtils.makeUrlString(url, params)
        return sendRequest("GET", url, headers)
    }

    override fun syncPost(url: String, params: Map<String, String>?): String {
        return sendPost(url, params)
    }

    override fun asyncGet(url: String, callback: HttpCallback<String>?) {
        asyncGet(url, null, callback)
    }

    override fun asyncGet(url: String, params: Map<String, String>?, callback: HttpCallback<String>?) {
        asyncGet(url, params, null, callback)
    }

    override fun asyncGet(
        url: String, params: Map<String, String>?,
        headers: Map<String, String>?, callback: HttpCallback<String>?
    ) {
        // Runs on the caller's thread; an empty body from a failed status, an IOException or an
        // empty 2xx reply all go to onError.
        var body = get(url, params, headers)
        if (!EmptyUtils.isEmpty(body)) {
            callback?.onSuccess(body)
        } else {
            callback?.onError(HttpError())
        }
    }


    private fun sendPost(url: String, params: Map<String, String>?): String {
        // The hook runs after headers are set and before getResponseCode, so the body is written
        // before the request is sent.
        return sendRequest("POST", url, null) { connection ->
            connection.doOutput = true
            // Write post body content to output stream
            DataOutputStream(connection.getOutputStream()).use { outputStream ->
                outputStream.writeBytes(UrlUtils.makeBodyString(params))
                outputStream.flush()
            }
        }
    }

    private fun sendRequest(
        method: String, url: String, headers: Map<String, String>?, init: ((HttpURLConnection) -> Unit)? = null):
            String {
        val sb = StringBuilder()
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestMethod(method.uppercase(Locale.getDefault()))
            connection.setConnectTimeout(5000)
            connection.setReadTimeout(30000)

            // Set request headers if any
            if (!EmptyUtils.isEmpty(headers)) {
                for (entry in headers!!.entries) {
                    connection.setRequestProperty(entry.key, entry.value)
                }
            }

            init?.invoke(connection)

            val responseCode = connection.getResponseCode()
            if (responseCode in 200..299) {
                BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                    var line: String?
                    while ((reader.readLine().also { line = it }) != null) {
                        // readLine drops line terminators, so multi-line bodies come back joined
                        // without separators.
                        sb.append(line)
                    }
                }
            } else {
                println("HTTP ${method.uppercase(Locale.getDefault())} request failed with response code: $responseCode")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on success, error status and IOException alike.
            connection?.disconnect()
        }

        return sb.toString()
    }
}
