/*
 * Drives the comment and reply screens. Each load method fills a request bean with feed, comment
 * and paging values. It then sends the bean either through a LiveDataRequest chain bound to an API
 * call or through a repository, and the response is posted into one of the LiveData fields that
 * views observe. Reports go to addLiveData, replies from loadReplies to deleteLiveData, paged
 * replies to subReplyLiveData, jump lists to replyLiveData and deletions to detailLiveData. The
 * clear and remove methods drop cached items from the reply and comment repositories by feed, by
 * id list or all at once.
 */
package hy.sohu.com.app.feeddetail.viewmodel;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppSwitches;
import unnamed.CommentActionRequest;
import unnamed.CommentDeleteRequest;
import unnamed.CommentListData2;
import unnamed.CommentOpRepository;
import unnamed.CommentRepository;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.JsonUtils;
import unnamed.LiveDataRequest;
import unnamed.ReplyListRequest;
import unnamed.ReplyPageRequest;
import unnamed.ReplyRepository;

public final class CommentReplyListViewModel extends BaseViewModel<String, String> {

    /**
     * Paging direction for loadCommentList. DIRECTION_NEXT asks for 50 items per page. Any other
     * value asks for 5, including DIRECTION_PREV and the 0 that loadCommentListDefaults supplies.
     */
    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = 2;

    /**
     * Receives loadJumpList results. The setter swaps the instance, so observers of the old
     * instance get no later results.
     */
    @NotNull
    public NonStickyLiveData<BaseResponse<CommentListData2>> replyLiveData = new NonStickyLiveData();

    @NotNull
    public NonStickyLiveData<BaseResponse<CommentListData2>> subReplyLiveData = new NonStickyLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<CommentReplyBean>> detailLiveData = new MutableLiveData();

    @NotNull
    public final CommentRepository commentRepo = new CommentRepository();

    @NotNull
    public final ReplyRepository replyRepo = new ReplyRepository();

    /**
     * Used only by removeComment in this class, to send deletions.
     */
    @NotNull
    public final CommentOpRepository feedRepo = new CommentOpRepository();

    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> addLiveData = new NonStickyLiveData();

    @NotNull
    public static final CommentReplyListViewModel.Companion Companion = new CommentReplyListViewModel.Companion(null);

    public final void clearReplyCache(@NotNull String feedId) {
        this.replyRepo.clearReplies(feedId);
    }

    /**
     * Drops the ids from both caches, so an item goes away whichever list loaded it.
     */
    public final void removeCachedComments(@NotNull List<String> ids) {
        this.replyRepo.removeCachedItems(ids);
        this.commentRepo.removeCachedItems(ids);
    }

    public final void clearCache() {
        this.replyRepo.clearAll();
        this.commentRepo.clearAll();
    }

    /**
     * Default-argument bridge for loadReplies. When bit 8 of mask is set, force falls back to
     * false. feedId, commentId and type pass through unchanged, and marker is not read.
     */
    public static void loadRepliesDefaults(CommentReplyListViewModel model, String feedId, String commentId, int type, boolean force, int mask, Object marker) {
        if ((mask & 8) != 0) {
            force = false;
        }

        model.loadReplies(feedId, commentId, type, force);
    }

    /**
     * Sends a comment action of the given type, with the request's JSON form attached as the body;
     * the response lands in addLiveData.
     */
    public final void reportComment(@NotNull String feedId, @NotNull String commentId, int type) {
        CommentActionRequest request = new CommentActionRequest();

        request.setFeed_id(feedId);
        request.setComment_id(commentId);
        request.setType(type);

        LiveDataRequest call = ((LiveDataRequest) ((LiveDataRequest) new LiveDataRequest()).bind(ApiServiceLocator.getCommentApi().postCommentAction(ApiConfig.holder.getCommonParams(), ApiConfig.holder.encodeParams(request))))
                .withBody(JsonUtils.toJson(request));

        call.into(addLiveData);
    }

    /**
     * Bridge for loadJumpList. Bit 4 of mask replaces jumpCommentId with an empty string, which
     * loadJumpList then leaves off the request.
     */
    public static void loadJumpListDefaults(CommentReplyListViewModel model, String feedId, double score, String jumpCommentId, int mask, Object marker) {
        if ((mask & 4) != 0) {
            jumpCommentId = "";
        }

        model.loadJumpList(feedId, score, jumpCommentId);
    }

    /**
     * Status predicate that loadReplies hands to bindLiveData$default. It yields true for every
     * status except 221204.
     */
    public static boolean isNotSuccess$lambda(BaseResponse it) {
        return it.status != 221204;
    }

    /**
     * Fetches replies for one comment and binds the response to deleteLiveData, with
     * isNotSuccess$lambda as the status check. The trailing 8 is the default mask for the
     * bindLiveData$default arguments left as null.
     */
    public final void loadReplies(@NotNull String feedId, @NotNull String commentId, int type, boolean force) {
        ReplyListRequest request = new ReplyListRequest();

        request.setComment_id(commentId);
        request.setType(type);
        request.setFeed_id(feedId);
        request.setForce(force);

        LiveDataRequest call = ((LiveDataRequest) ((LiveDataRequest) new LiveDataRequest()).bind(ApiServiceLocator.getCommentApi().fetchReplies(ApiConfig.holder.getCommonParams(), ApiConfig.holder.encodeParams(request))))
                .withBody(JsonUtils.toJson(request));

        LiveDataRequest.bindLiveData$default(call, deleteLiveData, null, (it) ->
        {
            return isNotSuccess$lambda(it);
        }, null, 8, null);
    }

    /**
     * Deletes one comment through feedRepo, and the outcome is delivered to detailLiveData.
     */
    public final void removeComment(@NotNull String feedId, @NotNull String commentId) {
        CommentDeleteRequest request = new CommentDeleteRequest();

        request.setFeed_id(feedId);
        request.setComment_id(commentId);

        this.feedRepo.delete(request, this.detailLiveData);
    }

    /**
     * Loads a comment page around score. The jump id is set only when non-empty, so the "" from
     * loadJumpListDefaults leaves that request field untouched.
     */
    public final void loadJumpList(@NotNull String feedId, double score, @NotNull String jumpCommentId) {
        ReplyPageRequest request = new ReplyPageRequest();

        request.setFeed_id(feedId);
        request.setScore(score);

        if (!TextUtils.isEmpty(jumpCommentId)) {
            request.setJump_comment_id(jumpCommentId);
        }

        // extras is "1" when AppSwitches.isOn() is true and empty otherwise; loadCommentList
        // builds the same value inline.
        String extras;
        if (AppSwitches.isOn()) {
            extras = "1";
        } else {
            extras = "";
        }

        request.setExtras(extras);
        this.commentRepo.load(request, replyLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CommentReplyBean>> getDetailLiveData() {
        return this.detailLiveData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> getAddLiveData() {
        return this.addLiveData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<CommentListData2>> getReplyLiveData() {
        return this.replyLiveData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> getDeleteLiveData() {
        return this.deleteLiveData;
    }

    /**
     * Declared after its getter, but instance fields are initialized during construction, before
     * any method can read them.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> deleteLiveData = new NonStickyLiveData();

    @NotNull
    public final NonStickyLiveData<BaseResponse<CommentListData2>> getSubReplyLiveData() {
        return this.subReplyLiveData;
    }

    /**
     * Bridge for loadCommentList. Bit 16 resets replyPos to 0 and bit 32 resets direction to 0,
     * which gives a page size of 5. For example, mask 48 with replyPos 7 and direction 1 calls
     * loadCommentList with 0 and 0.
     */
    public static void loadCommentListDefaults(CommentReplyListViewModel model, String feedId, String commentId, String jumpCommentId, double score, int replyPos, int direction, int mask, Object marker) {
        if ((mask & 16) != 0) {
            replyPos = 0;
        }

        if ((mask & 32) != 0) {
            direction = 0;
        }

        model.loadCommentList(feedId, commentId, jumpCommentId, score, replyPos, direction);
    }

    public final void loadCommentList(@NotNull String feedId
            , @NotNull String commentId
            , @NotNull String jumpCommentId
            , double score
            , int replyPos
            , int direction) {
        // replyRepo gets replyPos through prepare before load is called on the same repository in
        // this call.
        this.replyRepo.prepare(replyPos);

        ReplyPageRequest request = new ReplyPageRequest();

        // For example, direction 1 gives count 50, while direction 2 or 0 gives 5.
        request.setCount(direction == DIRECTION_NEXT ? 50 : 5);
        request.setFeed_id(feedId);
        request.setComment_id(commentId);
        request.setJump_comment_id(jumpCommentId);
        request.setScore(score);
        request.setDirection(direction);
        request.setExtras(AppSwitches.isOn() ? "1" : "");

        this.replyRepo.load(request, subReplyLiveData);
    }

    /**
     * The LiveData reference is passed to the repository at call time. Loads started before a swap
     * still deliver to the old instance.
     */
    public final void setDetailLiveData(@NotNull MutableLiveData<BaseResponse<CommentReplyBean>> liveData) {
        this.detailLiveData = liveData;
    }

    public final void setReplyLiveData(@NotNull NonStickyLiveData<BaseResponse<CommentListData2>> liveData) {
        this.replyLiveData = liveData;
    }

    public final void setSubReplyLiveData(@NotNull NonStickyLiveData<BaseResponse<CommentListData2>> liveData) {
        this.subReplyLiveData = liveData;
    }

    /**
     * Holds no members. The marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
