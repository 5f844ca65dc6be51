/*
 * Backs the profile-edit step of the guide: the nickname update returns through the caller's
 * callback, the profile fetch publishes to profileLiveData, and submitting a guide step caches the
 * step locally and then publishes the server response to guideLiveData.
 */
package hy.sohu.com.app.userguide.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ErrorHandler;
import unnamed.GuideInfo;
import unnamed.GuideRepository;
import unnamed.GuideStepRequest;
import unnamed.ProfileCallbacks;
import unnamed.ProfileInfo;
import unnamed.ProfileRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SpUtilMigrations;
import unnamed.UpdateUserNameRequest;
import unnamed.UserNameResult;

public class ProfileEditViewModel extends BaseViewModel {
    public GuideRepository repository = new GuideRepository();

    public MutableLiveData<BaseResponse<GuideInfo>> guideLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<ProfileInfo>> profileLiveData = new MutableLiveData<>();

    /** 提交昵称 */
    public void updateUserName(String name, BaseRepository.RepoCallback<BaseResponse<UserNameResult>> callback) {
        // The result goes only to the callback; neither LiveData field is touched.
        UpdateUserNameRequest request = new UpdateUserNameRequest();
        request.user_name = name;
        repository.updateUserName(request, callback);
    }
    /** 获取个人资料 */
    public void fetchProfile() {
        // The request is sent with no fields set here.
        ProfileRequest request = new ProfileRequest();
        repository.fetchProfile(request, new ProfileCallbacks.ProfileCallback<BaseResponse<ProfileInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ProfileInfo> data) {
                // setValue is only allowed on the main thread, so this relies on the repository
                // delivering the callback there; submitGuideHobby uses postValue instead.
                profileLiveData.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are converted to an BaseResponse, so observers handle a single type for
                // both outcomes.
                profileLiveData.setValue(ErrorHandler.toApiResponse(e));
            }
        });
    }
    public void submitGuideHobby(int hobby) {
        GuideStepRequest request = new GuideStepRequest();
        request.step = hobby + "";
        // The step is written to the cache before the request is sent, so a failed request still
        // leaves it stored.
        SpUtilMigrations.getInstance().putInt(GuideInfo.getGuideCacheKey(), hobby);
        repository.submitGuideStep(request, new BaseRepository.RepoCallback<BaseResponse<GuideInfo>>() {
            @Override
            public void onSuccess(BaseResponse<GuideInfo> data) {
                guideLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler converts the failure into a BaseResponse, so guideLiveData
                // observers get one type for both outcomes.
                guideLiveData.postValue(ErrorHandler.toApiResponse(e));
            }
        });
    }
}
