/*
 * Share step that fetches H5 and mini-program QR code URLs for a rating topic, stores them on the
 * RateShareModel and passes the model to the next step. createShare only starts an asynchronous
 * request and returns null; the outcome arrives later through onQrCodesLoaded or onQrCodesFailed.
 * buildQrRequest produces two request entries, H5 first and mini-program second, and both carry
 * the share title as circle id and the topic's theme id.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class QrCodeShareOperation extends ShareQrCodeStep {



    /**
     * onQrCodeReady is called only for an OK response with data, even when the list is null or
     * empty. Otherwise a failure is reported as in onQrCodesFailed.
     */
    public static Unit onQrCodesLoaded(QrCodeShareOperation qrCodeShareOperation, RateShareModel shareController, BaseResponse response) {

        // getClass() throws on a null response before any field is read.
        response.getClass();
        if (response.isStatusOk()) {   // status ok
            Object data = response.data;
            if (data != null) {   // body present
                // The body is assumed to be a QrCodeUrlListResp; any other type throws
                // ClassCastException.
                List<QrCodeUrlListResp.QrCodeUrl> qrList = ((QrCodeUrlListResp) data).getQrCodeUrlList();
                if (qrList != null) {
                    // An empty list is turned into null, so the matching loop runs only for a
                    // non-empty list.
                    if (qrList.size() <= 0) {
                        qrList = null;
                    }

                    if (qrList != null) {
                        for (QrCodeUrlListResp.QrCodeUrl it : qrList) {
                            String type = it.getQrcodeType();
                            String typeH5 = qrCodeShareOperation.getH5Type();
                            // Entries are matched by QR code type, and entries of other types are
                            // ignored; when two entries share a type, the later URL overwrites the
                            // earlier one.
                            if (Intrinsics.areEqual(type, typeH5)) {
                                shareController.setShareH5Url(it.getQrCodeUrl());
                            } else if (Intrinsics.areEqual(type, qrCodeShareOperation.getMiniType())) {
                                shareController.setShareMiniUrl(it.getQrCodeUrl());
                            }
                        }
                    }
                }

                // The next step receives the model whether or not any URL was set.
                qrCodeShareOperation.passToNext(shareController);
                return Unit.INSTANCE;
            }
        }

        // Reached for a status that is not OK, or for an OK status with no body.
        return onQrCodesFailed(qrCodeShareOperation, shareController, response);
    }

    public static Unit onQrCodesFailed(QrCodeShareOperation qrCodeShareOperation, RateShareModel shareController, BaseResponse it) {
         // The response is only null-checked here; its content plays no part in the failure
         // result.
         it.getClass();

        ShareResult result = new ShareResult();
        result.setCode(result.new ShareErrorCodes().getCodeThree());

        // The failure goes to performShare with the error result instead of passToNext.
        qrCodeShareOperation.performShare(shareController, result);
        return Unit.INSTANCE;
    }

    @Override
    public ShareResult createShare(ShareController shareController) {
        // The caller must pass a RateShareModel, or the cast throws ClassCastException.
        RateShareModel model = (RateShareModel) shareController;
        return  fetchQrCodes(model);
    }

    @Override
    public ShareQrRequest createQrRequest(ShareController shareController) {
        RateShareModel model = (RateShareModel) shareController;
        return buildQrRequest(model);
    }

    public ShareResult fetchQrCodes(final RateShareModel shareController) {

        shareController.getClass();
        // The two maps of the pair become the two map arguments of getQrCodeUrlList, in the same
        // order.
        Pair qrCodeParams = this.buildQrRequest(shareController).makeParams();

        CommonRepository apiRequest = (CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getCircleActivityApi().getQrCodeUrlList((Map) qrCodeParams.getFirst(), (Map) qrCodeParams.getSecond()));

        // Success and failure both go to the static handlers; the third handler is left null.
        apiRequest.subscribeWithHandlers(
                result -> onQrCodesLoaded(QrCodeShareOperation.this, shareController, (BaseResponse) result),
                result -> onQrCodesFailed(QrCodeShareOperation.this, shareController, (BaseResponse) result),
                null);

        // Always null, because the real result is delivered asynchronously through the handlers
        // above.
        return null;
    }

    public ShareQrRequest buildQrRequest(RateShareModel shareController) {

        shareController.getClass();

        ShareQrRequest qrCodeRequest = new ShareQrRequest();

        ShareQrRequest.QrCodeParam h5CodeParam = new ShareQrRequest.QrCodeParam();

        ShareQrRequest.H5QrCodeParam h5 = new ShareQrRequest.H5QrCodeParam();

        h5CodeParam.h5_type = 8;
        h5CodeParam.qrcode_type = getH5Type();

        h5.circle_id = shareController.getShareTitle();
        RateTopicBean topic = shareController.getTopic();
        // A missing topic or theme id is sent as an empty string.
        String themeId = topic != null ? topic.getThemeId() : null;

        if(themeId == null) themeId = "";
        h5.theme_id = themeId;

        h5CodeParam.container_h5 = h5;
        qrCodeRequest.requestParams.add(h5CodeParam);

        ShareQrRequest.QrCodeParam miniCodeParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.MiniQrCodeParam miniParam = new ShareQrRequest.MiniQrCodeParam();

        miniCodeParam.qrcode_type = getMiniType();

        // With title c1 and theme t2, the scene is
        // "?navigateTo=10&circleId=c1&scoreThemeId=t2&sectionType=5&sourcePlatform=…".
        StringBuilder sceneBuilder = (new StringBuilder()).append("?navigateTo=10").append("&circleId=" + shareController.getShareTitle());
        topic = shareController.getTopic();

        // A missing topic or theme id is sent as an empty string here too.
        sceneBuilder = sceneBuilder.append("&scoreThemeId=" + (topic != null && topic.getThemeId() != null ? topic.getThemeId() : "")).append("&sectionType=5&sourcePlatform=HUYOU_APP");

        miniParam.check_path = false;
        miniParam.page = "pages/circle/detail";
        miniParam.scene = sceneBuilder.toString();
        miniCodeParam.container_mini = miniParam;

        // The H5 entry is always first in requestParams, followed by the mini-program entry.
        qrCodeRequest.requestParams.add(miniCodeParam);

        return qrCodeRequest;

    }



}
