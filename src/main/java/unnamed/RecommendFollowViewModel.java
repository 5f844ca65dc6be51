/*
 * Holds two independent request-to-LiveData channels for the recommended-follow page.
 * requestRecommendFollows sends a paged request through RecommendFollowRepository into
 * requestResult, and processResponse hands a JSON string to FollowRepository, which writes into
 * processedResult. Observers get both LiveData objects through the getters, which always return
 * the instances created in the constructor.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendFollowListRequest;

/**
 * Description : 推荐关注页ViewModel
 */
public final class RecommendFollowViewModel extends BaseViewModel {

    public final MutableLiveData<BaseResponse<RecommendFollowBean>> requestResult;
    public final RecommendFollowRepository repository;

    public final FollowRepository processor;
    public final MutableLiveData processedResult;

    public RecommendFollowViewModel() {
        repository = new RecommendFollowRepository();
        requestResult = new MutableLiveData<>();
        processor = new FollowRepository();
        processedResult = new MutableLiveData();
    }

    public final void requestRecommendFollows(long index, String topUserIds) {
        final RecommendFollowListRequest request = new RecommendFollowListRequest();
        request.setIndex(index);
        request.setTop_user_ids(topUserIds);
        // The outcome is not returned here; it arrives through requestResult, so callers observe
        // getRequestResult.
        repository.processDataForResponse(request, requestResult);
    }

    public final void processResponse(String jsonString) {
        processor.processDataForResponse(jsonString, processedResult);
    }

    public final MutableLiveData<BaseResponse<RecommendFollowBean>> getRequestResult() {
        return requestResult;
    }

    public final MutableLiveData getProcessedResult() {
        return processedResult;
    }
}
