/*
 * Sits between the guide screens and GuideRepository: loading cloud tags and saving tag ids hand
 * the caller's callback straight to the repository, while submitting a guide step caches it in
 * SpUtilMigrations and publishes the response through tagsLiveData.
 */
package hy.sohu.com.app.userguide.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CloudTagsData;
import unnamed.ErrorHandler;
import unnamed.GuideInfo;
import unnamed.GuideRepository;
import unnamed.GuideStepRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SaveTagsRequest;
import unnamed.SpUtilMigrations;

public class CloudTagViewModel extends BaseViewModel {
    /**
     * Each instance of this view model creates its own GuideRepository here.
     */
    public GuideRepository repository = new GuideRepository();

    public MutableLiveData<BaseResponse<GuideInfo>> tagsLiveData = new MutableLiveData<>();


    public void loadCloudTags(BaseRepository.RepoCallback<BaseResponse<CloudTagsData>> callback) {
        repository.getCloudTags(callback);
    }

     /**
      * The step is cached locally before the request, so the cache holds it even if the request
      * fails. Success and error both reach tagsLiveData, with errors converted to an BaseResponse.
      */
     public void submitGuideHobby(int hobby) {
        GuideStepRequest request = new GuideStepRequest();
        // String concatenation turns the int into its decimal text, so hobby 3 is sent as "3".
        request.step = hobby + "";
        SpUtilMigrations.getInstance().putInt(GuideInfo.getGuideCacheKey(), hobby);
        repository.submitGuideStep(request, new BaseRepository.RepoCallback<BaseResponse<GuideInfo>>() {
            @Override
            public void onSuccess(BaseResponse<GuideInfo> data) {
                // postValue may be called from any thread and delivers on the main thread; if
                // several posts come before delivery, observers see only the last.
                tagsLiveData.postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                tagsLiveData.postValue(ErrorHandler.toApiResponse(e));
            }
        });
    }
    public void saveTagIds(String idsJson, BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        SaveTagsRequest request = new SaveTagsRequest();
        // idsJson is stored unchanged, so the caller must already have encoded the ids.
        request.tag_ids = idsJson;
        repository.saveTags(request, callback);
    }
}
