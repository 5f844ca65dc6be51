package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;

/**
 * Loads a page of the hot activities shown in the discover banner; the answer, successful or not,
 * is posted to the given LiveData.
 */
public class PageRequest {
    public void request(PageBody body, MutableLiveData<BaseResponse<DiscoverHotActivityResponseBean>> liveData) {
        new CommonRepository<DiscoverHotActivityResponseBean>()
                .withObservable(ApiServiceLocator.getFriendRecommendApi()
                        .fetchHotActivityList(BaseRequest.getBaseHeader(), body.makeSignMap()))
                .subscribeToLiveData(liveData);
    }
}
