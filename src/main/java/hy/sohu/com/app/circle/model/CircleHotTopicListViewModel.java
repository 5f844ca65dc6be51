/*
 * Fetches the circle hot-topic list for a given score and posts each response into hotTopics,
 * which a UI observes. loadHotTopics puts the score into a request body, calls the circle API with
 * the shared base header, and sends the response straight into the LiveData.
 */
package hy.sohu.com.app.circle.model;

import hy.sohu.com.app.circle.bean.HotTopicListResponse;

import hy.sohu.com.app.circle.bean.HotTopicListRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;

public final class CircleHotTopicListViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MutableLiveData<BaseResponse<HotTopicListResponse>> hotTopics;

    public CircleHotTopicListViewModel() {
        hotTopics = new MutableLiveData<>();
    }
    @NotNull
    public MutableLiveData<BaseResponse<HotTopicListResponse>> getHotTopics() {
        return hotTopics;
    }

    /**
     * Each call starts a new request. score is sent unchanged in the request body, and responses
     * are not merged with earlier ones, so the latest response to arrive is what observers see.
     */
    public void loadHotTopics(double score) {
        HotTopicListRequest request = new HotTopicListRequest();
        request.score = score;
        final LiveDataRequest<HotTopicListResponse> r = new LiveDataRequest<>();

        ((LiveDataRequest) r.request(ApiServiceLocator.getCircleApi().getHotTopicList(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.getRequestBody(request)))).into(hotTopics);
    }
}
