/*
 * Singleton exposing the IHttpInterface calls, each forwarded unchanged to one SohuHttpProxy
 * created when the object is first used. Synchronous methods return whatever string the proxy
 * returns. Asynchronous ones pass the callback straight through, so results and errors arrive
 * however the proxy delivers them.
 */
package com.sohu.scadsdk.networkservice

object AdHttpManager : IHttpInterface {
    /**
     * One proxy for the process, shared by every delegating method.
     */
    private val  httpInterface : IHttpInterface = SohuHttpProxy()

    override fun asyncGet(url: String, callback: HttpCallback<String>?) {
        httpInterface.asyncGet(url,callback)
    }

    override fun syncGet(url: String): String {
        return httpInterface.syncGet(url)
    }

    override fun syncPost(url: String, params: Map<String, String>?): String {
        return httpInterface.syncPost(url,params)
    }

    override fun asyncGet(url: String, params: Map<String, String>?,
        callback: HttpCallback<String>?
    ) {
        httpInterface.asyncGet(url,params,callback)
    }

    override fun asyncGet(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String>?,
        callback: HttpCallback<String>?
    ) {
        httpInterface.asyncGet(url,params,headers,callback)
    }

    override fun syncGet(url: String, params: Map<String, String>?): String {
        return httpInterface.syncGet(url,params)
    }

    override fun syncGet(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String>?
    ): String {
        return httpInterface.syncGet(url,params,headers)
    }

}
