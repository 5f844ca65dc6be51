/*
 * A share step for RateShareModel that fetches QR-code URLs before sharing. buildQrRequest
 * assembles two parameters, one for H5 and one for the mini program, from the model's title, link
 * and object id. loadShareView sends them through the circle activity API and returns at once, so
 * the outcome arrives later. On a good response, onQrCodeLoaded copies the URLs whose type matches
 * into the model and passes the model to the next step. On a failed or bad response,
 * onQrCodeFailed sends performShare a result carrying the getCodeThree error code.
 */
package unnamed;

import androidx.annotation.NonNull;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectShareBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.comm_lib.utils.StringUtils2;

public final class ShareQrCodePresenter extends ShareQrCodeStep {

    /**
     * Returns kotlin Unit so the method can serve as the result of a callback lambda.
     */
    public static Unit onQrCodeFailed(ShareQrCodePresenter presenter, RateShareModel model, BaseResponse response) {
        ShareResult result = new ShareResult();
        // ShareErrorCodes is an inner class, so it needs an enclosing ShareResult instance to be
        // created.
        result.setCode(result.new ShareErrorCodes().getCodeThree());
        presenter.performShare(model, result);
        return Unit.INSTANCE;
    }

    /**
     * onQrCodeReady runs only when the status is OK and data is non-null. Otherwise a failure is
     * dispatched as in onQrCodeFailed. An empty or null list still reaches onQrCodeReady, with
     * the model's urls left as they were.
     */
    public static Unit onQrCodeLoaded(ShareQrCodePresenter presenter, RateShareModel model, BaseResponse response) {
        if (response.isStatusOk()) {
            Object data = response.data;
            if (data != null) {
                // Assumes data is a QrCodeUrlListResp; any other type throws a ClassCastException.
                List<QrCodeUrlListResp.QrCodeUrl> qrCodeUrlList = ((QrCodeUrlListResp) data).getQrCodeUrlList();
                if (qrCodeUrlList != null && qrCodeUrlList.size() > 0) {
                    // match each returned url to the h5 or mini program type
                    for (QrCodeUrlListResp.QrCodeUrl url : qrCodeUrlList) {
                        String qrcodeType = url.getQrcodeType();
                        // The continue skips the mini check, so if both types are equal only the
                        // H5 URL is set. A later entry of the same type overwrites an earlier one.
                        if (StringUtils2.areEqual(qrcodeType, presenter.getH5Type())) {
                            model.setShareH5Url(url.getQrCodeUrl());
                            continue;
                        }
                        if (StringUtils2.areEqual(qrcodeType, presenter.getMiniType())) {
                            model.setShareMiniUrl(url.getQrCodeUrl());
                        }
                    }
                }
                presenter.passToNext(model);
                return Unit.INSTANCE;
            }
        }
        return onQrCodeFailed(presenter, model, response);
    }

    @Override
    public ShareResult createShare(@NonNull ShareController model) {
        // Throws a ClassCastException for any controller that is not a RateShareModel.
        return loadShareView((RateShareModel) model);
    }

    @Override
    public ShareQrRequest createQrRequest(@NonNull ShareController model) {
        return buildQrRequest((RateShareModel) model);
    }

    public ShareResult loadShareView(@NonNull RateShareModel model) {
        // makeParams returns two maps, which are passed in order as the API call's two arguments.
        Pair<Map<String, Object>, Map<String, Object>> params = buildQrRequest(model).makeParams();
        Observable observable = ApiServiceLocator.getCircleActivityApi().getQrCodeUrlList(params.getFirst(), params.getSecond());
        ((CommonRepository) new CommonRepository().fromObservable(observable)).subscribeWithHandlers(
                resp -> onQrCodeLoaded(this, model, (BaseResponse<QrCodeUrlListResp>) resp),
                resp -> onQrCodeFailed(this, model, (BaseResponse<QrCodeUrlListResp>) resp), null
        );
        // Always returns null; the outcome is delivered asynchronously through passToNext or
        // performShare.
        return null;
    }

    public ShareQrRequest buildQrRequest(@NonNull RateShareModel model) {
        ShareQrRequest request = new ShareQrRequest();//分享请求
        ShareQrRequest.QrCodeParam h5QrCodeParam = new ShareQrRequest.QrCodeParam();//分享H5
        ShareQrRequest.H5QrCodeParam h5ContainerParam = new ShareQrRequest.H5QrCodeParam();
        h5QrCodeParam.h5_type = 9;//设置类型
        h5QrCodeParam.qrcode_type = getH5Type();
        // The share title fills circle_id and the share link fills theme_id, matching circleId and
        // scoreThemeId in the mini scene below.
        h5ContainerParam.circle_id = model.getShareTitle();
        h5ContainerParam.theme_id = model.getShareLink();
        RateObjectShareBean shareBean = model.getShareBean();
        RateObjectBean objectBean;
        String objectId;
        // A null at any step (bean, object bean or id) leaves objectId as an empty string.
        if (shareBean == null || (objectBean = shareBean.getObjectBean()) == null || (objectId = objectBean.getObjectId()) == null) {
            objectId = "";
        }
        h5ContainerParam.object_id = objectId;
        h5QrCodeParam.container_h5 = h5ContainerParam;
        request.requestParams.add(h5QrCodeParam);
        ShareQrRequest.QrCodeParam miniQrCodeParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.MiniQrCodeParam miniContainerParam = new ShareQrRequest.MiniQrCodeParam();
        miniQrCodeParam.qrcode_type = getMiniType();
        // The scene is a query string built up one parameter at a time.
        StringBuilder sceneBuilder = new StringBuilder("?navigateTo=11")
                .append("&circleId=" + model.getShareTitle())
                .append("&scoreThemeId=" + model.getShareLink());
        RateObjectShareBean miniShareBean = model.getShareBean();
        RateObjectBean miniObjectBean;
        String miniObjectId;
        // As in the H5 path, a missing bean or id gives an empty object id.
        if (miniShareBean != null && (miniObjectBean = miniShareBean.getObjectBean()) != null) {
            miniObjectId = miniObjectBean.getObjectId();
        } else {
            miniObjectId = null;
        }
        // With title "c1", link "t2" and id "o3", the scene is
        // "?navigateTo=11&circleId=c1&scoreThemeId=t2&scoreObjectId=o3&sectionType=5&sourcePlatform=HUYOU_APP".
        sceneBuilder.append("&scoreObjectId=" + (miniObjectId != null ? miniObjectId : ""))
                .append("&sectionType=5&sourcePlatform=HUYOU_APP");
        miniContainerParam.check_path = false;
        miniContainerParam.page = "pages/circle/detail";
        miniContainerParam.scene = sceneBuilder.toString();
        miniQrCodeParam.container_mini = miniContainerParam;
        // The request always holds two parameters in order: the H5 one first, then the mini one.
        request.requestParams.add(miniQrCodeParam);
        return request;
    }

}
