/*
 * Requests the current user's reduced profile with op_type 2 and publishes the response into
 * reducedLiveData. On a successful response with data, the map step updates and saves the stored
 * profile and passport id, and records whether the guide still has to be shown.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.app.userguide.bean.GuideStep;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public class UserReducedViewModel extends BaseViewModel {
    /**
     * 用户精简信息
     */
    public MutableLiveData<BaseResponse<UserInfoBean>> reducedLiveData = new MutableLiveData<>();

    public void fetchUserReduced(boolean manually,long timeDelay) {
        // The user id is read once here and compared again after the response arrives.
        String userId = UserManager2.getInstance().getUserId();
        UserReducedRequest userReducedRequest = new UserReducedRequest();
        userReducedRequest.op_type = 2;
        userReducedRequest.setUser_id(userId);
        // The request is signed and sent only when the chain subscribes, on the io scheduler.
        new LiveDataRequest<UserInfoBean>().request(Observable.defer(() -> {
                    Logger2.log("lumen___", "SplashViewModel getUserShowReduced flatMap currentThread = " + Thread.currentThread());
                    Pair<Map<String, Object>, Map<String, Object>> signResult = RequestSignUtil.buildSignedParams(userReducedRequest);
                    return ApiServiceLocator.getUserRelationApi().showReducedUser(signResult.getFirst(), signResult.getSecond());
                }))
                .map(v -> {
                    BaseResponse<UserInfoBean> response = (BaseResponse<UserInfoBean>) v;
                    Logger2.log("lumen___", "SplashViewModel getUserShowReduced map currentThread = " +
                            "" + Thread.currentThread() + ", response = " + response.status);
                    if (response.isStatusOk() && response.data != null) {
                        // The profile is updated only if getUserId still returns the id read
                        // before the request, so an account switch during the request does not
                        // copy one user's data into another's profile.
                        if(userId.equals(UserManager2.getInstance().getUserId())){
                            UserManager2.getInstance().getUserProfile().copyUserReduce(response.data);
                            UserManager2.getInstance().saveUserProfile();
                            UserManager2.getInstance().setPassportId(response.data.userId);
                        }
                        // This guide check runs even when the account changed, because it sits
                        // outside the user id test.
                        if (!response.data.guide114.isFinished) {
                            GuideStore.INSTANCE.setShowGuide(true);
                        } else {
                            SpUtilMigrations.getInstance().putBoolean(GuideStep.getGuideFinishKey(), true);
                        }
                    }
                    // The response is passed on unchanged in every case, so observers also see
                    // failed statuses.
                    return response;
                })
                .into(reducedLiveData);
    }


}
