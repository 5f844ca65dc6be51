/*
 * Provides the half-screen comment editor for a feed, extending the shared comment editor so a
 * circle master or admin can post as another chosen user (a "bump"). The host configures it
 * through chained setters, with attachTo first, and the base class then calls initView and
 * setListener, which show the switch-user control and start listening for switch results. The
 * chosen bumpUser is sent as the target user id on submit and turns off voice comments, and
 * changing identity discards any pending input. Send outcomes are broadcast on RxBus as
 * FeedActionState events carrying both feed and anchorFeed, and each published comment is reported
 * through ReportManager.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.SwitchBumpUserActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.BumpUser;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseResponseObserver;
import unnamed.BumpUserSwitchEvent;
import unnamed.ClickGuard;
import unnamed.CommentEditFragment;
import unnamed.FeedActionState;
import unnamed.FeedBeanUtils;
import unnamed.Logger2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.RxBus;
import unnamed.SdkConfig;
import unnamed.StatEvent;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import unnamed.UserManager2;

/**
 * Description : 评论的半屏页面
 */
public class BumpCommentHalfScreenFragment extends CommentEditFragment {
    /**
     * The feed being commented on. submitComment, setPublishedCommentId and launchBumpSwitch read
     * its fields without a null check, so attachTo must set it first.
     */
    public NewFeedBean feed;
    /**
     * Only forwarded as the origin feed of each posted FeedActionState.
     */
    public NewFeedBean anchorFeed;
    /**
     * User to post as. Null means the current user; the switch observer stores null when the
     * current user is picked.
     */
    public BumpUser bumpUser;
    /**
     * Page code from the host: it picks extra report fields in setPublishedCommentId and is
     * reported as the event status.
     */
    public int sourcePage;

    public BumpCommentHalfScreenFragment() {
        // Keeps this instance across configuration changes, so values set through the chained
        // setters are not lost when the host is recreated.
        setRetainInstance(true);
    }

    public BumpCommentHalfScreenFragment setAnchorFeed(NewFeedBean anchorFeed) {
        this.anchorFeed = anchorFeed;
        return this;
    }

    public BumpCommentHalfScreenFragment setHalfScreenListener(HalfScreenListener listener) {
        this.scrollListener = listener;
        return this;
    }

    /**
     * Saves the draft for the previous target before switching, from the live text if the view
     * exists, otherwise from the stored draft. It then marks the editor as a reply to the given
     * comment. A null bean leaves all state unchanged.
     */
    public BumpCommentHalfScreenFragment setCommentReply(CommentReplyBean commentReplyBean) {
        if (commentReplyBean != null) {
            if (draftViewModel != null) {
                if (editText != null) {
                    updateDraft(editText.getText().toString());
                } else if (draft != null) {
                    draftViewModel.saveDraftLocal(draft);
                }
            }
            replyTarget = commentReplyBean;
            rootCommentId = replyTarget.commentId;
            isReply = true;
            if (draftViewModel != null) {
                // getFeedId reads feed here, so attachTo must come before this setter, as
                // FeedOperateActivity's call chain does.
                draftViewModel.saveDraft(getFeedId(), rootCommentId);
            }
        }
        return this;
    }

    public BumpCommentHalfScreenFragment attachTo(FragmentActivity activity, NewFeedBean feedBean) {
        this.hostActivity = activity;
        this.feed = feedBean;
        return this;
    }

    public BumpCommentHalfScreenFragment setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    @Override
    public void initView() {
        // Voice is turned off before super.initView() runs when the source feed has stpl 10, the
        // same rule updateBumpStateView applies.
        if (isStpl10Feed()) {
            voiceVisible = false;
        }
        super.initView();
        // The switch-user control appears only when the feed allows bumping and the current user
        // is master or admin. Otherwise it keeps its default visibility and has no click handler.
        if (feed != null && feed.isCanBump && feed.isMasterOrAdmin()) {
            switchUserView.setVisibility(View.VISIBLE);
            switchUserView.setOnClickListener(this::onBumpClick);
        }
    }

    private void onBumpClick(View v) {
        launchBumpSwitch();
    }

    @NonNull
    @Override
    public String getFeedId() {
        // Maps a null id to "" to keep the @NonNull contract. resolveFeedId is evaluated twice.
        return FeedBeanUtils.resolveFeedId(feed) == null ? "" : FeedBeanUtils.resolveFeedId(feed);
    }

    @Override public String getTargetUserId() {
        return FeedBeanUtils.getUserId(feed);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The observer is bound to this fragment's lifecycle, so it stops receiving events once
        // the fragment is destroyed.
        observeBumpUserSwitch();
    }

    @Override
    public void submitComment(String crdContent) {
        String commentId;
        // "" sends a top-level comment; a reply target with a commentId makes it a reply.
        if (isReply && replyTarget != null && replyTarget.commentId != null)
            commentId = replyTarget.commentId;
        else
            commentId = "";
        String targetUserId = bumpUser != null ? bumpUser.getUserId() : "";
        // All three conditions must hold. Example: bumpUser null gives targetUserId "" and isBump
        // false, so a normal comment is sent even for an admin.
        boolean isBump = feed.isCanBump && !TextUtils.isEmpty(targetUserId) && feed.isMasterOrAdmin();
        // Only one kind of content is sent, checked in this order: voice, photos, stickers, then
        // plain text. A voice draft combined with bumping is rejected before any request is made.
        if (hasVoiceDraft()) {
            if (isBump) {
                showVoiceBumpUnsupported();
                return;
            }
            if (voiceBarView != null) {
                // Stops any playback of the recorded clip before it is uploaded.
                voiceBarView.stopPlayback();
            }
            // The voice request takes no bump flag or target user, which is why a voice bump is
            // stopped above.
            draftViewModel.sendVoiceComment(getFeedId(), commentId, editText.getContent(), voicePath,
                    voiceDuration, crdContent, feed.getCircleId());
        } else if (!photoList.isEmpty()) {
            draftViewModel.sendComment(getFeedId(), commentId, editText.getContent(), photoList, crdContent, isBump, feed.getCircleId(), targetUserId);
        } else if (!stickerList.isEmpty()) {
            draftViewModel.sendStickerComment(getFeedId(), commentId, editText.getContent(), stickerList, crdContent, isBump, feed.getCircleId(), targetUserId);
        } else {
            draftViewModel.replyComment(getFeedId(), commentId, editText.getContent(), crdContent, isBump, feed.getCircleId(), targetUserId);
        }
    }

    /**
     * Puts the editor back into an editable state after the rejected voice bump: it re-enables
     * send, hides and unclicks blankPage, and shows a toast.
     */
    public final void showVoiceBumpUnsupported() {
        sendButton.setEnabled(true);
        blankPage.setStatus(-3);
        blankPage.setVisibility(View.GONE);
        blankPage.setClickable(false);
        ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.comment_voice_bump_unsupported));
    }

    @Override
    public String getReplyTargetName() {
        return FeedBeanUtils.getUserName(feed);
    }

    /* 发送请求报错*/
    @Override
    public void onCommentError(BaseResponse r) {
        // Posts the failed response without touching the comment count, unlike onCommentSuccess.
        FeedActionState feedActionState = new FeedActionState(-6);
        feedActionState.setLikeResponse(r);
        feedActionState.setOriginFeed(anchorFeed);
        feedActionState.setFeed(feed);
        RxBus.getInstance().post(feedActionState);
    }

    /* 发送请求成功*/
    @Override
    public void onCommentSuccess(BaseResponse r) {
        FeedActionState feedActionState = new FeedActionState(-6);
        feedActionState.setLikeResponse(r);
        //评论成功后加一
        FeedBeanUtils.setCommentCount(feed, FeedBeanUtils.getCommentCount(feed) + 1);
        feedActionState.setOriginFeed(anchorFeed);
        feedActionState.setFeed(feed);
        RxBus.getInstance().post(feedActionState);
    }

    @Override
    public void setPublishedCommentId(String commentId) {
        // The report reuses generic StatEvent fields: the comment id goes in imageUrl, the source
        // feed id in extra, and the feed id in pageUrl.
        StatEvent event = new StatEvent();
        event.setImageUrl(commentId);
        if (feed.sourceFeed != null) {
            event.setExtra(feed.sourceFeed.feedId);
        }
        event.setPageUrl(FeedBeanUtils.resolveFeedId(feed));

        String textContent = "";
        // Any failure reading the text leaves textContent as "", so the report is still sent.
        try {
            Editable texts = editText.getText();
            Objects.requireNonNull(texts);
            textContent = texts.toString().trim();
        } catch (Exception e) {
        }
        String tagName = "";
        try {
            if (feed.discTagName != null && !feed.discTagName.isEmpty()) {
                // Example: text "hi", tag name "news" and tag id 7 give "hi|||news_7".
                tagName = textContent + "|||" + feed.discTagName + "_" + feed.discTagId;
            } else {
                tagName = textContent;
            }
        } catch (Exception e) {
        }
        event.setActivityInfo(tagName);
        event.setSourceId(302);
        // The source page passed to setSourcePage selects the extra report fields below.
        if (sourcePage == 32) {
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
            if (feed.fromSourcePage == 289) {
                event.setSource(feed.getBoardId());
            } else {
                event.setTotal(SdkConfig.getMode());
                event.setSource(SdkConfig.getToken());
            }
        } else if (sourcePage == 80 || sourcePage == 94) {
            event.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
        }
        // For page 1 the level depends on feedFrom, and a normal-template feed with feedFrom 2
        // then overrides it. For example, feedFrom 2 first sets 48 and then 52.
        if (sourcePage == 1) {
            if (feed.feedFrom == 1) {
                event.setLevel(49);
            } else {
                event.setLevel(48);
            }
            if (FeedBeanUtils.isNormalTpl(feed) && feed.feedFrom == 2) {
                event.setLevel(52);
            }
        }
        event.setStatus(sourcePage);
        ReportManager.getInstance().report(event);
        Logger2.debug("zf", "reportComment : commentId = " + commentId + " ,position = " + event.getSourceId()
                + ",sourcePage = " + sourcePage);
    }

    @Override
    public void onRelationFailed() {
        // Builds the failure response locally with code 308000 and posts it in the same
        // FeedActionState shape used for server errors.
        BaseResponse r = ResponseHandler.failureResponse(308000, "对方在我的黑名单中");
        FeedActionState feedActionState = new FeedActionState(-6);
        feedActionState.setOriginFeed(anchorFeed);
        feedActionState.setFeed(feed);
        feedActionState.setLikeResponse(r);
        RxBus.getInstance().post(feedActionState);
    }

    @Override
    public void onRelationSucceeded() {

    }

    /**
     * Discards every kind of pending input (recording, text, photos, stickers, voice draft) and
     * deletes the stored draft. It is called when the posting identity changes, so content written
     * under one identity is not sent under another.
     */
    public final void resetInputs() {
        if (voiceRecordView != null && voiceRecordView.isViewVisible()) {
            voiceRecordView.cancelRecording();
        }
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
        }
        if (!photoList.isEmpty()) {
            setPhotoList(new ArrayList<>());
        }
        if (!stickerList.isEmpty()) {
            setStickerList(new ArrayList<>());
        }
        if (hasVoiceDraft()) {
            clearVoiceDraft();
        }
        if (draft != null && draftViewModel != null) {
            draftViewModel.deleteDraft(draft);
            draft = null;
        }
    }

    public final void launchBumpSwitch() {
        // Ignores rapid repeat taps so the switch screen is not opened twice.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        canShowPanel = false;
        stickerPending = true;
        // The switch screen preselects the current bump user, or the current user when none is
        // chosen.
        String bumpUserId = bumpUser != null ? bumpUser.getUserId() : UserManager2.getInstance().getUserIdOrAlternative();
        new SwitchBumpUserActivityLauncher
                .Builder()
                .setCircleId(feed.getCircleId())
                .setCircleName(feed.getCircleName())
                .setSelectUserId(bumpUserId)
                .lunch(mContext);
    }

    public final void observeBumpUserSwitch() {
        // The switch screen's choice comes back as a BumpUserSwitchEvent on LiveDataBus, handled
        // here.
        LiveDataBus.INSTANCE.get(BumpUserSwitchEvent.class).observe(this, new BaseResponseObserver() {
            public void onBumpUserSwitched(BumpUserSwitchEvent event) {
                BumpUser bumpUser = event.getBumpUser();
                if (bumpUser == null) {
                    return;
                }
                ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.bump_switch_user_hint));
                String oldBumpUserId;
                if (BumpCommentHalfScreenFragment.this.bumpUser != null) {
                    oldBumpUserId = BumpCommentHalfScreenFragment.this.bumpUser.getUserId();
                } else {
                    oldBumpUserId = UserManager2.getInstance().getUserIdOrAlternative();
                }
                // Picking yourself clears bumpUser, so later submits are normal comments and voice
                // is allowed again.
                if (bumpUser.getUserId().equals(UserManager2.getInstance().getUserIdOrAlternative())) {
                    BumpCommentHalfScreenFragment.this.bumpUser = null;
                } else {
                    BumpCommentHalfScreenFragment.this.bumpUser = bumpUser;
                }
                // The old id falls back to the current user. Example: with no bump user, picking
                // yourself keeps the inputs, while picking someone else resets them.
                if (!TextUtils.equals(bumpUser.getUserId(), oldBumpUserId)) {
                    resetInputs();
                }
                // Runs on every switch, so voice availability follows the new identity even when
                // the inputs were kept.
                updateBumpStateView();
            }

            @Override
            public void onChanged(Object o) {
                onBumpUserSwitched((BumpUserSwitchEvent) o);
            }
        });
    }

    public final boolean isStpl10Feed() {
        return feed != null
                && feed.sourceFeed != null
                && feed.sourceFeed.stpl == 10;
    }

    public final void updateBumpStateView() {
        // Voice is offered only when posting as yourself on a non-stpl-10 feed. Hiding it also
        // cancels an active recording and drops any voice draft, so a voice bump cannot be
        // attempted from here.
        boolean visible = bumpUser == null && !isStpl10Feed();
        voiceVisible = visible;
        if (voiceButton != null) {
            voiceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible) {
            if (voiceRecordView != null && voiceRecordView.isViewVisible()) {
                voiceRecordView.cancelRecording();
            }
            if (hasVoiceDraft()) {
                clearVoiceDraft();
            }
        }
    }
}
