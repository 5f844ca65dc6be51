/*
 * Refreshes the signed-in user's profile summary during the splash screen. It builds a
 * UserReducedRequest for the current user id and sends it through a LiveDataRequest chain: flatMap
 * makes the API call, and map applies the response to local state. Only then is the response
 * posted to userShowResult. On a good response, the profile is merged into UserManager2 and saved,
 * and the guide state is updated.
 */
package hy.sohu.com.app.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.GuideManager;
import unnamed.GuideUtils;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import unnamed.ServiceLocator;
import unnamed.UserInfo;
import unnamed.UserManager2;
import unnamed.UserReducedRequest;
import unnamed.UserShowApi;

public class SplashViewModel extends BaseViewModel {

    // LiveData定义
    public MutableLiveData<BaseResponse<UserInfo>> userShowResult = new MutableLiveData<>();

    public void fetchUserShowReduced(boolean setLiveData, long timeout) {
        // Captured before the request so the map step can check whether the signed-in user changed
        // while the call was in flight.
        String requestUserId = UserManager2.getInstance().getUserId();
        UserReducedRequest req = new UserReducedRequest();
        req.op_type = 2;
        req.setUser_id(requestUserId);
        new LiveDataRequest<BaseResponse<UserInfo>>()
                  .flatMap(v -> {
                      Logger2.error("kami___", "SplashViewModel getUserShowReduced flatMap currentThread = " + Thread.currentThread());
                    UserShowApi api = ApiServiceLocator.getProfileInfoApi();
                    // The request body is the params that ApiConfig.holder builds from req, sent
                    // to its configured URL.
                    return api.request(
                            ApiConfig.holder.getUrl(),
                            ApiConfig.holder.buildParams(req)
                    );
                })
                  .map(res -> {
                      Logger2.error("kami___", "SplashViewModel getUserShowReduced map currentThread = " + Thread.currentThread() +", response = " +res.status);
                      // Failed or empty responses skip all local updates but are still returned,
                      // so observers of userShowResult see failures too.
                      if (res.isStatusOk() && res.data != null) {
                          //确保请求接口期间用户没换过
                          if (requestUserId.equals(UserManager2.getInstance().getUserId())) {
                              // The profile is merged into the stored user info and saved before
                              // the current user id is set to the id in the response.
                              UserManager2.getInstance().getUserInfo().copyUserReduce(res.data);
                              UserManager2.getInstance().save();
                              UserManager2.getInstance().setCurrentUserId(res.data.userId);
                          }

                          // This guide handling runs whenever the response is OK with data, even
                          // if the user-id check above did not match.
                          if (!res.data.guide114.isFinished) {
                              GuideManager.INSTANCE.setGuideShowing(true);
                          } else {
                              // Stores the guide-finished flag under the key from GuideUtils
                              // instead of marking the guide as showing.
                              ServiceLocator.getInstance().putBoolean(GuideUtils.getGuideFinishKey(), true);
                          }
                      }
                      return res;
                  })
                .toLiveData(userShowResult);

    }

}
