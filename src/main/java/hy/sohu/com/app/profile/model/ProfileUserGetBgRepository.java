/*
 * Fetches the list of profile background images from the server using the network only, with
 * NET_GET_ONLY as the strategy. After the base getNetData, the request is sent with the base
 * headers and signed parameters on the network executor. The response is observed on the main
 * thread, where its status picks onSuccess or onFailure, while transport errors go to onError.
 */
package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileUserBgBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfileUserGetBgRepository extends BaseRepository<BaseRequest, BaseResponse<ProfileUserBgBean>> {

  @Override
  protected DataStrategy getStrategy() {
    return DataStrategy.NET_GET_ONLY;
  }

  @Override
  protected void getNetData(BaseRequest param, final RepoCallback<BaseResponse<ProfileUserBgBean>> callBack) {
    // The base getNetData runs before the request is issued.
    super.getNetData(param, callBack);
    NetManager.getProfileUserApi().getProfileBgList(BaseRequest.getBaseHeader(), param.makeSignMap())
        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .observeOn(AndroidSchedulers.mainThread()) //最后在主线程中执行
        .subscribe(new Observer<BaseResponse<ProfileUserBgBean>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseResponse<ProfileUserBgBean> objectBaseResponse) {
            // Only an OK status counts as success; any other status is passed on with the server's
            // status code and message.
            if (objectBaseResponse.isStatusOk()) {
              callBack.onSuccess(objectBaseResponse);
            } else {
              callBack.onFailure(objectBaseResponse.status, objectBaseResponse.message);
            }
          }

          @Override
          public void onError(Throwable e) {
            // Reached on transport or parsing errors rather than on server-reported failures.
            callBack.onError(e);
          }

          @Override
          public void onComplete() {

          }
        });
  }
}
