/*
 * Builds the share pictures for a circle's rank list on top of HyBaseH5PictureGetter. startRequest
 * sends two signed screenshot submissions, an "h5" one and a "mini" one, and turns each response
 * into its request id. Once both succeed, it passes the ids in list order to the base class's
 * loadPictures; the first failure passes null instead. createRequest gives the base class a
 * deferred round-picture call for one request id. Both steps use roundIndex.
 */
package hy.sohu.com.app.circle.view.utils

import hy.sohu.com.app.common.base.repository.CommonRepository

import android.content.Context
import hy.sohu.com.app.circle.bean.RankScreenShotRequest
import hy.sohu.com.app.circle.bean.ScreenShotResp
import hy.sohu.com.app.circle.bean.ScreenShotRoundRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.qrcode.HyBaseH5PictureGetter
import hy.sohu.com.app.common.qrcode.bean.BaseShareRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import unnamed.ApiServiceLocator
import unnamed.Logger2
import unnamed.RequestSignUtil

/**
 *
 * Description: 排行榜专用生成Bitmap图片的工具类
 *
 */
class RankH5PictureGetter(
        private var context: Context,
        private var circleId: String
) : HyBaseH5PictureGetter(context, "", true) {

    /**
     * Sent as the round of both submissions and as the type of the round-picture request; nothing
     * in this class reassigns it.
     */
    private var roundIndex = 1

    /**
     * Sends one screenshot request per entry, "h5" then "mini"; each success stores its request id
     * in its entry's slot, and the first failure hands null to loadPictures.
     */
    override fun startRequest() {
        val pictures: MutableList<String> = mutableListOf()
        // Each id is stored at its request's position, so the ids stay in list order whichever
        // response comes back first.
        val slots = arrayOfNulls<String>(2)
        // Counts successes only. Because failures are not counted, a run with any failure never
        // reaches the success call.
        var doneCount = 0
        var failed = false
        val listLoadRequestData = listOf<BaseShareRequest>(
                RankScreenShotRequest(roundIndex, circleId, 1, 1, "h5"),
                RankScreenShotRequest(roundIndex, circleId, 2, 1, "mini")
        )
        val apiRequest = CommonRepository<Any?>()
        // Once every request has succeeded, pictures is passed on with the ids in list order.
        listLoadRequestData.forEachIndexed { index, _ ->
            val (headers, params) = RequestSignUtil.buildSignedParams(listLoadRequestData[index])
            val observable = ApiServiceLocator.getCircleApi().rankScreenSubmit(headers, params) as Observable<BaseResponse<Any?>>
            // toRequestId throws on a non-ok status, so a rejected submission does not count as a
            // success. The whole call is limited to 5000 ms.
            apiRequest.fromObservable(observable)
                    .mapOnScheduler { response: BaseResponse<*> -> toRequestId(response) }
                    .withTimeout(5000L)
                    .subscribeWithHandlers(
                            { response: BaseResponse<*> ->
                                Logger2.log("lh", "--------->onNext ")
                                // Here data is the request id that toRequestId copied out of the
                                // ScreenShotResp.
                                slots[index] = response.data!! as String
                                doneCount++
                                if (doneCount == listLoadRequestData.size && !failed) {
                                    // By this point both slots are filled; filterNotNull turns the
                                    // nullable array into a list of strings.
                                    pictures.addAll(slots.filterNotNull())
                                    super.loadPictures(pictures)
                                }
                            },
                            { response: BaseResponse<*> ->
                                Logger2.log("lh", "--------->onError " + response.message)
                                // Only the first failure passes null on.
                                if (!failed) {
                                    // The flag is set before the call, so any later error is
                                    // ignored.
                                    failed = true
                                    super.loadPictures(null)
                                }
                            }
                    )
        }
    }

    // Keeps the status and replaces the payload with the screenshot request id
    private fun toRequestId(response: BaseResponse<*>): BaseResponse<String?> {
        val result = BaseResponse<String?>()
        result.status = response.status
        // The status is copied first, but a non-ok status throws before any data is set.
        if (!response.isStatusOk()) {
            throw Exception("errorCode = " + response.status)
        }
        // A null payload, or a payload with no requestId, leaves data null.
        result.data = (response.data as ScreenShotResp?)?.requestId
        return result
    }

    private fun requestRound(roundIndex: Int, requestId: String): ObservableSource<out Any> {
        val (headers, params) = RequestSignUtil.buildSignedParams(ScreenShotRoundRequest(type = roundIndex, request_id = requestId))
        return ApiServiceLocator.getCircleApi().getRankRoundPIc(headers, params)
    }

    /**
     * Observable.defer delays signing and sending until each subscription, so every resubscription
     * makes a new signed request.
     */
    override fun createRequest(requestId: String): Observable<Any> {
        return Observable.defer {
            requestRound(roundIndex, requestId)
        }
    }

    /**
     * Marks value parameters that take one of the two constants below. SOURCE retention keeps it
     * in source only.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class CodeType {
        companion object {
            const val CODE_TYPE_APP = 1
            const val CODE_TYPE_QR = 2
        }
    }

}
