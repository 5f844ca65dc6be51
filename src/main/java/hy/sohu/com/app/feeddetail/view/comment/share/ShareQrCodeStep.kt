/*
 * Fetches share QR code URLs from the server as one step of the share chain. getQrcodeRequest asks
 * for two codes, an h5 one and a mini one, both tied to the feed id. The reply's entries are
 * sorted by type into shareH5Url and shareMiniUrl, and then the next step runs. A non-ok status,
 * null data or a network error reports qrcodeError through onComplete instead, which stops the
 * chain.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.timeline.util.FeedBeanHelper
import unnamed.Logger2
open class ShareQrCodeStep : CommonShare() {
    private val TAG = "ShareQrCodeStep"

    val QR_CODE_H5 = "h5"
    val QR_CODE_MINI = "mini"

    override fun executeShareStep(params: ShareRequest): ShareResponse? {
        val repository = CommonRepository<BaseResponse<QrCodeUrlListResp>>()
        val observable = NetManager.getCircleApi().getShareQrCode(
            BaseRequest.getBaseHeader(),
            getQrcodeRequest(params).makeSignMap()
        )
        repository.bindObservable(observable).subscribeResult(
            {
                if (it.isStatusOk() && it.data != null) {
                    val qrCodeUrlList = it.data?.qrCodeUrlList
                    // A null or empty list is not treated as an error: the next step still runs
                    // and both URLs keep their earlier values.
                    qrCodeUrlList?.let { list ->
                        if (list.size > 0) {
                            list.forEach {
                                // Entries of any other type are ignored, and if one type appears
                                // twice the later URL wins.
                                when (it.qrcodeType) {
                                    QR_CODE_H5 -> {
                                        params.shareH5Url = it.qrCodeUrl
                                    }
                                    QR_CODE_MINI -> {
                                        params.shareMiniUrl = it.qrCodeUrl
                                    }
                                }
                            }

                        }
                    }
                    onNextStep(params)
                } else {
                    val shareResponse = ShareResponse()
                    shareResponse.state = shareResponse.ErrorCode().qrcodeError
                    onComplete(params, shareResponse)
                }
            },
            {
                Logger2.debug(TAG, "executeShareStep: ")
                val shareResponse = ShareResponse()
                shareResponse.state = shareResponse.ErrorCode().qrcodeError
                onComplete(params, shareResponse)
            }
        )
        // Returns null; the outcome arrives later through onNextStep or onComplete, once the
        // request finishes.
        return null
    }

    /**
     * Open so subclasses can change what is requested. The default adds the h5 entry first and the
     * mini entry second, and both use the same feed id.
     */
    open fun getQrcodeRequest(params: ShareRequest): ShareQrRequest {
        val request = ShareQrRequest()

        val codeParam = ShareQrRequest.QrCodeParam()
        val h5Param = ShareQrRequest.H5QrCodeParam()

        codeParam.h5_type = 7
        codeParam.qrcode_type = QR_CODE_H5
        h5Param.comment_id = params.commentBean?.commentId
        val feedId = FeedBeanHelper.getFeedId(params.feedBean)
        h5Param.feed_id = feedId
        codeParam.container_h5 = h5Param
        request.requestParams.add(codeParam)

        val mini_codeParam = ShareQrRequest.QrCodeParam()
        val mimiParam = ShareQrRequest.MiniQrCodeParam()
        mini_codeParam.qrcode_type = QR_CODE_MINI
        mimiParam.check_path = false
        mimiParam.page = "pages/feed/detail"
        // The feed id goes into the scene as a query, so feed id 123 gives
        // "?feedId=123&sourcePlatform=HUYOU_APP".
        mimiParam.scene = "?feedId=$feedId&sourcePlatform=HUYOU_APP"
        mini_codeParam.container_mini = mimiParam
        request.requestParams.add(mini_codeParam)
        return request
    }
}
