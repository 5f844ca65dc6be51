/*
 * Fetches share QR code URLs for a rate topic and stores them on the share request.
 * executeShareStep sends the signed request built by getQrcodeRequest, copies each returned URL
 * into shareH5Url or shareMiniUrl by type, then calls onNextStep; a non-ok status or network error
 * ends the chain through onComplete with qrcodeError.
 */
package hy.sohu.com.app.circle.rate.share.step

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareRequest
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResponse

class RateTopicShareQrCodeStep:ShareQrCodeStep() {

    /**
     * Returns null at once, because the result arrives later through onNextStep or onComplete in
     * the subscription callbacks.
     */
    override fun executeShareStep(params: ShareRequest): ShareResponse? {
        CommonRepository<QrCodeUrlListResp>()
            .fromObservable(
                NetManager.getCircleApi()
                    .getShareQrCodeUrl(BaseRequest.getBaseHeader(), getQrcodeRequest(params).makeSignMap())
            )
            .subscribeWithError({
                if (it.isStatusOk() && it.data != null){
                    it.data?.let {
                        // A null or empty list skips the copying, but onNextStep still runs, so
                        // the chain goes on with no QR URLs set.
                        it.qrCodeUrlList?.takeIf { list ->
                            list.size > 0
                        }?.forEach { itr ->
                            when(itr.qrcodeType){
                                // Entries whose type matches neither constant are ignored.
                                QR_CODE_H5 -> params.shareH5Url = itr.qrCodeUrl
                                QR_CODE_MINI ->  params.shareMiniUrl = itr.qrCodeUrl
                            }
                        }
                        onNextStep(params)
                    }
                } else {
                    ShareResponse().let { resp ->
                        resp.state = resp.ErrorCode().qrcodeError
                        onComplete(params, resp)
                    }
                }
            }, {
                // A network or parsing failure takes the same error path as a non-ok response.
                ShareResponse().let { resp ->
                    resp.state = resp.ErrorCode().qrcodeError
                   onComplete(params, resp)
                }
            })
        return null
    }

    /**
     * Asks for two codes in one request: an H5 code keyed by circle and theme id, and a
     * mini-program code carrying the same ids in its scene string.
     */
    override fun getQrcodeRequest(params: ShareRequest): ShareQrRequest {
        val req = ShareQrRequest()
        val qr = ShareQrRequest.QrCodeParam()
        val c = ShareQrRequest.H5QrCodeParam()
        qr.h5_type = 8
        qr.qrcode_type = QR_CODE_H5
        c.circle_id = params.circleId
        // A missing rate topic sends an empty theme id instead of failing.
        c.theme_id = params.rateTopic?.themeId ?: ""
        qr.container_h5 = c
        req.requestParams.add(qr)

        val qr2 = ShareQrRequest.QrCodeParam()
        val c2 = ShareQrRequest.MiniQrCodeParam()
        qr2.qrcode_type = QR_CODE_MINI
        // With circleId "c1" and themeId "t2" this gives
        // "?navigateTo=10&circleId=c1&scoreThemeId=t2&sectionType=5&sourcePlatform=HUYOU_APP".
        var scene = StringBuilder()
            .append("?navigateTo=10")
            .append("&circleId=" + params.circleId)
            .append("&scoreThemeId=" + (params.rateTopic?.themeId ?: ""))
            .append("&sectionType=5")
            .append("&sourcePlatform=HUYOU_APP")
            .toString()

        c2.check_path = false
        c2.page = "pages/circle/detail"
        c2.scene = scene
        qr2.container_mini = c2
        req.requestParams.add(qr2)
        return req
    }
}
