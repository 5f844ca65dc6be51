/*
 * Sends the care request for one user over the network and reports the outcome twice: to the
 * caller's callback and as a UserRelationChangedEvent on the bus. The request is signed into two
 * parameter maps, the call runs on the app executor, and results arrive on the main thread. On
 * success, the locally stored user's bilateral value is also updated in the background.
 * pageSource, empty unless set, is copied into every event.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class UserCareRepository2 extends BaseRepository {

    public String pageSource = "";

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object request, final RepoCallback callback) {
        followUser((UserCareRequest) request, callback);
    }

    public void followUser(final UserCareRequest request, final RepoCallback callback) {
        super.getNetData(request, callback);
        Pair<Map<String, Object>, Map<String, String>> params = RequestSignUtil.buildSignedParams(request);
        final Map<String, Object> map = params.getFirst();
        // The target id goes into the parameter map so it is sent with the request, and so both
        // observer methods can read it back from the same map when building events.
        map.put("request-code", request.getFollow_user_id());
        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getApiService().requestWithParams(map, params.getSecond());
        // Subscribing and disposing happen on the app executor, while onNext and onError run on
        // the main thread, so the callback is always invoked there.
        observable.subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is turned into a response only to obtain an error code and
                        // a display message for the event. The event's first argument is 0 here
                        // and on the non-OK branch, and 1 only on success.
                        BaseResponse result = ResponseHandler.throwableToResponse(e);
                        callback.onError(e);

                        RxBus.getInstance().post(new UserRelationChangedEvent(0,
                                map.get("request-code").toString(), result.responseThrowable.getErrorCode(),
                                result.getShowMessage(), "", pageSource, 1));
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        final String userId = map.get("request-code").toString();
                        // On an OK status the event is posted and the database update is started,
                        // then onSuccess is called without waiting for that update.
                        if (response.isStatusOk()) {

                            RxBus.getInstance().post(new UserRelationChangedEvent(
                                    1, userId, response.status, response.getShowMessage(),
                                    "", pageSource, 1));
                            // Reads and writes the database on the app executor. A bilateral value
                            // for which isRelationOne holds becomes 0, one for which
                            // isCaredEachOther holds becomes 3, and other values are written back
                            // unchanged. FollowUtils.updateFollow runs even when no user row
                            // exists.
                            Observable.create(new ObservableOnSubscribe<Void>() {
                                @Override
                                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {

                                    UserDataBean user = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(userId);
                                    if (null != user) {
                                        if (RelationUtils.isRelationOne(user.getBilateral())) {
                                            user.setBilateral(0);
                                        } else if (RelationUtils.isCaredEachOther(user.getBilateral())) {
                                            user.setBilateral(3);
                                        }
                                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateUser(user);
                                    }
                                    FollowUtils.updateFollow(userId, "");
                                    emitter.onNext(null);
                                }
                            }).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Void>() {
                                public void handleResult(Void v) {

                                }

                                // Failures of the background update are dropped, so the caller's
                                // callback reflects only the network result.
                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onNext(Void v) {
                                    handleResult(v);
                                }
                            });
                            callback.onSuccess(response);
                        } else {
                            // A response that arrives but is not OK is reported through onFailure
                            // with the server's status and message, not through onError.
                            RxBus.getInstance().post(new UserRelationChangedEvent(
                                    0, userId, response.status, response.getShowMessage(),
                                    "", pageSource, 1));
                            callback.onFailure(response.status, response.getShowMessage());
                        }
                    }
                });
    }

}
