/*
 * Static helpers for a feed's repost and comment actions. They build delete, cancel-repost and
 * repost requests and hand each to a fresh repository object through `processData` with no
 * callback. They also edit a `NewFeedBean` in place to add or remove the current user from its
 * reposter list, adjust repost or comment counts, sync counters from another bean and update
 * follow status. Finally they post a synthetic delete event on `RxBus`, clear a draft from the
 * local caches and open the comment or repost half screens through `ActivityModel`.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean;
import hy.sohu.com.app.feedoperation.bean.RepostPostRequest;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.nearfeed.bean.NearestUsersContainer;
import hy.sohu.com.app.timeline.bean.CircleActiveUserContainerBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.RepostUserBean;
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import hy.sohu.com.comm_lib.utils.StringUtils2;
import unnamed.Logger2;
import unnamed.RepostRepository;
import unnamed.FeedActionState;
import unnamed.FeedDeleteRepository;
import unnamed.FeedDeleteRepository2;
import unnamed.UserManager2;
import unnamed.RxBus;
import unnamed.CommentDeleteRepository;
import unnamed.FeedCommentUtil;
import unnamed.RemoteServiceStub;
import unnamed.FeedBeanUtils;
import unnamed.AnalyticsEvent;

public abstract class FeedRepostUtils {
    /**
     * Sends `requestPayload` through a new `CommentDeleteRepository` that carries both the feed
     * being acted on and `oldData` as its target feed; a null `oldData` is passed through
     * unchanged, as `requestPayload`'s no-target variant below does.
     */
    public static final void requestFeedOperation(NewFeedBean entry, NewFeedBean oldData, String requestPayload) {
        CommentDeleteRepository repository = new CommentDeleteRepository();
        repository.setTargetFeed(oldData);
        repository.setFeed(entry);
        repository.processData(requestPayload, null);
    }

    public static final void requestFeedOperationNoTarget(NewFeedBean entry, String requestPayload) {
        requestFeedOperation(entry, null, requestPayload);
    }

    public static final void cancelRepost(NewFeedBean entry, String sourceFeedId) {
        cancelRepostWithTarget(entry, sourceFeedId, null);
    }

    /**
     * Builds a cancel-repost request: the pure-repost id comes from `entry` via `resolveFeedId`,
     * while `feed_id` is the caller's `sourceFeedId`. The repository also gets `entry` and the
     * optional `targetFeed` as the original feed.
     */
    public static final void cancelRepostWithTarget(NewFeedBean entry, String sourceFeedId, NewFeedBean targetFeed) {
        FeedDeleteRequest request = new FeedDeleteRequest();
        String feedId = FeedBeanUtils.resolveFeedId(entry);
        request.setFeedIdOfPureRepost(feedId);
        request.setFeed_id(sourceFeedId);
        request.setRepostCancel(true);
        FeedDeleteRepository repository = new FeedDeleteRepository();
        repository.setFeed(entry);
        repository.setOriginalFeed(targetFeed);
        repository.processData(request, null);
    }

    /**
     * Reverses `addSelfRepost` locally, and only for normal-template feeds. It either removes the
     * comment or lowers the repost count by one, then decrements the current user's entry in
     * `fRepostUserList`.
     */
    public static final void removeSelfRepost(NewFeedBean entry, boolean isComment) {
        if (FeedBeanUtils.isNormalTpl(entry)) {
            if (isComment) {
                FeedCommentUtil.removeFeedComment(entry);
            } else {
                FeedBeanUtils.setRepostCount(entry, FeedBeanUtils.getRepostCount(entry) - 1);
            }
            // The fresh bean is matched against the list with `contains`/`indexOf`, so finding the
            // user's entry depends on how `RepostUserBean` defines equality. The entry itself is
            // dropped only once its count reaches zero; for example, a count of 2 becomes 1 and
            // stays listed.
            RepostUserBean self = createCurrentUserRepostBean();
            List<RepostUserBean> fRepostUserList = entry.fRepostUserList;
            if (fRepostUserList != null && fRepostUserList.contains(self)) {
                int index = entry.fRepostUserList.indexOf(self);
                RepostUserBean remove = entry.fRepostUserList.get(index);
                remove.repostCount--;
                if (remove.repostCount <= 0) {
                    entry.fRepostUserList.remove(self);
                }
            }
        }
    }

    /**
     * Applies a follow change for `targetUserId` to the first place in the feed that shows that
     * user. The search order is nearby-user cards, then the circle active user on template 24,
     * then, for normal templates, the first link item and the source feed. It returns true if any
     * status was changed.
     */
    public static final boolean updateBilateralStatus(NewFeedBean entry, String targetUserId, int followType) {
        NearestUsersContainer nearestUsersContainer = entry.nearestUsersContainer;
        List<FriendUser> cardList = nearestUsersContainer != null ? nearestUsersContainer.getCardList() : null;
        if (cardList != null) {
            for (FriendUser friendUser : cardList) {
                UserDataBean userInfo = friendUser.getUserInfo();
                if (userInfo != null && StringUtils2.isEqual(targetUserId, userInfo.getUser_id())) {
                    userInfo.setBilateral(mapBilateralStatus(userInfo.getBilateral(), followType));
                    // Returns at the first matching card, so a card user shadows any later match
                    // in the same feed.
                    return true;
                }
            }
        }
        CircleActiveUserContainerBean circleActiveUserContainerBean = entry.circleActiveUserContainer;
        CircleActiveUserContainerBean.User user = circleActiveUserContainerBean != null ? circleActiveUserContainerBean.getUser() : null;
        if (entry.circleActiveUserContainer != null && user != null && entry.tpl == 24 && StringUtils2.isEqual(user.getUserId(), targetUserId)) {
            user.setBilateral(mapBilateralStatus(user.getBilateral(), followType));
            return true;
        }
        boolean beanType = FeedBeanUtils.isNormalTpl(entry);
        if (!beanType) {
            return false;
        }
        // Unlike the earlier branches, both the first link item and the source feed are checked
        // here, so both can be updated in one call.
        boolean updated = false;
        if (FeedBeanUtils.hasLinkContent(entry) && StringUtils2.isEqual(entry.linkContent.get(0).userId, targetUserId)) {
            updated = true;
            int now = entry.linkContent.get(0).bilateral;
            entry.linkContent.get(0).bilateral = mapBilateralStatus(now, followType);
        }
        if (StringUtils2.isEqual(entry.sourceFeed.userId, targetUserId)) {
            updated = true;
            entry.sourceFeed.bilateral = mapBilateralStatus(entry.sourceFeed.bilateral, followType);
        }
        return updated;
    }

    /**
     * Records a repost by the current user in the feed bean, and only for normal templates. The
     * list is created lazily as a `CopyOnWriteArrayList`.
     */
    public static final void addSelfRepost(NewFeedBean entry, RepostPostResponseBean responseP, boolean isComment) {
        if (!FeedBeanUtils.isNormalTpl(entry)) {
            return;
        }
        if (entry.fRepostUserList == null) {
            entry.fRepostUserList = new CopyOnWriteArrayList<>();
        }
        RepostUserBean self = createCurrentUserRepostBean();
        // A first repost puts the user at the head of the list with count 1; a repeat repost only
        // raises the existing entry's count, so the user appears at most once.
        if (!entry.fRepostUserList.contains(self)) {
            self.repostCount = 1;
            entry.fRepostUserList.add(0, self);
        } else {
            int index = entry.fRepostUserList.indexOf(self);
            RepostUserBean find = entry.fRepostUserList.get(index);
            find.repostCount++;
        }
        // `responseP` is read only on the comment path, where its new feed id identifies the added
        // comment; otherwise the repost count goes up by one.
        if (isComment) {
            FeedCommentUtil.addFeedComment(entry, responseP.getNewFeedId());
        } else {
            FeedBeanUtils.setRepostCount(entry, FeedBeanUtils.getRepostCount(entry) + 1);
        }
    }

    /**
     * Deletes the whole feed rather than a repost: the id comes from `getFeedId`, not
     * `resolveFeedId`, and `repostCancel` is false.
     */
    public static final void deleteFeedRequest(Context context, NewFeedBean bean) {
        FeedDeleteRequest request = new FeedDeleteRequest();
        String feedId = FeedBeanUtils.getFeedId(bean);
        request.setFeed_id(feedId);
        request.setRepostCancel(false);
        FeedDeleteRepository2 feedDeleteRepository2 = new FeedDeleteRepository2();
        feedDeleteRepository2.setFeed(bean);
        feedDeleteRepository2.processData(request, null);
    }

    /**
     * Announces a deletion without a network call by posting a `FeedActionState` of type -9 on
     * `RxBus`. It wraps a hand-built response marked successful with status 100000, whose data
     * holds only the resolved feed id.
     */
    public static final void postFeedDeletedEvent(NewFeedBean feedBean) {
        FeedActionState state = new FeedActionState(-9);
        state.setFeed(feedBean);
        BaseResponse<FeedDeleteResponseBean> baseResponse = new BaseResponse<FeedDeleteResponseBean>();
        baseResponse.status = 100000;
        baseResponse.isSuccessful = true;
        FeedDeleteResponseBean dataBean = new FeedDeleteResponseBean();
        baseResponse.data = dataBean;
        String feedId = FeedBeanUtils.resolveFeedId(feedBean);
        dataBean.setFeedId(feedId);
        state.setStatusResponse(baseResponse);
        RxBus.getInstance().post(state);
    }

    /**
     * Copies the pure-repost id, the repost and comment counts, and the fast comment from
     * `sourceEntry` into `targetEntry`. This happens only when `targetEntry` is a normal template
     * and both resolve to the same feed id; the return value says whether anything was copied.
     */
    public static final boolean syncFeedFields(NewFeedBean targetEntry, NewFeedBean sourceEntry) {
        if (!FeedBeanUtils.isNormalTpl(targetEntry)) {
            return false;
        }
        boolean isSameTarget = StringUtils2.isEqual(FeedBeanUtils.resolveFeedId(targetEntry), FeedBeanUtils.resolveFeedId(sourceEntry));
        if (isSameTarget) {
            FeedBeanUtils.setPureRepostId(targetEntry, FeedBeanUtils.getPureRepostId(sourceEntry));
            FeedBeanUtils.setRepostCount(targetEntry, FeedBeanUtils.getRepostCount(sourceEntry));
            FeedBeanUtils.setCommentCount(targetEntry, FeedBeanUtils.getCommentCount(sourceEntry));
            FeedBeanUtils.copyFastComment(targetEntry, sourceEntry);
            return true;
        }
        return false;
    }

    /**
     * Builds a `RepostUserBean` for the logged-in user from `UserManager2`. Its `repostCount` is
     * left at the default, and callers set or change it.
     */
    public static final RepostUserBean createCurrentUserRepostBean() {
        RepostUserBean self = new RepostUserBean();
        self.userId = UserManager2.getInstance().getUserIdOrAlternative();
        self.userName = UserManager2.getInstance().getUserProfile().userName;
        self.avatar = UserManager2.getInstance().getUserProfile().avatar;
        return self;
    }

    /**
     * Maps a stored bilateral value under a follow change. For `followType` 0 it maps 0 or 1 to 1,
     * 2 or 3 to 2, and 4 to 4; for `followType` 1 it maps 0 or 1 to 0, 2 or 3 to 3, and 4 to 4.
     * Arrow cases do not fall through, so an unlisted `current` or any other `followType` returns
     * 0.
     */
    public static final int mapBilateralStatus(int current, int followType) {
        switch (followType) {
            case 0 -> {
                if (current == 0 || current == 1) {
                    return 1;
                }
                if (current == 2 || current == 3) {
                    return 2;
                }
                if (current == 4) {
                    return 4;
                }
            }
            case 1 -> {
                if (current == 0 || current == 1) {
                    return 0;
                }
                if (current == 2 || current == 3) {
                    return 3;
                }
                if (current == 4) {
                    return 4;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 3 only when there are no mentions and the text is null or empty; otherwise it
     * returns 2. For example, ("", 0) gives 3 and ("", 1) gives 2.
     */
    public static final int getRepostType(String text, int atCount) {
        if (atCount > 0) {
            return 2;
        }
        if (TextUtils.isEmpty(text)) {
            return 3;
        }
        return 2;
    }

    /**
     * Joins the text with the ids of the link items as comma-separated key=value pairs. For
     * example, "hi" with items whose ids are "a", "" and "b" gives "content=hi,fid=a,fid=b",
     * because items with an empty id are skipped. A null content becomes the text "content=null",
     * and any exception yields an empty string.
     */
    public static final String buildRepostContent(String content, List<NewFeedLineBean> links) {
        try {
            StringBuilder strContent = new StringBuilder("content=" + content);
            if (links != null && !links.isEmpty()) {
                int size = links.size();
                for (int i = 0; i < size; i++) {
                    NewFeedLineBean newFeedLineBean = links.get(i);
                    if (!TextUtils.isEmpty(newFeedLineBean.feedId)) {
                        strContent.append(",");
                        strContent.append("fid=");
                        strContent.append(newFeedLineBean.feedId);
                    }
                }
            }
            return strContent.toString();
        } catch (Exception paramException) {
            paramException.printStackTrace();
            return "";
        }
    }

    /**
     * Returns a new list of `bean`'s link items, leaving out those whose `feedId` matches the
     * source feed's id. It returns null for a null bean and an empty list when there are no link
     * items.
     */
    public static final List<NewFeedLineBean> getLinkContentWithoutSource(NewFeedBean bean) {
        if (bean == null) {
            return null;
        }
        String feedId = null;
        String userId = null;
        if (bean.sourceFeed != null && !TextUtils.isEmpty(bean.sourceFeed.feedId)) {
            feedId = bean.sourceFeed.feedId;
        }
        if (bean.sourceFeed != null && !TextUtils.isEmpty(bean.sourceFeed.feedId)) {
            userId = bean.sourceFeed.feedId;
        }
        List<NewFeedLineBean> result = new ArrayList<>();
        if (bean.linkContent != null && bean.linkContent.size() > 0) {
            for (NewFeedLineBean newFeedLineBean : bean.linkContent) {
                boolean add = true;
                if (feedId != null && StringUtils2.isEqual(newFeedLineBean.feedId, feedId)) {
                    add = false;
                }
                if (userId != null && add && StringUtils2.isEqual(newFeedLineBean.feedId, userId)) {
                    add = false;
                }
                if (add) {
                    result.add(newFeedLineBean);
                }
            }
        }
        return result;
    }

    public static final void repostPure(NewFeedBean entry, HyAtFaceEditText.AtEditContent content, AnalyticsEvent event) {
        repostPureFeed(entry, null, content, event);
    }

    /**
     * Builds and sends a repost with the user's text. The type comes from `getRepostType` over the
     * text and the mention count, a missing id is logged and sent as an empty string, and a
     * missing mention index becomes "". The link content is the encoded text plus the ids of the
     * non-source link items.
     */
    public static final void repostPureFeed(final NewFeedBean entry, final NewFeedBean oldData, final HyAtFaceEditText.AtEditContent content, final AnalyticsEvent analyticsEvent) {
        RepostPostRequest repostPostRequest = new RepostPostRequest();
        repostPostRequest.setType(String.valueOf(getRepostType(content.text, (content.atList != null ? content.atList.size() : 0))));
        String msgFeedId = FeedBeanUtils.resolveFeedId(entry);
        if (msgFeedId == null) {
            Logger2.logException(new Throwable("Feed id is null, please check the feed, the msg is: " + entry));
            msgFeedId = "";
        }
        Logger2.logDebug("zf", "postPureRepost realFeedId = " + msgFeedId);
        repostPostRequest.setRepost_feed_id(msgFeedId);
        String at = content.atIndexJson != null ? content.atIndexJson : "";
        repostPostRequest.setAt(at);
        repostPostRequest.setLink_content(content.text);
        List<NewFeedLineBean> linkContentWithoutSource = getLinkContentWithoutSource(entry);
        repostPostRequest.setLink_content(buildRepostContent(content.text, linkContentWithoutSource));
        // The repository receives `entry` as the source feed and `oldData` as the target feed.
        // `analyticsEvent` serves as the repost callback, and `content` as the mention listener.
        RepostRepository repository = new RepostRepository();
        repository.setTargetFeed(oldData);
        repository.setSourceFeed(entry);
        repository.setRepostCallback(analyticsEvent);
        repository.setAtListener(content);
        repository.processData(repostPostRequest, null);
    }

    // Substitutes null for the event when bit 8 of the mask marks it as omitted.
    public static void repostPureFeed$default(NewFeedBean entry, NewFeedBean oldData, HyAtFaceEditText.AtEditContent content, AnalyticsEvent analyticsEvent, int mask, Object marker) {
        repostPureFeed(entry, oldData, content, (mask & 8) != 0 ? null : analyticsEvent);
    }

    /**
     * Removes one draft from all seven local caches (picture, video, ant-video, link, text, audio
     * and vote) under the same id, so no piece of the draft is left behind.
     */
    public static final void clearLocalDraftCaches(final String draftId) {
        LocalPictureDataManagerImpl.getInstance().removeByKey(draftId);
        LocalVideoDataManagerImpl.getInstance4().removeByKey(draftId);
        LocalAntVideoDataManagerImpl.getInstance2().removeByKey(draftId);
        LocalLinkDataManagerImpl.getInstance3().removeByKey(draftId);
        LocalTextDataManagerImpl.getInstance().removeByLocalId(draftId);
        LocalAudioDataManagerImpl.getInstance().removeByKey(draftId);
        LocalVoteDataManagerImpl.getInstance().removeRequest(draftId);
    }

    /**
     * The remaining helpers all pass through here or through `startRepostHalfScreen`, and they
     * always pass null as the active feed bean.
     */
    public static final void startCommentHalfScreen(Context context, NewFeedBean activeFeedBean, NewFeedBean targetFeedBean, CommentReplyBean commentReplyBean, int currentTypeState, int uiMode, String lastEventId, RemoteServiceStub remoteServiceStub) {
        ActivityModel.toFeedCommentHalf(context, activeFeedBean, targetFeedBean, commentReplyBean, currentTypeState, uiMode, lastEventId, remoteServiceStub);
    }

    public static final void openCommentHalfScreen(Context context, NewFeedBean feedData, CommentReplyBean commentReplyBean, int currentTypeState, int uiMode, RemoteServiceStub remoteServiceStub) {
        // The class name of BumpCommentHalfScreenFragment is passed as lastEventId: the panel the half screen shows.
        String className = BumpCommentHalfScreenFragment.class.getName();
        startCommentHalfScreen(context, null, feedData, commentReplyBean, currentTypeState, uiMode, className, remoteServiceStub);
    }

    /**
     * Opens the repost half screen for a single feed, passing null as the active feed bean.
     */
    public static final void openRepostHalfScreen(Context context, NewFeedBean feedData, int currentTypeState, int uiMode, RemoteServiceStub remoteServiceStub) {
        startRepostHalfScreen(context, null, feedData, currentTypeState, uiMode, remoteServiceStub);
    }

    public static final void startRepostHalfScreen(Context context, NewFeedBean activeFeedBean, NewFeedBean targetFeedBean, int currentTypeState, int uiMode, RemoteServiceStub remoteServiceStub) {
        ActivityModel.toRepostHalfScreen(context, activeFeedBean, targetFeedBean, currentTypeState, uiMode, remoteServiceStub);
    }

    // Substitutes null for the stub when bit 0x10 of the mask marks it as omitted.
    public static void openRepostHalfScreen$default(Context context, NewFeedBean feedData, int currentTypeState, int uiMode, RemoteServiceStub remoteServiceStub, int mask, Object marker) {
        openRepostHalfScreen(context, feedData, currentTypeState, uiMode, (mask & 0x10) != 0 ? null : remoteServiceStub);
    }

    /**
     * Opens the comment half screen with a caller-chosen `lastEventId`, unlike
     * `openCommentHalfScreen`, which fixes it to a fragment class name.
     */
    public static final void openCommentHalfScreenWithText(Context context, NewFeedBean feedData, CommentReplyBean commentReplyBean, int currentTypeState, int uiMode, String lastEventId, RemoteServiceStub remoteServiceStub) {
        startCommentHalfScreen(context, null, feedData, commentReplyBean, currentTypeState, uiMode, lastEventId, remoteServiceStub);
    }

    // Substitutes null for the reply bean (bit 4) and the stub (bit 0x40) when the mask marks them as omitted.
    public static void openCommentHalfScreenWithText$default(Context context, NewFeedBean feedData, CommentReplyBean commentReplyBean, int currentTypeState, int uiMode, String lastEventId, RemoteServiceStub remoteServiceStub, int mask, Object marker) {
        openCommentHalfScreenWithText(context, feedData, (mask & 4) != 0 ? null : commentReplyBean, currentTypeState, uiMode, lastEventId, (mask & 0x40) != 0 ? null : remoteServiceStub);
    }
}
