/*
 * Share step that fetches QR code URLs from the circle API before the share goes on. A subclass
 * builds the ShareQrRequest, and its makeParams pair supplies the two query maps for
 * getShareQrCodeUrlList. On an OK response with data, each returned entry of type h5 or mini is
 * stored on the ShareController, and control passes to the next handler. A non-OK response,
 * missing data or a request error instead ends the chain with a ShareResult carrying code 1003.
 */
package hy.sohu.com.app.feeddetail.view.comment.share;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import unnamed.ApiServiceLocator;
import unnamed.Logger2;
import unnamed.ShareController;
import unnamed.ShareHandler;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import kotlin.Unit;

public abstract class ShareQrCodeStep extends ShareHandler {
    public final String logTag = "ShareQrCodeStep";
    public final String h5Type = "h5";
    public final String miniType = "mini";

    /**
     * Called at the start of each createShare; the maps from its makeParams become the request's
     * query parameters.
     */
    public abstract ShareQrRequest createQrRequest(ShareController shareController);

    public final String getH5Type() {
        return h5Type;
    }

    public final String getMiniType() {
        return miniType;
    }

    @Override
    public ShareResult createShare(final ShareController shareController) {
        ShareQrRequest request = createQrRequest(shareController);
        Pair<Map<String, Object>, Map<String, Object>> baseQueryMap = request.makeParams();
        ((CommonRepository) new CommonRepository()
                .fromObservable(ApiServiceLocator.getCircleApi().getShareQrCodeUrlList(baseQueryMap.getFirst(), baseQueryMap.getSecond()))).subscribeWithHandlers(result -> {
            BaseResponse baseResponse = (BaseResponse) result;
            if (baseResponse.isStatusOk() && baseResponse.data != null) {
                QrCodeUrlListResp qrCodeUrlListResp = (QrCodeUrlListResp) baseResponse.data;
                List<QrCodeUrlListResp.QrCodeUrl> qrCodeUrlList = qrCodeUrlListResp.getQrCodeUrlList();
                if (qrCodeUrlList != null) {
                    // An empty list is treated like a missing one, so the loop is skipped and no
                    // URL is set.
                    if (qrCodeUrlList.size() <= 0) {
                        qrCodeUrlList = null;
                    }
                    if (qrCodeUrlList != null) {
                        for (QrCodeUrlListResp.QrCodeUrl qrCodeUrl : qrCodeUrlList) {
                            String qrCodeType = qrCodeUrl.getQrcodeType();
                            // Types other than h5 and mini are ignored; if several entries share a
                            // type, the last one's URL is the one kept on the controller.
                            if (StringUtils2.areEqual(qrCodeType, h5Type)){
                                shareController.setShareH5Url(qrCodeUrl.getQrCodeUrl());
                            }
                            else if (StringUtils2.areEqual(qrCodeType, miniType)){
                                shareController.setShareMiniUrl(qrCodeUrl.getQrCodeUrl());
                            }
                        }
                    }
                }

                // Reached even when no URL was found, so later steps can see unset H5 and mini
                // URLs.
                passToNext(shareController);
            } else {
                ShareResult shareResult = new ShareResult();
                shareResult.setCode(shareResult.new ShareErrorCodes().getCodeThree());
                performShare(shareController, shareResult);
            }
            return Unit.INSTANCE;
        }, result -> {
            Logger2.error(logTag, "executeShareStep: ");
            ShareResult shareResult = new ShareResult();
            shareResult.setCode(shareResult.new ShareErrorCodes().getCodeThree());
            performShare(shareController, shareResult);
            return Unit.INSTANCE;
        }, null);
        // The outcome arrives later through the callbacks above, so nothing is returned
        // synchronously.
        return null;
    }
}
