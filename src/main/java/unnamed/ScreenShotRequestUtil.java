package unnamed;

import kotlin.Unit;

import android.text.TextUtils;

import hy.sohu.com.app.circle.bean.RiderScreenShotRoundRequest;
import hy.sohu.com.app.circle.bean.ScreenShotResp;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResultBean;
import hy.sohu.com.app.circle.teamup.bean.ScreenShotRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class ScreenShotRequestUtil {

    public static final ScreenShotRequestUtil INSTANCE = new ScreenShotRequestUtil();

    /**
     * Signs and sends the screenshot request, then polls the round endpoint until a result
     * arrives. onSuccess receives the data_url string and onError receives a ShareResult.
     */
    public static final void requestScreenShot(
            ScreenShotRequest request,
            Transform onSuccess,
            Transform onError
    ) {
        Pair signResult = RequestSignUtil.buildSignedParams(request);

        Map data = (Map) signResult.component1();
        Map options = (Map) signResult.component2();

        // The first response is turned into either a polling observable or an error. Its outcome
        // goes to onRoundResponse, and request failures go to onRequestError.
        Observable observable = ApiServiceLocator.getCircleApi().screenSubmit(data, options)
                .flatMap(response -> createRoundObservable((BaseResponse) response));
        ApiRequest.subscribe$default(new ApiRequest() {
                }.fromObserverable(observable),
                (Consumer<BaseResponse>) response -> onRoundResponse(onSuccess, onError, response),
                (Consumer<Throwable>) error -> onRequestError(onError, error),
                null, 4, null);
    }

    /**
     * Polling starts only when the status is OK and the request id is non-empty. Otherwise this
     * emits an error whose text is taken from message, then msg, then a fixed fallback, with empty
     * strings counting as missing.
     */
    public static Observable createRoundObservable(BaseResponse response) {
        boolean isSuccess = response.isStatusOk();

        if (isSuccess) {
            final ScreenShotResp responseData = (ScreenShotResp) response.data;
            String requestId = responseData != null ? responseData.getRequestId() : null;
            boolean isEmpty = TextUtils.isEmpty(requestId);

            if (!isEmpty) {
                final ObservableOnSubscribe<BaseResponse> handler =
                        emitter -> subscribeRoundPolling(response, emitter);

                Observable<BaseResponse> observable = Observable.create(handler);

                final Observable<BaseResponse> result = observable;
                return result;
            }
        }

        String message = response.message;
        if (message == null || message.length() == 0) {
            message = null;
        }
        if (message == null) {
            String fallback = response.msg;
            if (fallback == null || fallback.length() == 0) {
                fallback = "screenshot request failed";
            }
            message = fallback;
        }
        return Observable.error(new Exception(message));
    }

    public static final void subscribeRoundPolling(
            BaseResponse response,
            ObservableEmitter emitter
    ) {
        // defer builds and signs a new round request on every subscription, so each retry sends a
        // fresh call instead of replaying one.
        final Observable source = Observable.defer(() -> createRoundSource(response));

        // A response rejected by checkRoundResponse fails that attempt, so it goes through the
        // retry policy like a network error. The timeout bounds the whole chain.
        ApiRequest.subscribe$default(
                new ApiRequest() {
                }.fromObserverable(source.map(given -> applyRoundCheck((BaseResponse) given)))
                        .setRetryPolicy(10, 1000L)
                        .timeout(15_000L),
                (Consumer<BaseResponse>) resp -> emitSuccess(emitter, resp),
                (Consumer<Throwable>) e -> emitError(emitter, e),
                null, 4, null);
    }

    /**
     * This expects response.data to be a non-null ScreenShotResp, which createRoundObservable
     * checks before polling. A null request id is sent as "".
     */
    public static final ObservableSource createRoundSource(BaseResponse response) {
        RiderScreenShotRoundRequest req = new RiderScreenShotRoundRequest();
        ScreenShotResp scr = (ScreenShotResp) response.data;
        String reqId = scr.getRequestId();
        req.setRequest_id(reqId == null ? "" : reqId);
        Pair signed =
                RequestSignUtil.COMPANION.buildSignedParams(req, null, null);
        Map dataMap = (Map) signed.component1();
        Map optionsMap = (Map) signed.component2();
        return ApiServiceLocator.getCircleApi().getRoundPIc(dataMap, optionsMap);
    }

    public static BaseResponse applyRoundCheck(BaseResponse response) {
        return checkRoundResponse(response);
    }

    /**
     * Accepts a round only when the status is OK, data and result data exist, and status == 1.
     * Anything else fails the attempt with message, then msg, then "url is empty".
     */
    public static final BaseResponse checkRoundResponse(
            BaseResponse response
    ) {
        boolean isStatusOk = response.isStatusOk();
        BaseResponse resultResponse = null;

        if (isStatusOk) {
            Object data = response.data;
            boolean dataExists = data != null;

            if (dataExists) {
                ScreenShotRoundResp data2 = (ScreenShotRoundResp) response.data;
                ScreenShotRoundResultBean resultData = data2.getResultData();
                boolean resultExists = resultData != null;

                if (resultExists) {
                    ScreenShotRoundResp data3 = (ScreenShotRoundResp) response.data;
                    int statusCode = data3.getStatus();
                    if (statusCode == 1) {
                        resultResponse = response;
                    }
                }
            }
        }

        if (resultResponse != null) {
            return resultResponse;
        }

        String message = response.message;
        if (message == null || message.length() == 0) {
            message = null;
        }
        if (message == null) {
            String msg = response.msg;
            if (msg != null && msg.length() != 0) {
                message = msg;
            }
        }
        if (message == null) {
            message = "url is empty";
        }
        throw new IllegalStateException(message);
    }

    /**
     * Emits exactly one value and completes, so downstream sees a single result.
     */
    public static final void emitSuccess(
            ObservableEmitter emitter,
            BaseResponse resp
    ) {
        emitter.onNext(resp);
        emitter.onComplete();
    }

    public static final void emitError(
            ObservableEmitter emitter,
            Throwable error
    ) {
        // tryOnError does not route the error to the global RxJava handler when the emitter is
        // already disposed, for example after the subscriber left.
        emitter.tryOnError(error);
    }

    /**
     * Succeeds only with a non-empty data_url. Otherwise onError gets message, then msg, then "".
     * That empty fallback differs from the fixed texts used elsewhere.
     */
    public static Unit onRoundResponse(
            Transform onSuccess,
            Transform onError,
            BaseResponse response
    ) {
        String dataUrl = null;
        BaseResponse resp = null;

        boolean isStatusOk = response.isStatusOk();
        if (isStatusOk) {
            ScreenShotRoundResp scaData = (ScreenShotRoundResp) response.data;
            boolean nonNull = scaData != null;

            if (nonNull) {
                ScreenShotRoundResp data = (ScreenShotRoundResp) response.data;
                ScreenShotRoundResultBean result = data.getResultData();
                boolean resultNonNull = result != null;

                if (resultNonNull) {
                    resp = response;
                }
            }
        }

        if (resp != null) {
            ScreenShotRoundResp scaData2 = (ScreenShotRoundResp) resp.data;
            boolean nonNull = scaData2 != null;

            if (nonNull) {
                ScreenShotRoundResp data = (ScreenShotRoundResp) resp.data;
                ScreenShotRoundResultBean result = data.getResultData();
                boolean resultNonNull = result != null;

                if (resultNonNull) {
                    dataUrl = result.getData_url();
                }
            }
        }

        CharSequence text = dataUrl;
        boolean isEmpty = text == null || text.length() == 0;

        if (!isEmpty) {
            onSuccess.invoke(dataUrl);
        } else {
            String message = response.message;
            if (message != null && message.length() != 0) {
                text = message;
            } else {
                text = null;
            }
            if (text == null) {
                String msg2 = response.msg;
                boolean needFallback = msg2 == null || msg2.length() == 0;
                if (needFallback) {
                    text = "";
                } else {
                    text = msg2;
                }
            }
            ShareResult model = INSTANCE.createShareModel(text.toString());
            onError.invoke(model);
        }

        return Unit.INSTANCE;
    }

    public static Unit onRequestError(
            Transform onError,
            Throwable error
    ) {
        // The message may be null here, and createShareModel turns that into "".
        ShareResult model = INSTANCE.createShareModel(error.getMessage());
        onError.invoke(model);
        return Unit.INSTANCE;
    }

    /**
     * Builds the ShareResult passed to onError. A null or empty message becomes "", so the model
     * never carries null.
     */
    public final ShareResult createShareModel(String message) {
        ShareResult model = new ShareResult();
        model.setCode(model.new ShareErrorCodes().codeFour);

        String finalMessage;
        if (message != null) {
            boolean isEmpty = message.length() == 0;
            if (!isEmpty) {
                finalMessage = message;
            } else {
                finalMessage = "";
            }
        } else {
            finalMessage = "";
        }

        model.setMessage(finalMessage);
        return model;
    }
}
