/*
 * Ties the comment editor to one NewFeedBean: feed id, author and title come from FeedBeanUtils,
 * and submitToServer sends a media, sticker or text comment through CommentViewModel. Chained
 * setters configure the fragment before it is shown, and setReplyComment switches it to reply mode
 * with its own draft. A bump user picked in a separate activity comes back as a
 * SwitchBumpUserEvent on LiveDataBus and is sent with the publish call when the feed allows it. On
 * success the feed's comment count is raised before the event is posted.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import unnamed.RxBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.sohu.generate.SwitchBumpUserActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import unnamed.ToastUtil;
import unnamed.FeedActionState;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.ErrorHandler;
import unnamed.MemberItem;
import unnamed.Logger2;
import unnamed.SwitchBumpUserEvent;
import unnamed.HalfScreenListener;
import unnamed.StatEvent;
import unnamed.ClickGuard;
import unnamed.UserManager2;
import unnamed.GlobalConfig;
import hy.sohu.com.report_module.ReportManager;
import unnamed.FeedBeanUtils;
/**
 * Comment editor for one feed item. It posts FeedActionState(-6) for success, failure and the
 * blacklist case, and reports statistics for every attempt.
 */
@SuppressLint("ValidFragment")
public class FeedCommentHalfScreenFragment extends BaseCommentHalfScreenFragment {
    public static final String TAG = "FeedCommentHalfScreenFragment";


    /**
     * Null means no other user is chosen; the switch event sets it to null again when the picked
     * user is the current user.
     */
    public MemberItem bumpUser;

    /**
     * Passed as the origin feed in every posted event, while feed is the item being commented on.
     */
    public NewFeedBean anchorFeed;
    public NewFeedBean feed;

    @CheckResult
    public static FeedCommentHalfScreenFragment newInstance(FragmentActivity activity, NewFeedBean feed) {
        return new FeedCommentHalfScreenFragment(activity, feed);
    }


    /**
     * Leaves feed and activity unset; setFeedAndActivity supplies them.
     */
    public FeedCommentHalfScreenFragment() {
        super();
        setRetainInstance(true);
    }

    public FeedCommentHalfScreenFragment(FragmentActivity activityX, NewFeedBean feedX) {
        super();
        setRetainInstance(true);
        this.activity = activityX;
        this.feed = feedX;
        String feedId = FeedBeanUtils.getFeedId(feed);
        // A feed without an id is only logged as an exception; construction goes on, and getFeedId
        // then returns "".
        if(this.feed!=null && feedId==null){
            Logger2.reportException(new Throwable("Feed id is null, please check the feed, the msg is: "+ this.feed.toString()));
        }
    }

    public FeedCommentHalfScreenFragment setFeedAndActivity(FragmentActivity activityX, NewFeedBean feedX) {
        this.activity = activityX;
        this.feed = feedX;
        return this;
    }

    public FeedCommentHalfScreenFragment setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    public FeedCommentHalfScreenFragment setContainerId(@IdRes int containerIdX) {
        this.containerId = containerIdX;
        return this;
    }

    public FeedCommentHalfScreenFragment setReplyComment(CommentReplyBean replyComment) {
        // A null argument changes nothing. The current draft is saved before the target switches,
        // and then the reply draft is fetched under the new rootCommentId. If the view model does
        // not exist yet, observeViewModels fetches with the new id later.
        if (replyComment != null) {
            if(commentViewModel != null){
                if(pendingComment != null){
                    commentViewModel.saveDraft(pendingComment);
                }
            }
            replyTarget = replyComment;
            rootCommentId = replyComment.commentId;
            isReply = true;
            if(commentViewModel != null){
                commentViewModel.fetchComment(this.getFeedId(), rootCommentId);
            }
        }
        return this;
    }

    public FeedCommentHalfScreenFragment setHalfScreenListener(HalfScreenListener halfScreenListenerX) {
        this.halfScreenListener = halfScreenListenerX;
        return this;
    }

    public FeedCommentHalfScreenFragment setAnchorFeed(NewFeedBean anchorFeed) {
        this.anchorFeed = anchorFeed;
        return this;
    }

    public FeedCommentHalfScreenFragment setMaxTextLength(int maxTextLengthX) {
        this.maxTextLength = maxTextLengthX;
        return this;
    }

    @Override
    public String getFeedId() {
        // Maps a null id to "", so drafts, requests and events never get a null feed id.
        if (FeedBeanUtils.getFeedId(feed) == null)
            return "";
        return FeedBeanUtils.getFeedId(feed);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The bump-user observer is registered once the view is ready.
        observeSwitchUserEvent();
    }

    @Override
    public String getFeedAuthorId() {
        return FeedBeanUtils.getUserId(feed);
    }

    @Override
    public String getFeedTitle() {
        return FeedBeanUtils.getFeedTitle(feed);
    }

    @Override
    public void onPublishFailed(BaseResponse<CommentReplyBean> response) {
        FeedActionState commentEvent = new FeedActionState(-6);
        commentEvent.setLikeResponse(response);
        commentEvent.setOriginFeed(anchorFeed);
        commentEvent.setFeed(feed);
        RxBus.getDefault().post(commentEvent);
    }

    @Override
    public void onPublishSucceeded(BaseResponse<CommentReplyBean> response) {
        // 抛评论成功事件
        FeedActionState commentEvent = new FeedActionState(-6);
        commentEvent.setLikeResponse(response);
        // The count is raised on the shared feed object before posting, e.g. 4 becomes 5, so
        // receivers read the new value.
        FeedBeanUtils.setCommentCount(feed, FeedBeanUtils.getCommentCount(feed) + 1);
        commentEvent.setOriginFeed(anchorFeed);
        commentEvent.setFeed(feed);
        RxBus.getDefault().post(commentEvent);
    }

    @Override
    public void onBlacklisted() {
        // Builds a local failure with status 308000, the same code that opens the blacklist dialog
        // in the base class, and posts it as a -6 event.
        BaseResponse<CommentReplyBean> errorResponse = ErrorHandler.buildFailResponse(308000, "对方在我的黑名单中");
        FeedActionState commentEvent = new FeedActionState(-6);
        commentEvent.setOriginFeed(anchorFeed);
        commentEvent.setFeed(feed);
        commentEvent.setLikeResponse(errorResponse);
        RxBus.getDefault().post(commentEvent);
    }

    @Override
    public void onRelationCleared() {
    }

    @Override
    public void reportComment(String commentId) {
        String inputS = "";
        StatEvent statEvent = new StatEvent();
        statEvent.setCommentId(commentId);
        if (feed.sourceFeed != null) {
            statEvent.setSourceFeedId(feed.sourceFeed.feedId);
        }
        statEvent.setFeedId(FeedBeanUtils.getFeedId(feed));
        try {
            inputS = inputView.getText().toString().trim();
        } catch (Exception e) {

        }
        try {
            if (feed.discTagName != null && !feed.discTagName.isEmpty()) {
                inputS = inputS + "|||" + feed.discTagName + "_" + feed.discTagId;
            }
        } catch (Exception e) {

        }
        statEvent.setContent(inputS);
        statEvent.setEventType(302);//评论
        if (sourcePage == 32) {
            statEvent.setCircleName(feed.getCircleName() + "_" + feed.getCircleId());
            if (feed.fromSourcePage == 289) {
                statEvent.setBoardId(feed.getBoardId());
            } else {
                statEvent.setChannelId(GlobalConfig.getChannelId());
                statEvent.setBoardId(GlobalConfig.getBoardId());
            }
        } else if (sourcePage == 80) {
            statEvent.setCircleName(feed.getCircleName() + "_" + feed.getCircleId());
        } else if (sourcePage == 94) {
            statEvent.setCircleName(feed.getCircleName() + "_" + feed.getCircleId());
        }
        if (sourcePage == 1) {
            // For sourcePage 1, feedFrom 1 gives source type 49 and anything else 48. A forwarded
            // feed with feedFrom 2 then overrides this with 52.
            if (feed.feedFrom == 1) {
                statEvent.setSourceType(49);
            } else {
                statEvent.setSourceType(48);
            }
            if (FeedBeanUtils.isForwardFeed(feed)) {
                if (feed.feedFrom == 2) {
                    statEvent.setSourceType(52);
                }
            }
        }
        statEvent.setSourcePage(sourcePage);
        ReportManager.getInstance().report(statEvent);
        Logger2.debug("zf", "reportComment : commentId = " + commentId + " ,position = " + statEvent.getPosition() + ",sourcePage = " + sourcePage);
    }

    @Override
    public void submitToServer(String captchaToken) {
        String comment;
        // The reply id is sent only in reply mode with a target whose id is non-null; otherwise ""
        // makes it a top-level comment.
        if (!isReply || replyTarget == null || replyTarget.commentId == null) {
            comment = "";
        } else {
            comment = replyTarget.commentId;
        }
        boolean canBump = feed.isCanBump;
        String userId = bumpUser != null ? bumpUser.getUserId() : "";
        // Bumping needs the feed flag, a non-empty bump user id and a master or admin role;
        // otherwise userId still goes out, with canBump false.
        canBump = canBump && !TextUtils.isEmpty(userId) && feed.isMasterOrAdmin();
        // Media wins over stickers, and a text-only comment is sent when both lists are empty.
        if (!mediaList.isEmpty()) {
            commentViewModel.publishMediaComment(
                    getFeedId(),
                    comment,
                    inputView.getContent(),
                    mediaList,
                    captchaToken,
                    canBump, feed.getCircleId(), userId);
        } else if (!stickerList.isEmpty()) {
            commentViewModel.publishStickerComment(
                    getFeedId(),
                    comment,
                    inputView.getContent(),
                    stickerList,
                    captchaToken,
                    canBump, feed.getCircleId(), userId);
        } else {
            commentViewModel.publishTextComment(
                    getFeedId(),
                    comment,
                    inputView.getContent(),
                    captchaToken,
                    canBump, feed.getCircleId(), userId
            );
        }
    }

    @Override
    public void initViewModels() {
        super.initViewModels();
        // The bump button appears under the same feed flag and role checks that submitToServer
        // uses.
        if (feed.isCanBump && feed.isMasterOrAdmin()) {
            bumpButton.setVisibility(View.VISIBLE);
            bumpButton.setOnClickListener(this::onBumpClick);
        }
    }

    public static void setBumpUser(FeedCommentHalfScreenFragment feedCommentHalfScreenFragment, MemberItem user) {
        feedCommentHalfScreenFragment.bumpUser = user;
    }

    public static Context getAppContext(FeedCommentHalfScreenFragment fragment) {
        return fragment.context;
    }

    public final void observeSwitchUserEvent() {
        // Observes with the fragment's lifecycle and ignores events without a user. Any event with
        // a user shows the hint toast, even when the bump user falls back to none.
        LiveDataBus.INSTANCE.get(SwitchBumpUserEvent.class).observe(this, new Observer<SwitchBumpUserEvent>() {
            @Override
            public void onChanged(SwitchBumpUserEvent event) {
                MemberItem user = event.getUser();
                if (user == null) {
                    return;
                }
                ToastUtil.show(getAppContext(FeedCommentHalfScreenFragment.this), StringUtil2.getString(R.string.bump_switch_user_hint));
                if (user.getUserId().equals(UserManager2.getInstance().getUserId())) {
                    setBumpUser(FeedCommentHalfScreenFragment.this, null);
                } else {
                    setBumpUser(FeedCommentHalfScreenFragment.this, user);
                }
            }
        });
    }

    private void onBumpClick(View v) {
        openBumpUserPicker();
    }

    public final void openBumpUserPicker() {
        if (ClickGuard.isFastClick()) return;
        // allowDismiss and launchingActivity are set before launch, so leaving for the picker does
        // not close the editor. The picker opens with the chosen bump user preselected, or the
        // current user if none is chosen.
        allowDismiss = false;
        launchingActivity = true;
        String userId = bumpUser != null ? bumpUser.getUserId() : UserManager2.getInstance().getUserId();
        new SwitchBumpUserActivityLauncher.Builder().setCircleId(feed.getCircleId()).setCircleName(feed.getCircleName()).setSelectUserId(userId).lunch(context);
    }
}
