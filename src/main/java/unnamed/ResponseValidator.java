/*
 * Checks each successful feed-detail response for NetFeedObserver. It returns true after sending
 * onFailure to the listener, and false when the feed passes every check.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class ResponseValidator implements ResponseInterceptor{

    public final BaseRepository.RepoCallback listener;
    public final FeedDetailRepository repository;

    @Override
    public boolean shouldInterceptSuccess(BaseResponse baseResponse, BaseRepository.RepoCallback callback) {
        // A null response or null data throws NullPointerException at getClass, before any check
        // runs.
        Object responseData = baseResponse != null ? baseResponse.data : null;
        if (responseData == null) {
            responseData.getClass();
        }
        NewFeedBean feedData = (NewFeedBean) responseData;

        // The checks run in order: an invalid or missing feed fails with -101, an unsupported
        // sourceFeed stpl with -102, and an empty feedId with -100.
        if (FeedBeanUtils.isFeedInvalidOrMissing(feedData)){
            listener.onFailure(-101, "feed is deleted");
            return true;
        }

        if (!FeedBeanUtils.isSupportedType(feedData.sourceFeed.stpl)) {
            listener.onFailure(-102, "feed not support");
            return true;
        }
        // Normalization and the circle-top flag change the data in place before the feedId check,
        // so a feed rejected with -100 has already been modified.
        FeedBeanUtils.normalizeFeed(feedData);
        if (this.repository.isCircleTopEnabled()) {
            // The feed counts as top when isTopFeed or isPaidTopFeed is 1.
            feedData.isCircleTopFeed = feedData.isTopFeed == 1 || feedData.isPaidTopFeed == 1;
        }
        if (TextUtils.isEmpty(feedData.feedId)) {
            listener.onFailure(-100, "feedId is null");
            return true;
        }
        return false;
    }

    public ResponseValidator(BaseRepository.RepoCallback repoCallback, FeedDetailRepository feedDetailRepository) {
        this.listener = repoCallback;
        this.repository = feedDetailRepository;
    }

}
