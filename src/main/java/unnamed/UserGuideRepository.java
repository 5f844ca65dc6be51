/*
 * Sends the user guide's requests: each method signs its request into a pair of maps, passes the
 * first and second map to a user guide API call, applies RxSchedulers.applySchedulers and reports
 * through the given callback. Single calls either hand the raw response to onSuccess or set
 * isSuccessful from isStatusOk first. The two combined calls zip the step save with a second call
 * and turn a failed second call into a failure response with its own code.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.BatchCareRequest;
import hy.sohu.com.app.userguide.bean.CheckNameRequest;
import hy.sohu.com.app.userguide.bean.JoinCircleBean;
import hy.sohu.com.app.userguide.bean.RecommendAvatarRequest;
import hy.sohu.com.app.userguide.bean.SaveCirclesRequest;
import hy.sohu.com.app.userguide.bean.SaveStepRequest;
import hy.sohu.com.app.userguide.bean.SaveTagRequest;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.Map;

import kotlin.Pair;

public class UserGuideRepository {

    public void fetchUserGuideData(ResultCallback callback) {
        // Signs a freshly built DeviceRequestParams with nothing set on it here.
        DeviceRequestParams params = new DeviceRequestParams();
        Pair rtnPair = RequestSignUtil.Companion.sign(params);
        // The response goes to onSuccess with no status check, and a null callback is ignored on
        // both paths.
        ApiServiceLocator.getUserGuideApi().saveGuideTags(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        if (callback != null) {
                            callback.onSuccess(it);
                        }
                    }
                });
    }

    /**
     * Saves the guide step and joins the chosen circles together, reporting one combined outcome.
     */
    public void saveStepAndCircles(SaveStepRequest stepRequest, SaveCirclesRequest circlesRequest, ResultCallback callback) {
        Pair rtnPair = RequestSignUtil.Companion.sign(stepRequest);
        // Both requests are signed up front, each into its own pair, before either call is made.
        Pair circlePair = RequestSignUtil.Companion.sign(circlesRequest);
        // zip waits for one response from each call before combining them; if either call fails
        // the combined stream fails and the combine step is skipped.
        Observable.zip(ApiServiceLocator.getUserGuideApi().saveGuideStep(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond()
                ),
                ApiServiceLocator.getUserGuideApi().joinCircles(
                        (Map) circlePair.getFirst(),
                        (Map) circlePair.getSecond()
                ),
                new BiFunction<BaseResponse, BaseResponse<JoinCircleBean>, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse baseResponse, BaseResponse<JoinCircleBean> joinCircleBeanBaseResponse) {
                        // Joining counts only when the status passes isStatusOk200 and the data
                        // reports success; then the step response alone goes through the
                        // interceptor. Otherwise a failure response with code 4001 and the join
                        // call's message replaces it, so a 200 join whose data says not successful
                        // still yields 4001.
                        if (joinCircleBeanBaseResponse.isStatusOk200() && joinCircleBeanBaseResponse.data.isSuccess()) {
                            return ResponseHandler.processResponseWithInterceptor(baseResponse, null);
                        } else {
                            return ResponseHandler.failureResponse(4001, joinCircleBeanBaseResponse.getShowMessage());
                        }
                    }
                }
        )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors from either zipped call are passed to ResponseHandler together
                        // with the callback.
                        ResponseHandler.throwableToResponseWithCallback(throwable, callback);
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        // The combined response, either the processed step response or the 4001
                        // failure, goes to ResponseHandler with the callback and no interceptor.
                        ResponseHandler.processResponseWithCallback(it, callback, null);
                    }
                });

    }


    public void checkName(CheckNameRequest nameRequest, ResultCallback callback) {
        Pair namePair = RequestSignUtil.Companion.sign(nameRequest);
        // Reports like fetchUserGuideData: raw response to onSuccess, errors to onError, a null
        // callback tolerated.
        ApiServiceLocator.getUserGuideApi().getUniqueName(
                (Map) namePair.getFirst(),
                (Map) namePair.getSecond())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        if (callback != null) {
                            callback.onSuccess(it);
                        }
                    }
                });
    }

    /**
     * Saves the step alone. The response is handed over as it came, marked successful when the
     * server saved the step (the guide pages read isSuccessful).
     */
    public void saveStep(SaveStepRequest stepRequest, ResultCallback callback) {
        Pair rtnPair = RequestSignUtil.Companion.sign(stepRequest);
        ApiServiceLocator.getUserGuideApi().saveGuideStep(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        // The flag is set even when no callback is given; the error path has no
                        // response and only calls onError.
                        it.isSuccessful = it.isStatusOk();
                        if (callback != null) {
                            callback.onSuccess(it);
                        }
                    }
                });
    }

    /**
     * Same as saveStep but for tag settings: isSuccessful mirrors isStatusOk before the response
     * is passed on.
     */
    public void saveTag(SaveTagRequest tagRequest, ResultCallback callback) {
        Pair rtnPair = RequestSignUtil.Companion.sign(tagRequest);
        ApiServiceLocator.getUserGuideApi().saveTagsSettings(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        it.isSuccessful = it.isStatusOk();
                        if (callback != null) {
                            callback.onSuccess(it);
                        }
                    }
                });
    }


    /**
     * Saves the guide step together with a batch of relations, reporting one combined outcome.
     */
    public void saveStepAndCare(SaveStepRequest stepRequest, BatchCareRequest circlesRequest, ResultCallback callback) {
        Pair rtnPair = RequestSignUtil.Companion.sign(stepRequest);
        Pair carePair = RequestSignUtil.Companion.sign(circlesRequest);
        // Same pairing as saveStepAndCircles with the relation call, but only the second
        // response's isStatusOk200 is tested, with no data check.
        Observable.zip(ApiServiceLocator.getUserGuideApi().saveGuideStep(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond()
                ),
                ApiServiceLocator.getUserGuideApi().batchCreateRelations(
                        (Map) carePair.getFirst(),
                        (Map) carePair.getSecond()
                ),
                new BiFunction<BaseResponse, BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse baseResponse, BaseResponse careBean) {
                        if (careBean.isStatusOk200()) {
                            return ResponseHandler.processResponseWithInterceptor(baseResponse, null);
                        } else {
                            // Code 4002 tells this failure apart from the 4001 used when joining
                            // circles fails.
                            return ResponseHandler.failureResponse(4002, careBean.getShowMessage());
                        }
                    }
                }
        )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        ResponseHandler.throwableToResponseWithCallback(throwable, callback);
                    }

                    @Override
                    public void onNext(BaseResponse it) {
                        ResponseHandler.processResponseWithCallback(it, callback, null);
                    }
                });
    }

    /**
     * Unlike the other methods this takes a BaseRepository.RepoCallback, so outcomes go through
     * the listener variants of ResponseHandler, and processResponseWithFlag is always passed true.
     */
    public void recommendAvatar(RecommendAvatarRequest request, BaseRepository.RepoCallback callback) {
        Pair rtnPair = RequestSignUtil.Companion.sign(request);
        // Both server responses and errors reach the callback only through ResponseHandler, never
        // directly.
        ApiServiceLocator.getUserGuideApi().getAvatarList(
                (Map) rtnPair.getFirst(),
                (Map) rtnPair.getSecond())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        ResponseHandler.throwableToResponseWithListener(throwable, callback);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        ResponseHandler.processResponseWithFlag(response, callback, true);
                    }
                });
    }
}
