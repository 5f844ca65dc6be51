/*
 * Builds the share QR-code request for an errand order. It adds one code parameter of the step's
 * mini type, pointing at the mini-program page pages/errand/detail. Its scene query carries the
 * order id and, when present, the circle id.
 */
package unnamed;

import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep;

public final class ErrandQrShareBuilder extends ShareQrCodeStep {
    @Override
    public ShareQrRequest createQrRequest(ShareController nc) {
        // The controller must be an ErrandOrderParam; any other ShareController fails this cast.
        return this.buildRequest((ErrandOrderParam) nc);
    }

    public ShareQrRequest buildRequest(ErrandOrderParam controller) {
        ShareQrRequest request = new ShareQrRequest();
        ShareQrRequest.QrCodeParam qrCodeParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.MiniQrCodeParam qCodeParam = new ShareQrRequest.MiniQrCodeParam();
        qrCodeParam.qrcode_type = getMiniType();

        StringBuilder scene = new StringBuilder();
        scene.append("?sourceClick=SC_SCAN_QRCODE&sourcePlatform=HUYOU_APP");
        OrderDetailBean orderDetail = controller.getOrderDetail();
        // With no order detail the literal text null is appended, so the scene then ends in
        // &orderId=null.
        scene.append("&orderId=" + (orderDetail != null ? orderDetail.getOrderId() : null));
        OrderDetailBean detail = controller.getOrderDetail();
        ErrandGoodsDetail goodsInfo = detail != null ? detail.getGoodsInfo() : null;
        String circleId = goodsInfo != null ? goodsInfo.getCircleId() : null;
        // The circle id is added only when non-empty; for order 42 in circle 7 the scene becomes
        // ?sourceClick=SC_SCAN_QRCODE&sourcePlatform=HUYOU_APP&orderId=42&circleId=7.
        if (circleId != null && circleId.length() != 0) {
            OrderDetailBean currentDetail = controller.getOrderDetail();
            ErrandGoodsDetail currentGoods = currentDetail != null ? currentDetail.getGoodsInfo() : null;
            scene.append("&circleId=" + (currentGoods != null ? currentGoods.getCircleId() : null));
        }
        qCodeParam.check_path = false;
        qCodeParam.page = "pages/errand/detail";
        qCodeParam.scene = scene.toString();

        qrCodeParam.container_mini = qCodeParam;
        request.requestParams.add(qrCodeParam);
        return request;
    }

}
