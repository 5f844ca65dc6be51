/*
 * Drives the recommended-users step of the guide: it follows users and loads recommendations
 * through LiveDataRequest calls on the profile API, built from ApiConfig's host and parameters,
 * and it submits the guide step through GuideRepository with the step cached locally first.
 */
package hy.sohu.com.app.userguide.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ErrorHandler;
import unnamed.FollowRequest;
import unnamed.GuideInfo;
import unnamed.GuideRepository;
import unnamed.GuideStepRequest;
import unnamed.LiveDataRequest;
import unnamed.RecommendUser;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SpUtilMigrations;

public class RecommendUserViewModel extends BaseViewModel {
    public GuideRepository repository = new GuideRepository();

    public MutableLiveData<BaseResponse<GuideInfo>> guideLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<ArrayList<RecommendUser>>> recommendUsersLiveData = new MutableLiveData<>();

    //关注用户
    public void followUsers(String followUserIds){
        // followUserIds is sent as a single string in follow_user_ids; fetch() starts the call and
        // this method keeps no reference to its outcome.
        FollowRequest request = new FollowRequest();
        request.follow_user_ids = followUserIds;
        ((LiveDataRequest) new LiveDataRequest<BaseResponse<Object>>().request(ApiServiceLocator.getProfileApi().followUsers(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(request)))).fetch();
    }
    //获取推荐用户，结果写入 recommendUsersLiveData
    public void loadRecommendUsers(BaseRepository.RepoCallback<BaseResponse<ArrayList<RecommendUser>>> callback) {
        // An empty BaseRequest is passed through ApiConfig.buildParams; fetchInto publishes the
        // response to recommendUsersLiveData, which is where observers receive the list.
        BaseRequest params = new BaseRequest();
        ((LiveDataRequest) new LiveDataRequest<BaseResponse<ArrayList<RecommendUser>>>().request(ApiServiceLocator.getProfileApi().getRecommendUsers(ApiConfig.Companion.getHost(), ApiConfig.Companion.buildParams(params)))).fetchInto(recommendUsersLiveData);
    }
    /**
     * The step is cached locally before the request, so the cache keeps it even on failure. Both
     * outcomes are posted to guideLiveData, with errors converted to an BaseResponse.
     */
    public void submitGuideHobby(int hobby) {
        GuideStepRequest request = new GuideStepRequest();
        // String concatenation gives the decimal text, so hobby 2 is sent as "2".
        request.step = hobby + "";
        SpUtilMigrations.getInstance().putInt(GuideInfo.getGuideCacheKey(), hobby);
        repository.submitGuideStep(request, new BaseRepository.RepoCallback<BaseResponse<GuideInfo>>() {
            @Override
            public void onSuccess(BaseResponse<GuideInfo> data) {
                // postValue can be called from a background callback thread; main-thread observers
                // see only the latest of several quick posts.
                guideLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                guideLiveData.postValue(ErrorHandler.toApiResponse(e));
            }
        });
    }
}
