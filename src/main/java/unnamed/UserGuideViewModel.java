package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.CheckNameRequest;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.RecommendAvatarBean;
import hy.sohu.com.app.userguide.bean.RecommendAvatarRequest;
import hy.sohu.com.app.userguide.bean.SaveStepRequest;

/**
 * First guide page (name, gender, avatar): checks a name, loads the recommended avatars and asks
 * for the next guide step once the profile is saved.
 */
public class UserGuideViewModel extends BaseViewModel {
    public UserGuideRepository repository = new UserGuideRepository();
    public MutableLiveData<BaseResponse<RecommendAvatarBean>> recommendAvatarsLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<GuideStep>> nextStepLiveData = new MutableLiveData<>();

    /** The raw response (or the error) goes to the callback. */
    public void checkUniqueName(String name, ResultCallback callback) {
        CheckNameRequest request = new CheckNameRequest();
        request.user_name = name;
        repository.checkName(request, callback);
    }

    public void loadRecommendAvatars() {
        repository.recommendAvatar(new RecommendAvatarRequest(), new BaseRepository.RepoCallback<BaseResponse<RecommendAvatarBean>>() {
            @Override
            public void onSuccess(BaseResponse<RecommendAvatarBean> data) {
                recommendAvatarsLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                recommendAvatarsLiveData.postValue(ResponseHandler.throwableToResponse(e));
            }
        });
    }

    /** Saves the step reached (cached locally first); the answer names the next step. */
    public void requestStep(int step) {
        SaveStepRequest request = new SaveStepRequest();
        request.step = step + "";
        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), step);
        repository.saveStep(request, new ResultCallback<BaseResponse<GuideStep>>() {
            @Override
            public void onSuccess(BaseResponse<GuideStep> data) {
                nextStepLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable error) {
                nextStepLiveData.postValue(ResponseHandler.throwableToResponse(error));
            }
        });
    }
}
