/*
 * Checks over the network whether a user may be @-mentioned and, when this is allowed, posts that
 * user for the @ list. getNetData sends the signed request on the network executor and handles the
 * reply on the main thread. The caller must set userDataBean before the request, or no insert
 * event is posted. Each outcome reaches the callback: success, status failure or transport error.
 */
package hy.sohu.com.app.relation.at.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.search.user.event.AtListInsertEvent;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.RxBus;
import unnamed.CollectionUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Descripton: @个人的功能判断数据来源
 *
 */

public class UserPrivacyJudgeRepository extends BaseRepository<BaseRequest, BaseResponse<List<ProfileUserPrivacyBean>>> {


    /**
     * User who is posted for the @ list when the check passes; while it is null no event is
     * posted, but success is still reported.
     */
    public UserDataBean userDataBean;

    @Override
    protected void getNetData(BaseRequest request, RepoCallback<BaseResponse<List<ProfileUserPrivacyBean>>> callBack) {
        super.getNetData(request, callBack);
        // Subscribe and unsubscribe both run on the network executor, while onNext and onError run
        // on the main thread.
        NetManager.getProfileUserApi().judgePrivacy(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<List<ProfileUserPrivacyBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<ProfileUserPrivacyBean>> objectBaseResponse) {
                        if (objectBaseResponse.isStatusOk()) {
                            //如果@个人设置可以@，则放入@数据库中
                            if(userDataBean != null &&  objectBaseResponse.data != null && !CollectionUtils2.isEmpty(objectBaseResponse.data) && objectBaseResponse.data.get(0).canAtTa == 1) {
                                AtListInsertEvent atListInsertEvent = new AtListInsertEvent(userDataBean);
                                atListInsertEvent.type = 1;
                                RxBus.getDefault().post(atListInsertEvent);
                            }
                            // Reached for any OK status, whether or not the event was posted.
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            // A non-OK status goes to onFailure with the server's status and
                            // message, not to onError.
                            callBack.onFailure(objectBaseResponse.status, objectBaseResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 仅从网络获取
     */
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }
}
