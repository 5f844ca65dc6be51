package hy.sohu.com.app.common.base.repository

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable

/**
 * Turns server responses and transport errors into the BaseResponse a page reads: isSuccessful,
 * and on failure a ResponseThrowable with the code the page shows its state by.
 */
object RepositoryResultUtil {

    /** Marks the response successful, or, when checkStatus and its status isn't OK, failed with that status. */
    @JvmStatic
    fun <D> success(response: BaseResponse<D>, checkStatus: Boolean): BaseResponse<D> {
        if (!checkStatus || response.isStatusOk) {
            response.isSuccessful = true
        } else {
            response.isSuccessful = false
            response.responseThrowable = ResponseThrowable(response.status, response.showMessage)
        }
        return response
    }

    @JvmStatic
    fun <D> convertResponse(response: BaseResponse<D>, checkStatus: Boolean) = success(response, checkStatus)

    @JvmStatic
    fun <D> handleResponse(response: BaseResponse<D>, checkStatus: Boolean) = success(response, checkStatus)

    /** A failed response for a transport error. */
    @JvmStatic
    fun <D> error(e: Throwable): BaseResponse<D> {
        @Suppress("UNCHECKED_CAST")
        return ResponseHandler.errorToFailedResponse(e) as BaseResponse<D>
    }

    @JvmStatic
    fun <D> convertError(e: Throwable): BaseResponse<D> = error(e)

    /** The same failed response, for callers that name the whole response type. */
    @JvmStatic
    fun <R : BaseResponse<*>> handleError(e: Throwable): R {
        @Suppress("UNCHECKED_CAST")
        return ResponseHandler.errorToFailedResponse(e) as R
    }

    /** Makes a successful response fail with what a data check found. */
    @JvmStatic
    fun <D> applyResult(response: BaseResponse<D>, result: DataResult): BaseResponse<D> {
        response.isSuccessful = false
        response.status = result.code
        response.responseThrowable = ResponseThrowable(result.code, result.message)
        return response
    }

    @JvmStatic
    fun <D> handleError(e: Throwable, callBack: BaseRepository.RepoCallback<BaseResponse<D>>?) {
        callBack?.onError(e)
    }

    /**
     * Hands the response to the callback: a status that isn't OK (when checkStatus) or a check
     * that returns a DataResult ends in onFailure, anything else in onSuccess.
     */
    @JvmStatic
    @JvmOverloads
    fun <D> handleResponse(
        response: BaseResponse<D>,
        callBack: BaseRepository.RepoCallback<BaseResponse<D>>?,
        check: ((BaseResponse<D>) -> DataResult?)? = null,
        checkStatus: Boolean = true
    ) {
        success(response, checkStatus)
        if (!response.isSuccessful) {
            callBack?.onFailure(response.status, response.showMessage)
            return
        }
        val result = check?.invoke(response)
        if (result != null) {
            applyResult(response, result)
            callBack?.onFailure(result.code, result.message)
            return
        }
        callBack?.onSuccess(response)
    }

    /** As handleResponse; a response whose status the caller accepts (acceptStatus) skips the status check. */
    @JvmStatic
    @JvmOverloads
    fun <D> handleResult(
        response: BaseResponse<D>,
        callBack: BaseRepository.RepoCallback<BaseResponse<D>>?,
        check: ((BaseResponse<D>) -> DataResult?)? = null,
        acceptStatus: Boolean = false
    ) = handleResponse(response, callBack, check, !acceptStatus)
}
