/*
 * Loads and saves a user's feature settings. loadFeatures chains two calls: it fetches the feature
 * list into featureListLiveData and, only on success, fetches the user's status into
 * statusLiveData. Failures of the list load are also reported through statusLiveData as a built
 * BaseResponse, so a status observer sees either the real status or the list-load error.
 * saveFeature runs on its own and writes to saveResultLiveData. Callbacks go through the getters,
 * so they write to whichever LiveData the setters have installed when the result arrives.
 */
package hy.sohu.com.app.cp.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AreaModel;
import unnamed.FeatureListRequest;
import unnamed.FeatureLoadRepository;
import unnamed.FeatureSaveRepository;
import unnamed.FeatureSaveRequest;
import unnamed.FeatureStatus;
import unnamed.FeatureType;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UserFeatureRepository;

public final class UserFeatureViewModel extends BaseViewModel<String, String> {

    @NotNull
    public UserFeatureRepository userFeatureRepository = new UserFeatureRepository();

    @NotNull
    public FeatureSaveRepository saveRepository = new FeatureSaveRepository();

    @NotNull
    public FeatureLoadRepository loadRepository = new FeatureLoadRepository();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> saveResultLiveData = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<FeatureStatus>> statusLiveData = new MutableLiveData<>();


    @NotNull
    public MutableLiveData< BaseResponse<Map<FeatureType, List<AreaModel.Area>>> > featureListLiveData = new MutableLiveData<>();


    public final void loadFeatures() { //加载特征列表
        FeatureListRequest request = new FeatureListRequest();
        // The anonymous callback keeps a reference to this view model until the repository drops
        // it.
        this.loadRepository.execute(request, new BaseRepository.RepoCallback<BaseResponse<Map<FeatureType, List<AreaModel.Area>>>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                // A bare BaseResponse is built with errorCode in status and message copied into
                // both message and msg, so readers of either field see it.
                BaseResponse response = new BaseResponse();
                response.status = errorCode;
                response.message = message;
                response.msg = message;
                // LiveData.setValue must run on the main thread, so this relies on the repository
                // calling back there.
                getStatusLiveData().setValue(response);
            }


            @Override
            public void onSuccess(BaseResponse<Map<FeatureType, List<AreaModel.Area>>> result) {

                // The list is published before the status request starts. When a status result
                // arrives, featureListLiveData already holds this response.
                getFeatureListLiveData().setValue(result);

                // Feature list loaded, now fetch the user's feature status
                userFeatureRepository.execute(new BaseRequest(), getStatusLiveData());
            }

            @Override
            public void onError(Throwable e) {
                // status -1 marks a thrown error as opposed to a server error code. With a null
                // throwable, message and msg keep their default values.
                BaseResponse response = new BaseResponse();
                response.status = -1;
                if(e != null){
                    response.message = e.getMessage();
                    response.msg = e.getMessage();
                }
                getStatusLiveData().setValue(response);

            }

        });
    }


    @NotNull
    public final MutableLiveData<BaseResponse<Map<FeatureType, List<AreaModel.Area>>>> getFeatureListLiveData() {
        return this.featureListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSaveResultLiveData() {
        return this.saveResultLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeatureStatus>> getStatusLiveData() {
        return this.statusLiveData;
    }


    public final void setFeatureListLiveData(@NotNull MutableLiveData<BaseResponse<Map<FeatureType, List<AreaModel.Area>>>> featureListLiveData) {

        this.featureListLiveData = featureListLiveData;
    }

    public final void setSaveResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> saveResultLiveData) {

        this.saveResultLiveData = saveResultLiveData;
    }

    public final void setStatusLiveData(@NotNull MutableLiveData<BaseResponse<FeatureStatus>> statusLiveData) {

        this.statusLiveData = statusLiveData;
    }

    /**
     * The result goes to the saveResultLiveData instance set at the moment of the call,
     * independently of any load in progress.
     */
    public final void saveFeature(@NotNull FeatureSaveRequest request) {
        this.saveRepository.execute(request, this.saveResultLiveData);
    }
}
