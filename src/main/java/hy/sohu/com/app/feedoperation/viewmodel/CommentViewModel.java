/*
 * Comment view model that loads and stores comment drafts, loads comment lists, and publishes
 * text, picture and sticker comments, reporting to LiveData fields the UI observes. Each send
 * builds its request through buildRequest and adds the verification token only when it is
 * non-empty. isBumpUser picks the bump or plain endpoint, and the result feeds
 * publishResultLiveData. Picture sends first encode images on the io executor and finish in
 * CommentSendCallback. loadCommentInfo instead answers through a callback and can show a tip
 * dialog.
 */
package hy.sohu.com.app.feedoperation.viewmodel;

import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CommentData;
import unnamed.CommentDraftQueryRepository;
import unnamed.CommentDraftSaveRepository;
import unnamed.CommentInfoRequest;
import unnamed.CommentListRepository;
import unnamed.CommentPublishRequest;
import unnamed.DialogUtils2;
import unnamed.ImageEncodeUtils;
import unnamed.JsonUtils;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.RequestManager;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import kotlin.Unit;

public final class CommentViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final CommentDraftSaveRepository localRepo = new CommentDraftSaveRepository();

    @NotNull
    public final CommentDraftQueryRepository remoteRepo = new CommentDraftQueryRepository();

    @NotNull
    public final MutableLiveData<CommentDraftBean> commentLiveData = new MutableLiveData<>();

    @NotNull
    public final CommentListRepository commentListRepo = new CommentListRepository();

    @NotNull
    public final MutableLiveData<BaseResponse<CommentData>> commentListLiveData = new MutableLiveData<>();

    /**
     * Shared publish outcome for every send path, including the picture path completed by
     * CommentSendCallback.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<CommentReplyBean>> publishResultLiveData = new MutableLiveData<>();



    @NotNull
    public final MutableLiveData<CommentDraftBean> getCommentLiveData() {
        return commentLiveData;
    }

    public final void fetchComment(@Nullable String feedId, @Nullable String commentId) {
        // Null feed and comment ids become empty strings, so the draft query never carries a null
        // id.
        CommentDraftBean data = CommentDraftBean.Companion.create(feedId == null ? "" : feedId);
        data.setCommentId(commentId == null ? "" : commentId);
        // the loaded draft is posted to the main thread
        remoteRepo.execute(data, result -> Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().ioExecutor()))
                .subscribe(value -> commentLiveData.setValue(value)));
    }



    public final void saveCommentLocally(@NotNull CommentDraftBean data) {

        // Clears the delete flag and stamps the save time in milliseconds; the result callback
        // does nothing.
        data.setDeleteInDB(false);
        data.setSaveTime(System.currentTimeMillis());
        localRepo.execute(data, result -> {});
    }

    public final void loadCommentList(@NotNull String commentId) {
        commentListRepo.loadData(commentId, commentListLiveData);
    }

    public final void deleteCommentLocally(@NotNull CommentDraftBean data) {
        // Uses the same repository call as saving, told apart only by the delete flag set here.
        data.setDeleteInDB(true);
        localRepo.execute(data, result -> {});
    }

    public final boolean isVerificationError(@NotNull BaseResponse<CommentReplyBean> apiResponse) {
        // True for exactly five status codes. loadCommentInfo tests 411001 and 411005 before
        // calling this, so there only 310008, 308000 and 411002 reach it.
        return apiResponse.getStatus() == 310008 ||
            apiResponse.getStatus() == 308000 ||
            apiResponse.getStatus() == 411001 ||
            apiResponse.getStatus() == 411005 ||
            apiResponse.getStatus() == 411002;
    }

    public final CommentPublishRequest buildRequest(String feedId, String replyId, HyAtFaceEditText.ContentResult at, boolean isBumpUser, String circleId, String bumpUserId) {
        CommentPublishRequest request = new CommentPublishRequest();
        request.setFeed_id(feedId == null ? "" : feedId);
        // replyId is stored as given, null included, whereas a null feedId falls back to an empty
        // string.
        request.setReply_comment_id(replyId);
        // at must not be null; its content and at-info are copied into the request.
        request.setContent(at.content);
        
        request.setAt(at.atInfo);
        request.circle_id = circleId;
        request.bump_user_id = bumpUserId;
        request.isBumpUser = isBumpUser;
        return request;
    }

    public static CommentPublishRequest buildRequest$default(CommentViewModel model, String feedId, String replyId, HyAtFaceEditText.ContentResult at, boolean isBumpUser, String circleId, String bumpUserId, int mask, Object marker) {
        // Each set mask bit replaces one argument: 2 empties replyId, 8 forces isBumpUser to
        // false, 0x10 empties circleId and 0x20 empties bumpUserId. For example, mask 0x12 keeps
        // feedId and at but sends replyId and circleId as empty strings.
        return model.buildRequest(feedId, (mask & 2) != 0 ? "" : replyId, at, (mask & 8) != 0 ? false : isBumpUser,
                (mask & 0x10) != 0 ? "" : circleId, (mask & 0x20) != 0 ? "" : bumpUserId);
    }

    public final void sendTextComment(@Nullable String feedId, @NotNull String replyId, @NotNull HyAtFaceEditText.ContentResult at, @NotNull String vcodeToken, boolean isBumpUser, @NotNull String circleId, @NotNull String bumpUserId) {
        CommentPublishRequest request = buildRequest(feedId, replyId, at, isBumpUser, circleId, bumpUserId);
        // The token is written into the body only when non-empty, but it is passed to
        // withVcodeToken below either way.
        if (StringUtil2.isNotEmpty(vcodeToken)) {
            request.setVcode_token(vcodeToken);
        }
        // isBumpUser picks postBumpTextComment over postTextComment; both take the same headers
        // and body.
        Observable observable = request.isBumpUser ? ApiServiceLocator.getCommentApi().postBumpTextComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request)) : ApiServiceLocator.getCommentApi().postTextComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request));
        RequestManager manager = new LiveDataRequest<BaseResponse<CommentReplyBean>>().request(observable);
        LiveDataRequest r = ((LiveDataRequest)manager).withVcodeToken(vcodeToken);
        // The outcome is written to publishResultLiveData; the predicate is false for the codes
        // isVerificationError lists.
        LiveDataRequest.observeLiveData$default(r, publishResultLiveData, null,
                (Function1<BaseResponse, Boolean>) response -> !isVerificationError(response), null, 8, null);
    }

    public static void sendTextComment$default(CommentViewModel model, String feedId, String replyId, HyAtFaceEditText.ContentResult at, String vcodeToken, boolean isBumpUser, String circleId, String bumpUserId, int mask, Object marker) {
        // The bits are shifted from buildRequest's because vcodeToken sits at bit 8: 2 empties
        // replyId, 0x10 clears isBumpUser, 0x20 empties circleId and 0x40 empties bumpUserId. Mask
        // 0x50 sends a non-bump request with an empty bumpUserId.
        model.sendTextComment(feedId, (mask & 2) != 0 ? "" : replyId, at, vcodeToken, (mask & 0x10) != 0 ? false : isBumpUser,
                (mask & 0x20) != 0 ? "" : circleId, (mask & 0x40) != 0 ? "" : bumpUserId);
    }


    public final void sendCommentWithPics(@Nullable String feedId, @NotNull String replyId, @NotNull HyAtFaceEditText.ContentResult at, @NotNull List<? extends MediaFileBean> pics, @NotNull String vcodeToken, boolean isBumpUser, @NotNull String circleId, @NotNull String bumpUserId) {
        CommentPublishRequest request = buildRequest(feedId, replyId, at, isBumpUser, circleId, bumpUserId);
        if (StringUtil2.isNotEmpty(vcodeToken)) {
            request.setVcode_token(vcodeToken);
        }
        // Encoding runs on the io executor; the callback then sends the request or writes a failed
        // response to publishResultLiveData.
        HyApp.getAppExecutors().ioExecutor().execute(() -> ImageEncodeUtils.encode(pics, new CommentSendCallback(request, vcodeToken, this)));
    }

    public static void sendCommentWithPics$default(CommentViewModel model, String feedId, String replyId, HyAtFaceEditText.ContentResult at, List pics, String vcodeToken, boolean isBumpUser, String circleId, String bumpUserId, int mask, Object marker) {
        // Only bit 2 is read: it empties replyId, and every other argument passes through
        // unchanged.
        model.sendCommentWithPics(feedId, (mask & 2) != 0 ? "" : replyId, at, pics, vcodeToken, isBumpUser, circleId, bumpUserId);
    }

    public final void sendCommentWithSticker(@Nullable String feedId, @NotNull String replyId, @NotNull HyAtFaceEditText.ContentResult at, @NotNull List<StickerBean> stickers, @NotNull String vcodeToken, boolean isBumpUser, @NotNull String circleId, @NotNull String bumpUserId) {
        CommentPublishRequest request = buildRequest(feedId, replyId, at, isBumpUser, circleId, bumpUserId);
        // Only the first sticker is sent, as JSON; an empty list throws IndexOutOfBoundsException
        // before any network call.
        request.setSticker(JsonUtils.toJson(stickers.get(0)));
        if (StringUtil2.isNotEmpty(vcodeToken)) {
            request.setVcode_token(vcodeToken);
        }
        Observable observable = request.isBumpUser ? ApiServiceLocator.getCommentApi().postBumpStickerComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request)) : ApiServiceLocator.getCommentApi().postStickerComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request));
        RequestManager manager = new LiveDataRequest<BaseResponse<CommentReplyBean>>().request(observable);
        LiveDataRequest r = ((LiveDataRequest)manager).withVcodeToken(vcodeToken);
        LiveDataRequest.observeLiveData$default(r, publishResultLiveData, null,
                (Function1<BaseResponse, Boolean>) response -> !isVerificationError(response), null, 8, null);
    }

    public static void sendCommentWithSticker$default(CommentViewModel model, String feedId, String replyId, HyAtFaceEditText.ContentResult at, List stickers, String vcodeToken, boolean isBumpUser, String circleId, String bumpUserId, int mask, Object marker) {
        // As with pictures, only bit 2 is read, and it empties replyId.
        model.sendCommentWithSticker(feedId, (mask & 2) != 0 ? "" : replyId, at, stickers, vcodeToken, isBumpUser, circleId, bumpUserId);
    }


    public final void loadCommentInfo(@NotNull FragmentActivity activity, @NotNull CommentInfoRequest request, @NotNull BaseRepository.RepoCallback<BaseResponse<CommentReplyBean>> callback) {
        // The response handler reaches the activity only through this weak reference and skips the
        // dialog once the reference is cleared.
        final WeakReference<FragmentActivity> weakActivity = new WeakReference<>(activity);
        RequestManager manager = new LiveDataRequest<BaseResponse<CommentReplyBean>>().bindLifecycle(activity);

        Observable<BaseResponse<CommentReplyBean>> observable = ApiServiceLocator.getCommentApi()
            .getCommentInfo(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request));

        RequestManager requestManager = manager.request(observable);

        // When the activity yields a lifecycle owner, the request is bound to it in addition to
        // the activity.
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(activity);
        if (owner != null) {
            ((LiveDataRequest)requestManager).bindLifecycle(owner);
        }

        ((LiveDataRequest)requestManager).observeResult(
            (Function1<BaseResponse, Unit>) response -> {
                if (response.isSuccessful) {
                    callback.onSuccess(response);

                } else {
                    // Checked before isVerificationError, so these two codes reach the callback
                    // with their own status instead of a dialog.
                    if (response.getStatus() == 411001
                        || response.getStatus() == 411005) {
                        callback.onFailure(response.getStatus(), "");
                    } else {
                        // The other listed codes show a tip dialog with the server message and do
                        // not call the callback.
                        if (isVerificationError(response)) {
                            if (weakActivity.get() != null) {
                                DialogUtils2.showTipDialog(weakActivity.get(), response.getMessage());
                            }

                        } else {
                            // Any other failure is reported as -1 with an empty message.
                            callback.onFailure(-1, "");
                        }
                    }
                }
                return Unit.INSTANCE;
            },
            (Function1<BaseResponse, Unit>) response -> Unit.INSTANCE,
            (Function1<BaseResponse, Boolean>) response -> !isVerificationError(response)
        );
    }




    @NotNull
    public final MutableLiveData<BaseResponse<CommentData>> getCommentListLiveData() {
        return commentListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CommentReplyBean>> getPublishResultLiveData() {
        return publishResultLiveData;
    }
}
