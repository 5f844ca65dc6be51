/*
 * Sends a follow request for one user, then reports the outcome both as a UserRelationChangedEvent
 * on RxBus and through the RepoCallback. The followed user's id goes into the request header under
 * "request-code", and every observer branch reads it back from that map. On a good status it also
 * rewrites the cached UserDataBean's bilateral value in the local database on the network
 * executor. That write is not awaited before onSuccess. sPage is sent as the "s-page" header, and
 * clickPos and fromPage are copied into every posted event.
 */
package hy.sohu.com.app.user.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.Logger2;
import unnamed.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import unnamed.RelationUtils;

/**
 * 关注用户
 */

public class UserCareRepository extends BaseRepository<UserCareRequest, BaseResponse<RequestCodeBean>> {

    /**
     * Sent as the "s-page" header and read when the header is built, so a later setsPage call only
     * affects later requests.
     */
    private String sPage = "";

    public UserCareRepository() {
    }

    public UserCareRepository(String spage) {
        sPage = spage;
    }

    /**
     * Returns NET_GET_ONLY; getNetData below is the only data path defined in this class.
     */
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void setsPage(String spage) {
        sPage = spage;
    }

    /**
     * Read inside the observers when the event is built, not when the request starts, so changing
     * these during an in-flight request changes what that request's event carries.
     */
    public String clickPos = "";
    public String fromPage = "";

    @Override
    protected void getNetData(UserCareRequest param, final RepoCallback<BaseResponse<RequestCodeBean>> callBack) {
        super.getNetData(param, callBack);

        // The follow user id must not be null, because each branch below calls toString on this
        // header value.
        final Map<String, Object> baseHeader = BaseRequest.getBaseHeader();
        baseHeader.put("request-code", param.getFollow_user_id());
        baseHeader.put("s-page", sPage);

        // The request is subscribed and unsubscribed on the network executor, while results are
        // observed on the main thread, so callbacks and RxBus posts run there.
        NetManager.getUserApi().createRelation(baseHeader, param.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<RequestCodeBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is turned into a response only to get an error code and
                        // display message for the event; the callback still receives the raw
                        // throwable.
                        final BaseResponse<RequestCodeBean> data = ResponseHandler.throwableToResponse(e);
                        callBack.onError(e);
                        // Type 1 is posted here and on a bad status, type 0 only on a good status;
                        // the trailing 1 is the same in all three events.
                        RxBus.getDefault().post(new UserRelationChangedEvent(1,
                                baseHeader.get("request-code").toString(),
                                data.responseThrowable.getErrorCode(),
                                data.getShowMessage(),
                                clickPos,
                                fromPage,1
                        ));
                    }

                    @Override
                    public void onNext(BaseResponse<RequestCodeBean> objectBaseResponse) {
                        if (objectBaseResponse.isStatusOk()) {
                            Logger2.debug("user_care", "requestCodeBean: " + baseHeader.get("request-code").toString());
                            // Carries the server status and message from the response itself
                            // rather than an error code.
                            RxBus.getDefault().post(new UserRelationChangedEvent(0,
                                    baseHeader.get("request-code").toString(),
                                    objectBaseResponse.status,
                                    objectBaseResponse.getShowMessage(),
                                    clickPos,
                                    fromPage,1
                            ));


                            //新增关注
                            Observable.create(new ObservableOnSubscribe<Void>() {
                                @Override
                                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                                    // If the user is cached, a relation-three value becomes 2 and
                                    // a stranger value becomes 1; any other value is written back
                                    // unchanged. If nothing is cached, no write happens.
                                    UserDataBean item = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(baseHeader.get("request-code").toString());
                                    if (item != null) {
                                        if (RelationUtils.isRelationThree(item.getBilateral())) {
                                            item.setBilateral(2);
                                        } else if (RelationUtils.isStranger(item.getBilateral())) {
                                            item.setBilateral(1);
                                        }
                                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateUser(item);
                                    }
                                    emitter.onNext(null);
                                }
                            }).subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<Void>() {
                                        // Both handlers are empty, so the cache update runs
                                        // fire-and-forget and its outcome never reaches the
                                        // caller.
                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {
                                        }
                                    });


                            // Called right after the cache update is scheduled, so a caller
                            // reading the database here may still see the old bilateral value.
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            RxBus.getDefault().post(new UserRelationChangedEvent(1,
                                    baseHeader.get("request-code").toString(),
                                    objectBaseResponse.status,
                                    objectBaseResponse.getShowMessage(),
                                    clickPos,
                                    fromPage,1
                            ));
                            // Passes the raw desc field, while the event above carries
                            // getShowMessage.
                            callBack.onFailure(objectBaseResponse.status, objectBaseResponse.desc);
                        }
                    }
                });

    }
}
