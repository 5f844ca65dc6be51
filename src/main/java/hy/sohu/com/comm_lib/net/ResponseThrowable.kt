/*
 * Carries a failure as an integer code plus the underlying cause. The two-argument constructor
 * records an app-level error that is not a network error. The throwable constructor marks a
 * network error, logs it and maps the exception class to a negative code. The remaining methods
 * read the HTTP status from the cause when it is a retrofit HttpException.
 */
package hy.sohu.com.comm_lib.net

import unnamed.Logger2
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

class ResponseThrowable : Throwable {
    var errorCode = -1
    var isNetError = false

    constructor(errorCode: Int, msg: String) : super(msg?:"") {
        this.errorCode = errorCode
        isNetError = false
    }

    constructor(e: Throwable?) : super(e?.toString(), e) {
        e?.printStackTrace()
        Logger2.e("mireth", "onError cause :" + e)
        isNetError =true
        // HttpException gives -3, unknown host or connection failure gives -2, either timeout type
        // gives -4, and an SSL handshake failure gives -5. Any other type, including null, keeps
        // -1 while isNetError stays true; for example, SocketTimeoutException yields -4.
        when (e) {
            is HttpException -> {
                errorCode = -3
            }
            is UnknownHostException, is ConnectException ->  {
                errorCode = -2
            }
            is java.util.concurrent.TimeoutException,is SocketTimeoutException ->  {
                errorCode = -4
            }
            is SSLHandshakeException ->
            {
                errorCode = -5
            }

        }
    }

    /**
     * Returns the real status, such as 404, whereas errorCode for the same error is -3.
     */
    fun getHttpCode():Int{
        return if(isHttpException()){
            (cause as HttpException).code()
        }else{
            -1
        }
    }

    /**
     * Each isCode method returns false unless the cause is an HttpException, so a non-HTTP error
     * belongs to no class.
     */
    fun isCode_1xx():Boolean{
        var ret = false
        if(isHttpException()){
            val code = (cause as HttpException).code()
            ret = code in 100..199
        }
        return ret
    }

    fun isCode_2xx():Boolean{
        var ret = false
        if(isHttpException()){
            val code = (cause as HttpException).code()
            ret = code in 200..299
        }
        return ret
    }

    fun isCode_3xx():Boolean{
        var ret = false
        if(isHttpException()){
            val code = (cause as HttpException).code()
            ret = code in 300..399
        }
        return ret
    }

    fun isCode_4xx():Boolean{
        var ret = false
        if(isHttpException()){
            val code = (cause as HttpException).code()
            ret = code in 400..499
        }
        return ret
    }

    fun isCode_5xx():Boolean{
        var ret = false
        if(isHttpException()){
            val code = (cause as HttpException).code()
            ret = code in 500..599
        }
        return ret
    }

    /**
     * Errors built with the code-and-message constructor have no cause, so they always return
     * false here.
     */
    fun isHttpException():Boolean{
        return if(cause == null){
            false
        }else{
            cause is HttpException
        }
    }
}
