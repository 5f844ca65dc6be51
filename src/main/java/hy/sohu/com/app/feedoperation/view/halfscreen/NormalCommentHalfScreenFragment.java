/*
 * Provides a comment editor for a generic target described by a SendCommentBean instead of a feed.
 * The host configures it through chained setters, with attachTo first, and the target id, target
 * user id and reply name all come from that bean. The result callbacks, setPublishedCommentId and
 * submitComment are empty overrides, so this class posts no events and sends no report itself.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;

import java.io.Serializable;

import unnamed.CommentEditFragment;

public class NormalCommentHalfScreenFragment extends CommentEditFragment {
    /**
     * Set by attachTo. getFeedId, getTargetUserId and getReplyTargetName dereference it, so it
     * must be set before any of them run.
     */
    public SendCommentBean sendComment;

    public NormalCommentHalfScreenFragment() {
        setRetainInstance(true);
    }

    public NormalCommentHalfScreenFragment setHalfScreenListener(HalfScreenListener listener) {
        this.scrollListener = listener;
        return this;
    }

    /**
     * Saves the draft for the previous target before switching to the new reply target. A null
     * bean changes nothing.
     */
    public NormalCommentHalfScreenFragment setCommentReply(CommentReplyBean commentReplyBean) {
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
                // getFeedId reads sendComment here, so attachTo must have been called before this
                // setter.
                draftViewModel.saveDraft(getFeedId(), rootCommentId);
            }
        }
        return this;
    }

    public NormalCommentHalfScreenFragment attachTo(FragmentActivity activity, SendCommentBean sendCommentBean) {
        this.hostActivity = activity;
        this.sendComment = sendCommentBean;
        return this;
    }

    public int sourcePage;

    public NormalCommentHalfScreenFragment setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    @Override
    public String getFeedId() {
        return this.sendComment.targetId;
    }

    @Override
    public String getTargetUserId() {
        return this.sendComment.targetUserId;
    }

    @Override
    public String getReplyTargetName() {
        return this.sendComment.targetUserName;
    }

    @Override
    public void onCommentError(BaseResponse r) {

    }

    @Override
    public void onCommentSuccess(BaseResponse r) {

    }

    @Override
    public void onRelationFailed() {

    }

    @Override
    public void onRelationSucceeded() {

    }

    @Override
    public void setPublishedCommentId(String commentId) {

    }

    /**
     * Serializable so FeedOperateActivity can carry it as the "extra_send_comment" intent extra.
     * Its targetId serves as the feed id.
     */
    public static class SendCommentBean implements Serializable {
        public String targetUserName;
        public String targetUserId;
        public String targetId;
    }

    @Override
    public void submitComment(String crdContent) {

    }
}
