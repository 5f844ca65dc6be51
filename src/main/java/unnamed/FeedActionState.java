/*
 * Event sent on the bus that describes an action taken on a feed, where type selects which of four
 * stored responses decides success. The matching methods first require a normal-template feed and
 * a successful response. They then compare the given feed with the stored feed and origin feed:
 * matchesFeed by syncing fields, isSameFeed by id, and isRelatedFeed also through the stored
 * feed's source feed and linked entries.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;

import java.util.Iterator;
import java.util.Objects;

public final class FeedActionState implements BusEvent {
    /**
     * Action code; isCurrentResponseSuccessful maps each listed code to the response field that
     * must be present and successful.
     */
    public int type;
    public BaseResponse statusResponse;
    public BaseResponse forwardResponse;
    public BaseResponse likeResponse;
    public BaseResponse deleteResponse;
    public NewFeedBean originFeed;
    public NewFeedBean feed;
    /**
     * Boxed, and set to 0 by the constructor.
     */
    public Integer counter;
    public int resultCode;

    public final boolean matchesFeed(NewFeedBean newFeed) {
        if (!FeedBeanUtils.isNormalTpl(newFeed)) {
            return false;
        } else if (isCurrentResponseSuccessful()) {
            NewFeedBean originFeed = this.originFeed;
            // Tries the origin feed first; the stored feed is used only if the origin feed is
            // absent or syncFeedFields returns false.
            if (originFeed != null && FeedRepostUtils.syncFeedFields(newFeed, originFeed)) {
                return true;
            }

            // At this point the stored feed is required: a null feed throws NullPointerException
            // instead of returning false.
            NewFeedBean feed = Objects.requireNonNull(this.feed);
            return FeedRepostUtils.syncFeedFields(newFeed, feed);
        } else {
            return false;
        }
    }

    public final boolean isSameFeed(NewFeedBean newFeed) {
        if (!FeedBeanUtils.isNormalTpl(newFeed)) {
            return false;
        } else if (!isCurrentResponseSuccessful()) {
            return false;
        } else {
            String id = FeedBeanUtils.resolveFeedId(newFeed);
            // Only the stored feed is compared, not the origin feed, and a null feed gives false;
            // Intrinsics.areEqual treats two null ids as equal.
            return this.feed != null && Intrinsics.areEqual(id, FeedBeanUtils.resolveFeedId(this.feed));
        }
    }

    /**
     * Returns true at the first match of the given feed's id against the origin feed's id, the
     * stored feed's id, its source feed's id, or the id of any linked entry.
     */
    public final boolean isRelatedFeed(NewFeedBean newFeed) {
        if (!FeedBeanUtils.isNormalTpl(newFeed)) {
            return false;
        } else {
            if (isCurrentResponseSuccessful()) {
                String id = FeedBeanUtils.resolveFeedId(newFeed);
                if (this.originFeed != null && Intrinsics.areEqual(id, FeedBeanUtils.resolveFeedId(this.originFeed))) {
                    return true;
                }

                // A pure repost from a list row carries no feed, only originFeed.
                if (this.feed == null) {
                    return false;
                }
                if (Intrinsics.areEqual(id, FeedBeanUtils.resolveFeedId(this.feed))) {
                    return true;
                }


                if (Intrinsics.areEqual(feed.sourceFeed.feedId, id)) {
                    return true;
                }

                // A null linkContent list skips the linked-entry check.
                if (feed.linkContent != null) {
                    Iterator iterator = feed.linkContent.iterator();

                    while (iterator.hasNext()) {
                        NewFeedLineBean bean = (NewFeedLineBean) iterator.next();
                        if (Intrinsics.areEqual(bean.feedId, id)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setOriginFeed(NewFeedBean originFeed) {
        this.originFeed = originFeed;
    }

    public final BaseResponse getLikeResponse() {
        return likeResponse;
    }

    public final void setLikeResponse(BaseResponse likeResponse) {
        this.likeResponse = likeResponse;
    }

    public final BaseResponse getForwardResponse() {
        return forwardResponse;
    }

    public final void setForwardResponse(BaseResponse forwardResponse) {
        this.forwardResponse = forwardResponse;
    }

    public final BaseResponse getDeleteResponse() {
        return deleteResponse;
    }

    public final void setDeleteResponse(BaseResponse deleteResponse) {
        this.deleteResponse = deleteResponse;
    }

    public final NewFeedBean getFeed() {
        return feed;
    }

    public final void setFeed(NewFeedBean feed) {
        this.feed = feed;
    }

    public final BaseResponse getStatusResponse() {
        return statusResponse;
    }

    public final void setStatusResponse(BaseResponse statusResponse) {
        this.statusResponse = statusResponse;
    }

    public final int getType() {
        return type;
    }

    public final boolean isCurrentResponseSuccessful() {
        BaseResponse baseResponse;
        // Cases -11, -10 and -14 count as successful with no response at all. The other cases read
        // isSuccessful from their group's response, and a missing response or an unlisted type
        // falls through to false. For example, type -12 returns false while forwardResponse is
        // null and true once a successful forwardResponse is set.
        switch (type) {
            case -11:
            case -10:
            case -14:
                return true;
            case -9:
            case -7:
                baseResponse = deleteResponse;
                if (baseResponse != null) {
                    return baseResponse.isSuccessful;
                }
                break;
            case -8:
            case -12:
                baseResponse = forwardResponse;
                if (baseResponse != null) {
                    return baseResponse.isSuccessful;
                }
                break;
            case -6:
            case -13:
                baseResponse = likeResponse;
                if (baseResponse != null) {
                    return baseResponse.isSuccessful;
                }
                break;
            case -5:
            case -4:
                baseResponse = statusResponse;
                if (baseResponse != null) {
                    return baseResponse.isSuccessful;
                }
        }

        return false;
    }

    public FeedActionState(int type) {
        this.type = type;
        this.counter = 0;
    }
}
