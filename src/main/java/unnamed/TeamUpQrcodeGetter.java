/*
 * Builds a team-up share picture through chained network calls. startRequest asks for an h5 QR
 * code for the activity and circle. mapQrcodeResponse turns the first matching QR URL into a
 * screenshot request that carries teamUpDetail as JSON, fetchScreenShot submits it, and
 * handleScreenShot passes the returned request id to loadPictures. createRequest builds the signed
 * round query for a given id. Failed replies and errors call loadPictures with null.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.content.Context;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.bean.ScreenShotResp;
import hy.sohu.com.app.circle.bean.TeamUpScreenShotRoundRequest;
import hy.sohu.com.app.circle.teamup.bean.ScreenShotRequest;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.HyBaseH5PictureGetter;
import hy.sohu.com.app.common.qrcode.bean.BaseShareRequest;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class TeamUpQrcodeGetter extends HyBaseH5PictureGetter {
    public Context context;
    public String activityId;
    public String circleId;
    public String circleName;
    public int tab;
    public String pageName;
    /**
     * mapQrcodeResponse stores the QR URL here; the field may be null.
     */
    public TeamUpDetailBean teamUpDetail;

    @Override
    public Observable createRequest(String requestId) {
        requestId.getClass();
        // defer signs and builds the round request only on subscription, so each subscriber gets a
        // fresh request for requestId.
        Observable defer = Observable.defer(() -> buildRoundRequest(requestId));
        defer.getClass();
        return defer;
    }

    @Override
    public void startRequest() {
        // The success handler captures this list and appends the screenshot request id before
        // calling loadPictures.
        List imageShotIds = new ArrayList();
        ShareQrRequest qrReq = new ShareQrRequest();
        ShareQrRequest.QrCodeParam param = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.H5QrCodeParam h5Param = new ShareQrRequest.H5QrCodeParam();
        h5Param.activity_id = activityId;
        h5Param.need_icon = 1;
        h5Param.circle_id = circleId;
        h5Param.circle_name = circleName;
        h5Param.tab = String.valueOf(tab);

        // These two values must match the check mapQrcodeResponse makes on the first returned
        // entry, or no screenshot request is built.
        param.h5_type = 2;
        param.qrcode_type = "h5";
        param.container_h5 = h5Param;
        qrReq.requestParams.add(param);
        // The chain fetches the QR URLs, maps them to a screenshot request and submits it.
        // withTimeout(5000L) is applied after the submit step, and success and error go to the two
        // static handlers.
        Pair params = qrReq.makeParams();
        ((CommonRepository) ((CommonRepository) new CommonRepository().fromObservable(
                        ApiServiceLocator.getCircleActivityApi().getQrCodeUrlList((Map) params.getFirst(), (Map) params.getSecond())))
                .mapOnScheduler((value) -> mapQrcodeResponse(TeamUpQrcodeGetter.this, (BaseResponse) value))
                .flatMap((value) -> fetchScreenShot((BaseResponse) value))
                .withTimeout(5000L)).subscribeWithHandlers(
                (value) -> handleScreenShot(TeamUpQrcodeGetter.this, imageShotIds, (BaseResponse) value),
                (value) -> onError(TeamUpQrcodeGetter.this, (BaseResponse) value), null);
    }

    public static BaseResponse mapQrcodeResponse(TeamUpQrcodeGetter getter, BaseResponse response) {
        response.getClass();
        BaseResponse resp = new BaseResponse<>();
        resp.status = response.status;
        // Only the status is copied, so data stays null unless the first QR entry is h5 with
        // h5_type 2.
        if (!response.isSuccessful) {
            Logger2.log("lh", "-------->getQrcode 异常");
            return resp;
        }
        if (response.data != null && ((QrCodeUrlListResp) response.data).getQrCodeUrlList().size() > 0) {
            Logger2.log("lh", "-------->getQrcode 有数据 ");
            // Only the first URL is used; any further entries are ignored.
            QrCodeUrlListResp.QrCodeUrl qrCodeUrl = (QrCodeUrlListResp.QrCodeUrl) ((QrCodeUrlListResp) response.data).getQrCodeUrlList().get(0);
            if (Intrinsics.areEqual(qrCodeUrl.getQrcodeType(), "h5") && qrCodeUrl.getH5Type() == 2) {
                resp.data = new ScreenShotRequest();
                TeamUpDetailBean teamUpDetailBean = getter.teamUpDetail;
                if (teamUpDetailBean != null) {
                    // This is set before the serialization below, so the JSON content includes the
                    // new QR URL.
                    teamUpDetailBean.setQrCodeUrl(qrCodeUrl.getQrCodeUrl());
                }
                ScreenShotRequest data = (ScreenShotRequest) resp.data;
                if (data != null) {
                    data.setPage_name(getter.pageName);
                }
                // resp.data was just assigned, so these null checks always pass here.
                BaseShareRequest data2 = (ScreenShotRequest) resp.data;
                if (data2 != null) {
                    data2.setQrcode_type("h5");
                }
                ScreenShotRequest data3 = (ScreenShotRequest) resp.data;
                if (data3 != null) {
                    String json = GsonUtils.getGson().toJson(getter.teamUpDetail);
                    json.getClass();
                    data3.setContent(json);
                }
            }
        } else {
            Logger2.log("lh", "-------->getQrcode 异常");
        }
        return resp;
    }

    public static Observable fetchScreenShot(BaseResponse response) {
        response.getClass();
        // A failed status becomes an error, so nothing is submitted and the chain's error handling
        // takes over.
        if (!response.isStatusOk()) {
            Observable observable = Observable.error(new Exception("getQrcode exception"));
            observable.getClass();
            return observable;
        }
        Object obj = response.data;
        // The mapped ScreenShotRequest is signed as DeviceRequestParams into two maps for the API
        // call.
        Pair params = RequestSignUtil.buildSignedParams((DeviceRequestParams) obj);
        Map params1 = (Map) params.getFirst();
        Map params2 = (Map) params.getSecond();

        Observable observable = ApiServiceLocator.getCircleActivityApi().submitScreenshot(params1, params2);
        observable.getClass();
        return observable;
    }

    public static Unit handleScreenShot(TeamUpQrcodeGetter getter, List list, BaseResponse response) {
        // A successful reply with null data calls nothing; a failed reply passes null to
        // loadPictures.
        if (response.isSuccessful) {
            ScreenShotResp data = (ScreenShotResp) response.data;
            if (data != null) {
                String requestId = data.getRequestId();
                requestId.getClass();
                list.add(requestId);
                getter.loadPictures(list);
            }
        } else {
            getter.loadPictures(null);
        }
        Logger2.log("lh", "-------->onNext " + response.isStatusOk());
        return Unit.INSTANCE;
    }

    public static Unit onError(TeamUpQrcodeGetter getter, BaseResponse response) {
        response.getClass();
        // Logs the response and passes null to loadPictures, the same as the failed-reply path
        // above.
        Logger2.log("lh", "-------->onError" + response);
        getter.loadPictures(null);
        return Unit.INSTANCE;
    }

    public static ObservableSource buildRoundRequest(String id) {
        TeamUpScreenShotRoundRequest qr = new TeamUpScreenShotRoundRequest();
        qr.setRequest_id(id);
        Pair params = RequestSignUtil.buildSignedParams(qr);
        return ApiServiceLocator.getCircleActivityApi().getScreenshotRound((Map) params.getFirst(), (Map) params.getSecond());
    }

    public TeamUpQrcodeGetter(Context context, String activityId, String circleId, String circleName, int tab,
                              String pageName, TeamUpDetailBean teamUpDetailBean) {
        // tab and teamUpDetailBean are not null-checked; each of the other arguments makes
        // getClass throw NullPointerException if it is null.
        super(context, "team_up_detail", false);
        context.getClass();
        activityId.getClass();
        circleId.getClass();
        circleName.getClass();
        pageName.getClass();

        this.context = context;
        this.activityId = activityId;
        this.circleId = circleId;
        this.circleName = circleName;
        this.tab = tab;
        this.pageName = pageName;
        this.teamUpDetail = teamUpDetailBean;
    }
}
