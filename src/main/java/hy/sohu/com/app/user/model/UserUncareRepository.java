/*
 * Sends an unfollow request for one user and reports the outcome as a UserRelationChangedEvent on
 * RxBus and through the RepoCallback. It has the same shape as the follow repository, but there is
 * no "s-page" header, the click position is always an empty string, and the event types are
 * swapped: 1 on success, 0 on error or a bad status. On success it rewrites the cached user's
 * bilateral value and calls ProfileUtilKt.notifyAlias on the network executor, without waiting
 * before onSuccess.
 */
package hy.sohu.com.app.user.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.utils.ProfileUtilKt;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import unnamed.RelationUtils;

/**
 * 取消关注用户
 */

public class UserUncareRepository extends BaseRepository<UserCareRequest, BaseResponse<RequestCodeBean>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    /**
     * Copied into every event at the moment it is built, including for requests already in flight.
     */
    public String fromPage = "";

    @Override
    protected void getNetData(UserCareRequest param, final RepoCallback<BaseResponse<RequestCodeBean>> callBack) {
        super.getNetData(param, callBack);

        final Map<String, Object> baseHeader = BaseRequest.getBaseHeader();
        // The follow user id must be non-null, since onError and onNext both call toString on it.
        baseHeader.put("request-code", param.getFollow_user_id());

        // The request runs on the network executor and results are observed on the main thread.
        NetManager.getUserApi().deleteRelation(baseHeader, param.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<RequestCodeBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Used only to take the error code and display message for the event; the
                        // callback still gets the original throwable.
                        final BaseResponse<RequestCodeBean> data = ResponseHandler.throwableToResponse(e);
                        callBack.onError(e);
                        // An error posts type 0 here, the same type a bad status posts.
                        RxBus.getDefault().post(new UserRelationChangedEvent(0,
                                baseHeader.get("request-code").toString(),
                                data.responseThrowable.getErrorCode(),
                                data.getShowMessage(),
                                "",
                                fromPage,1
                        ));
                    }

                    @Override
                    public void onNext(BaseResponse<RequestCodeBean> objectBaseResponse) {
                        // The id is captured once, so the event and the background cache task
                        // below use the same string.
                        final String uid = baseHeader.get("request-code").toString();
                        if (objectBaseResponse.isStatusOk()) {
                            RxBus.getDefault().post(new UserRelationChangedEvent(1,
                                    uid,
                                    objectBaseResponse.status,
                                    objectBaseResponse.getShowMessage(),
                                    "",
                                    fromPage,1
                            ));


                            //取消关注
                            Observable.create(new ObservableOnSubscribe<Void>() {
                                @Override
                                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {

                                    // A cared value becomes 0 and a cared-each-other value becomes
                                    // 3; other values are saved unchanged. A missing row is
                                    // skipped.
                                    UserDataBean item = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(uid);
                                    if (item != null) {
                                        if (RelationUtils.isCared(item.getBilateral())) {
                                            item.setBilateral(0);
                                        } else if (RelationUtils.isCaredEachOther(item.getBilateral())) {
                                            item.setBilateral(3);
                                        }
                                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateUser(item);
                                    }

                                    // Runs on every success, whether or not the user was found in
                                    // the cache.
                                    ProfileUtilKt.notifyAlias(uid,"");

                                    emitter.onNext(null);
                                }
                            }).subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<Void>() {
                                        // The empty handlers mean failures of the cache update or
                                        // alias call are dropped silently.
                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {
                                        }
                                    });

                            // Fires before the background update finishes, so the cache may still
                            // show the followed state.
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            RxBus.getDefault().post(new UserRelationChangedEvent(0,
                                    uid,
                                    objectBaseResponse.status,
                                    objectBaseResponse.getShowMessage(),
                                    "",
                                    fromPage,1
                            ));
                            // Unlike the follow path, the failure callback gets getShowMessage
                            // rather than desc.
                            callBack.onFailure(objectBaseResponse.status, objectBaseResponse.getShowMessage());
                        }
                    }
                });

    }
}
