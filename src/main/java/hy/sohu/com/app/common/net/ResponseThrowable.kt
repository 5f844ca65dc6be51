/*
 * Wraps request failures in a throwable that carries an errorCode and an isNetError flag. The
 * cause constructor logs the cause and maps its type to a negative code. The (code, msg)
 * constructor stores a caller-supplied code as a non-network error. The HTTP helpers read the
 * status from the cause only when it is a retrofit HttpException, and otherwise return -1 or
 * false.
 */
package hy.sohu.com.app.common.net

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException
import unnamed.Logger2

class ResponseThrowable : Throwable {

    var isNetError = false
    var errorCode = -1
    /**
     * The first matching type wins. HttpException gives -3, ConnectException or
     * UnknownHostException gives -2, a timeout gives -4, SSLHandshakeException gives -5, and
     * anything else gives -1. A null cause still sets isNetError, with code -1 and a null message.
     */
    constructor(cause: Throwable?) : super(cause?.toString(),cause) {
        cause?.printStackTrace()
        Logger2.error("kami", "onError cause :$cause")
        isNetError = true
        errorCode = if (cause is HttpException) {
            -3
        } else if (cause is ConnectException || cause is UnknownHostException) {
            -2
        } else if (cause is TimeoutException || cause is SocketTimeoutException) {
            -4
        } else if (cause is SSLHandshakeException) {
            -5
        } else {
            -1
        }
    }

    /**
     * Here the cause stays null, so every HTTP helper below returns -1 or false for this kind of
     * error.
     */
    constructor(code: Int, msg: String) : super(msg) {
        errorCode = code
        isNetError = false
    }
    /**
     * Returns the response status of a wrapped HttpException, so a 404 gives 404. Any other cause
     * gives -1.
     */
    fun getHttpCode():Int {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            return httpCode
        }
        return -1
    }
    fun isCode_1xx():Boolean {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            // Each range is half-open, so 100 through 199 match here and 200 does not.
            if (httpCode>=100 && httpCode<200) {
                return true
            }
        }
        return false
    }
    fun isCode_2xx():Boolean {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            if (httpCode>=200 && httpCode<300) {
                return true
            }
        }
        return false
    }
    fun isCode_3xx():Boolean {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            if (httpCode>=300 && httpCode<400) {
                return true
            }
        }
        return false
    }
    /**
     * For example, 404 returns true and 500 returns false.
     */
    fun isCode_4xx():Boolean {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            if (httpCode>=400 && httpCode<500) {
                return true
            }
        }
        return false
    }
    fun isCode_5xx():Boolean {
        if(this.isHttpException()) {
            val httpException = this.cause as HttpException
            val httpCode = httpException.code()
            if (httpCode>=500 && httpCode<600) {
                return true
            }
        }
        return false
    }
    fun isHttpException():Boolean {
        if (cause == null) {
            return false
        }
        return cause is HttpException
    }
}
