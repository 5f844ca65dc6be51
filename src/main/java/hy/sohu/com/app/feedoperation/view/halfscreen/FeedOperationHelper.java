package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest;
import hy.sohu.com.app.feedoperation.model.net.FeedDeleteRepository;
import hy.sohu.com.app.feedoperation.viewmodel.DeleteViewModel;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import unnamed.FeedActionState;
import unnamed.FeedBeanUtils;
import unnamed.RxBus;

/**
 * Deletes feeds from the feed lists' menus. A sent feed is deleted on the server, which posts the
 * result as a FeedActionState(-9); a feed that never reached the server only leaves the lists.
 */
public final class FeedOperationHelper {

    private FeedOperationHelper() {
    }

    /** Asks the server to delete [feed]; the repository posts the outcome to every list. */
    public static void deleteFeed(Context context, NewFeedBean feed) {
        FeedDeleteRepository repository = new FeedDeleteRepository();
        repository.setMFeedBean(feed);
        FeedDeleteRequest request = new FeedDeleteRequest();
        request.setFeed_id(FeedBeanUtils.resolveFeedId(feed));
        String pureRepostId = FeedBeanUtils.getPureRepostId(feed);
        if (!TextUtils.isEmpty(pureRepostId)) {
            request.setFeedIdOfPureRepost(pureRepostId);
        }
        request.setSourceTpl(feed.sourceFeed != null ? feed.sourceFeed.stpl : 0);
        request.setCommentCount(FeedBeanUtils.getCommentCount(feed));
        request.setReportCount(FeedBeanUtils.getRepostCount(feed));
        repository.getNetData(request, null);
    }

    /** Removes a feed that was never sent (or failed to send) from the lists showing it. */
    public static void removeLocalFeed(NewFeedBean feed) {
        FeedActionState event = new FeedActionState(-9);
        event.setFeed(feed);
        event.setDeleteResponse(DeleteViewModel.Companion.buildDeleteResponse(
                TextUtils.isEmpty(feed.feedId) ? (feed.localId != null ? feed.localId : "") : feed.feedId));
        RxBus.getDefault().post(event);
    }

    /** Tells the lists that the feed with [feedId] is gone, for pages that keep their own copies. */
    public static void notifyFeedDeleted(String feedId) {
        NewFeedBean feed = new NewFeedBean();
        feed.feedId = feedId != null ? feedId : "";
        FeedActionState event = new FeedActionState(-9);
        event.setFeed(feed);
        event.setDeleteResponse(DeleteViewModel.Companion.buildDeleteResponse(feed.feedId));
        RxBus.getDefault().post(event);
    }
}
