/*
 * Fetches shareable QR code URLs for a rated object as one step of a share chain. getQrcodeRequest
 * builds one H5 entry and one mini-program entry, both keyed by the share's circle, theme and
 * object ids. executeShareStep sends that request signed, stores the returned URLs on the
 * ShareRequest by QR type and hands it to onNextStep. When no usable response arrives, the chain
 * ends through onComplete with a QR code error state.
 */
package hy.sohu.com.app.circle.rate.share.step

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareRequest
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResponse

class RateObjectShareQrCodeStep : ShareQrCodeStep() {
    override fun executeShareStep(params: ShareRequest): ShareResponse? {
        CommonRepository<BaseResponse<QrCodeUrlListResp>>()
            .fromObservable(NetManager.getCircleApi().getShareQrCode(BaseRequest.getBaseHeader(),
                getQrcodeRequest(params).makeSignMap()
            ))
            .subscribeWithCallbacks({
                // A non-OK status and a null data object both take the error branch; an OK
                // response whose list is null or empty still goes on to the next step with no URLs
                // set.
                if (it.isStatusOk() && it.data != null) {
                    it.data?.let { data ->
                        data.qrCodeUrlList?.takeIf { list ->
                            list.size > 0
                        }?.let { list ->
                            list.forEach { item: QrCodeUrlListResp.QrCodeUrl ->
                                when (item.qrcodeType) {
                                    // Entries are matched against the same type constants used in
                                    // getQrcodeRequest; other types are ignored, and a later entry
                                    // of the same type overwrites the earlier URL.
                                    QR_CODE_H5 -> {
                                        params.setShareH5Url(item.qrCodeUrl)
                                    }

                                    QR_CODE_MINI -> {
                                        params.setShareMiniUrl(item.qrCodeUrl)
                                    }

                                    else -> {
                                    }
                                }
                            }
                        }

                        onNextStep(params)
                    }
                } else {
                    val response = ShareResponse()
                    response.state = response.ErrorCode().qrcodeError
                    onComplete(params, response)
                }
            }, {
                // Network or subscription errors produce the same qrcodeError state as a failed
                // status.
                val response = ShareResponse()
                response.state = response.ErrorCode().qrcodeError
                //二维码请求失败，状态设为二维码错误
                onComplete(params, response)
            })
        // Null is returned at once because the outcome is reported later through onNextStep or
        // onComplete.
        return null
    }

    override fun getQrcodeRequest(params: ShareRequest): ShareQrRequest {
        val request = ShareQrRequest()
        request.requestParams.let {
            val h5Param = ShareQrRequest.QrCodeParam()
            val h5Container = ShareQrRequest.H5QrCodeParam()
            h5Param.h5_type = 9
            h5Param.qrcode_type = QR_CODE_H5
            h5Container.circle_id = params.getCircleId()
            h5Container.theme_id = params.getThemeId()
            // A missing share object or object bean gives an empty object id rather than null; the
            // mini scene string uses the same fallback.
            h5Container.object_id = params.getRateObjectShare()?.objectBean?.objectId ?: ""
            h5Param.container_h5 = h5Container
            it.add(h5Param)
        }

        val miniParam = ShareQrRequest.QrCodeParam()
        val miniContainer = ShareQrRequest.MiniQrCodeParam()
        miniParam.qrcode_type = QR_CODE_MINI

        // Values are joined without encoding. For circle c1, theme t2 and object o3 this gives
        // "?navigateTo=11&circleId=c1&scoreThemeId=t2&scoreObjectId=o3&sectionType=5&sourcePlatform=…".
        val u = "?navigateTo=11" +
                "&circleId=" + params.getCircleId() +
                "&scoreThemeId=" + params.getThemeId() +
                "&scoreObjectId=" + (params.getRateObjectShare()?.objectBean?.objectId ?: "") +
                "&sectionType=5" +
                "&sourcePlatform=HUYOU_APP"
        miniContainer.check_path = false
        miniContainer.page = "pages/circle/detail"
        miniContainer.scene = u
        miniParam.container_mini = miniContainer
        request.requestParams.add(miniParam)
        return request
    }
}
