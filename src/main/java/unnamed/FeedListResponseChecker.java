/*
 * Vets a successful feed-list response before it reaches the callback: it returns true to stop
 * processing, and reports error -10 with a reason, when the data is missing, is not a
 * CircleFeedListResponse, or has an empty feed list.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.List;

public final class FeedListResponseChecker implements ResponseInterceptor {
    public final BaseRepository.RepoCallback outerCallback;
    public final BaseResponse outerResponse;

    public FeedListResponseChecker(BaseRepository.RepoCallback outerCallback, BaseResponse outerResponse) {
        this.outerCallback = outerCallback;
        this.outerResponse = outerResponse;
    }

    // 如果返回 true，则拦截
    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback callback) {
        // Errors go to outerCallback, which may be null and is then skipped.
        if (response == null || response.data == null) {
            if (outerCallback != null) {
                outerCallback.onError(-10, "data is null");
            }
            return true;
        }
        Object obj = response.data;

        if (obj instanceof CircleFeedListResponse) {
            CircleFeedListResponse circleFeedListResponse = (CircleFeedListResponse) obj;
            List<NewFeedBean> list = circleFeedListResponse.feedList;

            if (list == null || list.isEmpty()) {
               if (outerCallback != null) {
                   outerCallback.onError(-10, "feedlist is null");
               }
               return true;
            }
            // Processes the feed list held by outerResponse, then returns false so the response is
            // not intercepted.
            FeedBeanUtils.processFeedList(((CircleFeedListResponse)outerResponse.data).feedList);
           return false;
        }
        // Any other data type is intercepted as unsupported.
        if (outerCallback != null) {
            outerCallback.onError(-10, "data not support");
        }
        return true;
    }
}
