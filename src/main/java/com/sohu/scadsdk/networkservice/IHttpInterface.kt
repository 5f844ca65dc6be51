/*
 * Contract for an HTTP client. Synchronous GETs and a POST return the response as a string, and
 * asynchronous GETs report through an HttpCallback. Each can take parameter and header maps.
 */
package com.sohu.scadsdk.networkservice

interface IHttpInterface {
    fun asyncGet(url: String, callback: HttpCallback<String?>)
    fun syncGet(url: String): String

    fun syncPost(url: String, params: Map<String, String>): String

    fun asyncGet(url: String, params: Map<String, String>, callback: HttpCallback<String?>)

    fun asyncGet(
        url: String, params: Map<String, String>,
        headers: Map<String, String>, callback: HttpCallback<String?>
    )

    fun syncGet(url: String, params: Map<String, String>): String

    fun syncGet(
        url: String, params: Map<String, String>,
        headers: Map<String, String>
    ): String
}
