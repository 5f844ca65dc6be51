/*
 * Saves user guide progress and tags through UserGuideRepository. saveStep reports its outcome
 * through saveResult, while addCallback and saveTags hand their callbacks straight to the
 * repository.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.SaveStepRequest;
import hy.sohu.com.app.userguide.bean.SaveTagRequest;

public class SaveGuideViewModel extends BaseViewModel {
    public UserGuideRepository repository = new UserGuideRepository();
    public MutableLiveData<BaseResponse> saveResult = new MutableLiveData<>();

    public void addCallback(ResultCallback callback) {
        repository.fetchUserGuideData(callback);
    }

    public void saveStep(int step) {
        SaveStepRequest request = new SaveStepRequest();
        request.step = step + "";
        // The step is cached locally before the request is sent, so the cache holds it even if
        // saving fails.
        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), step);
        repository.saveStep(request, new ResultCallback() {
            @Override
            public void onError(Throwable ex) {
                // Errors are converted into a BaseResponse, so saveResult observers get one type
                // for both outcomes; postValue allows posting from a background thread.
                saveResult.postValue(ResponseHandler.throwableToResponse(ex));
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((BaseResponse)result);
            }

            public void handleResponse(BaseResponse baseResponse) {
                saveResult.postValue(baseResponse);
            }
        });
    }

    public void saveTags(String tags, ResultCallback callback) {
        SaveTagRequest request = new SaveTagRequest();
        request.tag_ids = tags;
        repository.saveTag(request, callback);
    }
}
