/*
 * Sends user-guide requests: following a batch of users and saving the guide step the user has
 * reached. The step is cached locally under GuideStep's cache key before its request goes out. The
 * save outcome, success or error, is posted into stepSaveResult as a BaseResponse.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.BatchCareRequest;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.SaveStepRequest;

import java.util.Map;

import kotlin.Pair;

public class GuideStepViewModel extends BaseViewModel {
    public UserGuideRepository guideRepository = new UserGuideRepository();
    public MutableLiveData stepSaveResult = new MutableLiveData<>();

    public MutableLiveData followResult = new MutableLiveData<>();

    public void followUsers(String ids) {
        BatchCareRequest request = new BatchCareRequest();
        // ids is passed through as one string, so any joining of several user ids is up to the
        // caller.
        request.follow_user_ids = ids;

        // sign returns the parameter map first and the header map second, matching
        // batchCreateRelations' argument order. The request is subscribed with no callback, so its
        // outcome is not reported anywhere in this class.
        Pair data = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUserGuideApi().batchCreateRelations((Map) data.getFirst(), (Map) data.getSecond()))).subscribe();
    }

    public void saveStep(int step) {
        SaveStepRequest request = new SaveStepRequest();
        request.step = step + "";
        // The step is cached before the request, so the local value changes even when the server
        // save later fails.
        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), step);
        guideRepository.saveStep(request, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                stepSaveResult.postValue(data);
            }

            @Override
            public void onError(Throwable error) {
                // Errors are turned into a BaseResponse so observers of stepSaveResult handle one
                // type; postValue lets both callbacks run off the main thread.
                stepSaveResult.postValue(ResponseHandler.throwableToResponse(error));
            }
        });
    }

}
