/*
 * Sends a follow request for one user over the network and reports the outcome in three ways: a
 * UserRelationChangedEvent on RxBus, the repository callback, and, on success, a background update
 * of the cached user's bilateral relation in the local database. The request is signed into
 * headers and body, and the followed user's id travels in the request-code header, which every
 * later step reads back as its key. pageTag goes out as the s-page header, while sourceTag and
 * sourceExtra only ride along in the posted events.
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

public class UserCareRepository extends BaseRepository {
    public String pageTag = "";
    public String sourceTag = "";
    public String sourceExtra = "";

    /**
     * Network only, so results always come from getNetData and requestUserCare.
     */
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object parameter, RepoCallback callback) {
        // The parameter must be a UserCareRequest; any other type throws ClassCastException here.
        requestUserCare((UserCareRequest) parameter, callback);
    }

    public void requestUserCare(final UserCareRequest request, final RepoCallback callback) {
        super.getNetData(request, callback);
        // The signer returns a pair of headers (first) and body (second); both are cast to maps
        // and the headers are extended below.
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        final Map<String, Object> headers = (Map<String, Object>) pair.getFirst();
        Map<String, Object> body = (Map<String, Object>) pair.getSecond();
        // The followed user's id is stored as request-code and later used for the events and the
        // database lookup.
        headers.put("request-code", request.getFollow_user_id());
        headers.put("s-page", pageTag);
        // The network call runs on the IO executor and results are handled on the main thread.
        ApiServiceLocator.getUserService().careUser(headers, body)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isStatusOk()) {

                            Logger2.debug("follow_dbg", "requestCodeBean: " + headers.get("request-code").toString());
                            // A success event carries 0 as its first argument; both failure paths
                            // post 1.
                            RxBus.getInstance().post(new UserRelationChangedEvent(0, headers.get("request-code").toString(), baseResponse.status, baseResponse.getShowMessage(), sourceTag, sourceExtra, 1));
                            // The local user row is updated on the IO executor; its outcome is
                            // ignored and the callback below does not wait for it.
                            Observable.create(new ObservableOnSubscribe<Void>() {
                                @Override
                                public void subscribe(ObservableEmitter<Void> e) throws Exception {
                                    UserDataBean user = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(headers.get("request-code").toString());
                                    if (user != null) {
                                        // A relation-three value becomes 2 and a stranger value
                                        // becomes 1; any other value is saved unchanged.
                                        if (RelationUtils.isRelationThree(user.getBilateral())) {
                                            user.setBilateral(2);
                                        } else if (RelationUtils.isStranger(user.getBilateral())) {
                                            user.setBilateral(1);
                                        }
                                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateUser(user);
                                    }
                                    e.onNext(null);
                                }
                            }).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Void>() {
                                @Override
                                public void onNext(Void bean) {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }
                            });


                            callback.onSuccess(baseResponse);
                        } else {
                            RxBus.getInstance().post(new UserRelationChangedEvent(1, headers.get("request-code").toString(), baseResponse.status, baseResponse.getShowMessage(), sourceTag, sourceExtra, 1));
                            callback.onFailure(baseResponse.status, baseResponse.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted to a BaseResponse only to obtain the error
                        // code and message for the event; the callback gets the raw throwable
                        // first.
                        BaseResponse baseResponse = ResponseHandler.throwableToResponse(e);
                        callback.onError(e);
                        RxBus.getInstance().post(new UserRelationChangedEvent(1, headers.get("request-code").toString(), baseResponse.responseThrowable.getErrorCode(), baseResponse.getShowMessage(), sourceTag, sourceExtra, 1));
                    }
                });

    }

    /**
     * 应用添加follow的来源页面
     */
    public void setPageTag(String sourceTag) {
        // Stores the page tag sent as the s-page header on the next request.
        pageTag = sourceTag;
    }
}
