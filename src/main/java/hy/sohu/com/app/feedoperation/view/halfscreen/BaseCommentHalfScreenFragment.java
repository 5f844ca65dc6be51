/*
 * Runs a half-screen comment and reply editor: subclasses supply the feed id, author, title and
 * the actual server call, and this class validates input, keeps a draft and routes publish
 * results. submitComment saves a draft and calls submitToServer with an empty token. The result
 * comes back through the publish LiveData registered in observeViewModels and reaches
 * handlePublishResponse, which deletes the draft on success or picks a blacklist, tip, captcha,
 * follow or failure path by status code. A passed captcha resubmits with its ticket, and a cleared
 * relation re-clicks the send button. initViewModels must run before observeViewModels, because
 * the latter uses both view models.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.feedoperation.viewmodel.CommentViewModel;
import hy.sohu.com.app.feedoperation.viewmodel.RemoveBlackListViewModel;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.List;
import java.util.ListIterator;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FileUtils;
import unnamed.RemoveBlackListHelper;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.StringUtil2;
import unnamed.CircleMemberBean;
import unnamed.ClickGuard;
import unnamed.DialogUtils2;
import unnamed.ConversationItemMapper;
import unnamed.ComponentRegistry;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PathUtils;

@SuppressLint("ValidFragment")
public abstract class BaseCommentHalfScreenFragment extends BaseEditTextHalfScreenFragment {
    /**
     * Empty for a top-level comment; reply setup sets it to the target comment id. Together with
     * the feed id it keys the draft lookup, and it is copied onto a successful result.
     */
    public String rootCommentId = "";

    public CommentViewModel commentViewModel;
    public UserRelationViewModel userRelationViewModel;

    /**
     * Set once a comment has gone through; dismiss and onStop then skip saveDraft, so the draft
     * deleted on success is not written back.
     */
    public boolean published;
    public boolean isReply;
    /**
     * Draft being edited: created lazily by saveDraft or onAtListChanged, or replaced by the
     * stored draft in bindDraftComment.
     */
    public CommentDraftBean pendingComment;
    public CommentReplyBean replyTarget;

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!published) {
            saveDraft(inputView.getText().toString());
        }
    }

    public abstract String getFeedId();

    public abstract String getFeedAuthorId();

    public abstract String getFeedTitle();

    public abstract void onPublishSucceeded(BaseResponse<CommentReplyBean> response);

    public abstract void onPublishFailed(BaseResponse<CommentReplyBean> response);

    public abstract void onBlacklisted();

    public abstract void onRelationCleared();

    public abstract void reportComment(String commentId);

    public abstract void submitToServer(String captchaToken);

    @Override
    public void updateInputHint() {
        String hintText;
        if (isReply) {
            if (replyTarget == null || TextUtils.isEmpty(replyTarget.userName)) {
                return;
            }
            hintText = String.format(activity.getResources().getString(R.string.edit_reply_hint), replyTarget.userName);
        } else {
            String title = getFeedTitle();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            hintText = String.format(activity.getResources().getString(R.string.edit_comment_hint), title);
        }
        if (!TextUtils.isEmpty(inputView.getText())) {
            inputView.setText("");
        }
        inputView.setHint(" " + hintText);
    }

    @Override
    public void submitComment() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int surplus = inputView.getSurplusInputCount();
        // A negative surplus means the text is longer than the limit, so the toast quotes
        // getMaxTextLength() and nothing is sent.
        if (surplus < 0) {
            ToastUtil.show(HyApp.getContext(), "最多输入" + inputView.getMaxTextLength() + "个字符");
            return;
        }
        String content = inputView.getText().toString();
        // Content counts as empty only when text, media and stickers are all empty; a sticker
        // alone can be sent.
        if (TextUtils.isEmpty(content) && mediaList.isEmpty() && stickerList.isEmpty()) {
            ToastUtil.show(HyApp.getContext(), "发表的内容不能为空");
            return;
        }
        sendButton.setEnabled(false);
        statusView.setStatus(-9);
        statusView.setClickable(true);
        // Saving before the request keeps the content if the request fails or the editor closes
        // mid-request.
        saveDraft(inputView.getText().toString());
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(12);
        // The first attempt goes out with an empty token; the captcha path calls submitToServer
        // again with a ticket.
        submitToServer("");
    }

    public void handlePublishResponse(BaseResponse<CommentReplyBean> response) {
        // The send button and status view are reset before branching, so every outcome leaves the
        // editor usable again.
        sendButton.setEnabled(true);
        statusView.setStatus(-3);
        statusView.setVisibility(View.GONE);
        if (response.isSuccessful) {
            // A non-empty requestCode on a success records a "YES" captcha result for the
            // COMMENT_PUBLISH scene; the 411002 branch records "NO".
            if (StringUtil2.isNotEmpty(response.requestCode)) {
                CaptChaManager.instance.recordResult("COMMENT_PUBLISH", "YES");
            }
            CommentReplyBean result = response.data;
            // Must be set before dismiss(), or dismiss would save the draft that was just deleted.
            published = true;
            if (pendingComment != null) {
                commentViewModel.deleteDraft(pendingComment);
            }
            allowDismiss = true;
            dismiss();
            // feedId and rootCommentId are stamped on the returned bean before the subclass
            // callback sees it.
            if (response.data != null) {
                response.data.feedId = getFeedId();
            }
            if (rootCommentId != null && response.data != null) {
                response.data.rootCommentId = rootCommentId;
            }
            onPublishSucceeded(response);
            if (response.data != null && !TextUtils.isEmpty(response.data.commentId)) {
                reportComment(response.data.commentId);
            }
            ToastUtil.show(HyApp.getContext(), "评论成功");
        } else {
            // On failure the attempt is still reported with an empty comment id, and the draft is
            // saved again.
            reportComment("");
            saveDraft(inputView.getText().toString());
            // Only unmatched status codes reach onPublishFailed; 309004 and 309005 just set
            // allowDismiss to false, and 411001/411005 resubmit through the captcha callbacks.
            switch (response.getStatus()) {
                case 308000:
                    showBlacklistDialog();
                    break;
                case 309004:
                case 309005:
                    allowDismiss = false;
                    break;
                case 310008:
                    showErrorToast(response.message);
                    break;
                case 411001:
                case 411005:
                    showCaptchaVerification(response.getStatus());
                    break;
                case 411002:
                    CaptChaManager.instance.recordResult("COMMENT_PUBLISH", "NO");
                    DialogUtils2.showSingleButtonDialog(
                            ComponentRegistry.getInstance().getTopActivity(),
                            response.message,
                            StringUtil2.getString(R.string.ok_haode),
                            null,
                            null);
                    break;
                case 500004:
                    showFollowDialog(response.desc);
                    break;
                default:
                    onPublishFailed(response);
                    break;
            }
        }
        statusView.setStatus(-3);
        statusView.setClickable(false);
    }

    public final void showBlacklistDialog() {
        // Skipped when the fragment is hidden, detached or has no activity; allowDismiss stays
        // false while the dialog is up.
        if (!isVisible() || activity == null || isDetached()) {
            return;
        }
        allowDismiss = false;
        // Scoped to this fragment, so every call reuses one ViewModel; its result gets one observer.
        RemoveBlackListViewModel removeVM = new ViewModelProvider(this).get(RemoveBlackListViewModel.class);
        if (!removeVM.resultLiveData.hasObservers()) {
            removeVM.resultLiveData.observe(this, result -> {
                // Result 0 resends by clicking send and calls onRelationCleared, 1 calls
                // onBlacklisted, and any other value closes the editor.
                if (result == 0) {
                    sendButton.performClick();
                    onRelationCleared();
                    return;
                }
                if (result == 1) {
                    onBlacklisted();
                    return;
                }
                allowDismiss = true;
                dismiss();
            });
        }
        RemoveBlackListHelper.showRemoveDialog(removeVM, activity, "发布评论", getFeedAuthorId());
    }

    public final void showFollowDialog(String desc) {
        // The follow request is tagged with requireActivity().toString(), the same string
        // onUserRelationChanged checks, so only this screen's follow triggers a resend.
        if (!isVisible() || activity == null || isDetached()) {
            return;
        }
        allowDismiss = false;
        DialogUtils2.showConfirmDialog(
                activity,
                desc,
                context.getString(R.string.cancel),
                context.getString(R.string.care),
                new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(BaseDialog dialog) {
                        userRelationViewModel.followUser(getFeedAuthorId(), requireActivity().toString(), "");
                    }

                    @Override
                    public void onDestroyed(BaseDialog dialog) {
                        // Closing the dialog closes the editor as well.
                        allowDismiss = true;
                        dismiss();
                    }
                });
    }

    public final void showErrorToast(String message) {
        // Shows the message in a tip dialog, not a toast, and only while visible and attached.
        if (isVisible() && activity != null && !isDetached()) {
            allowDismiss = false;
            DialogUtils2.showTipDialog((FragmentActivity) context, message);
        }
    }

    public final void showCaptchaVerification(int status) {
        if (getActivity() == null) {
            return;
        }
        // captchaShowing stays true until one of the three callbacks clears it.
        captchaShowing = true;
        CaptChaManager manager = CaptChaManager.instance;
        manager.startScene("COMMENT_PUBLISH");
        manager.showCaptcha(
                getActivity(),
                0,
                manager.getCaptchaAppId(0, status),
                new CaptChaManager.CaptchaCallback() {
                    @Override
                    public void onClose(@Nullable Integer code) {
                        captchaShowing = false;
                    }

                    @Override
                    public void onVerify(@NonNull String ticket, @Nullable String randStr) {
                        captchaShowing = false;
                        // An empty ticket ends the attempt without resubmitting; onError instead
                        // resubmits with the manager's fallback ticket.
                        if (StringUtil2.isNotEmpty(ticket)) {
                            submitToServer(ticket);
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        captchaShowing = false;
                        String fallbackTicket = CaptChaManager.instance.getFallbackTicket(0);
                        submitToServer(fallbackTicket);
                    }
                });
    }

    public final void saveDraft(String txt) {
        // Null text is ignored, but an empty string still updates the draft.
        if (txt == null) {
            return;
        }
        if (pendingComment == null) {
            pendingComment = CommentDraftBean.create(getFeedId());
        }
        if (!TextUtils.isEmpty(getFeedId())) {
            pendingComment.setFeedId(getFeedId());
        }
        // The draft is tied to rootCommentId only in reply mode.
        if (replyTarget != null) {
            pendingComment.setCommentId(rootCommentId);
        }
        pendingComment.setContent(txt);
        pendingComment.setContentBeanManual(inputView.getContent());
        pendingComment.setMediaList(mediaList);
        pendingComment.setStickerList(stickerList);
        // A fully empty editor deletes the stored draft instead of saving it, e.g. after the user
        // clears the text and removes every image.
        if ("".equals(txt) && mediaList.isEmpty() && stickerList.isEmpty()) {
            commentViewModel.deleteDraft(pendingComment);
        } else {
            commentViewModel.saveDraft(pendingComment);
        }
    }

    public final void filterMediaList() {
        // Requires pendingComment to be non-null. Items without an absolute path get one: content
        // URIs are converted to a file path, which also replaces originalPath, and plain paths are
        // copied as they are.
        ListIterator<MediaFileBean> iterator = pendingComment.getMediaList().listIterator();
        while (iterator.hasNext()) {
            MediaFileBean item = iterator.next();
            if (TextUtils.isEmpty(item.getAbsolutePath())) {
                boolean isUri = PathUtils.isContentUri(item.originalPath);
                String path = item.originalPath;
                if (isUri) {
                    item.setAbsolutePath(FileUtils.getPathFromUri(path));
                    item.originalPath = item.getAbsolutePath();
                } else {
                    item.setAbsolutePath(path);
                }
            }
            // Drop media whose file no longer exists
            if (!FileUtils.exists(item.getAbsolutePath())) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
    }

    public final void bindDraftComment(CommentDraftBean comment) {
        // A null draft clears pendingComment and leaves the input unchanged.
        pendingComment = comment;
        if (pendingComment != null) {
            String content = pendingComment.getContent();
            // A draft that is exactly "@" marks the last input as an @ so the editor treats it as
            // a mention start.
            if (content.equals("@")) {
                inputView.setRecentInputIsAt(true);
            }
            inputView.setContentWithAt(pendingComment.getAtList(), pendingComment.getRichText(), pendingComment.getContentWithoutAt());
            // Media wins over stickers; stickers are shown only when the draft has no media.
            if (!pendingComment.getMediaList().isEmpty()) {
                filterMediaList();
                showMediaList(pendingComment.getMediaList());
            } else if (!pendingComment.getStickerList().isEmpty()) {
                showStickerList(pendingComment.getStickerList());
            }
        }
    }

    public final void handleRelationResponse(BaseResponse response) {
        // Batch relation result: success resends through the send button, and failure is treated
        // as blacklisted.
        if (response.isSuccessful) {
            sendButton.performClick();
            onRelationCleared();
        } else {
            onBlacklisted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChanged(UserRelationChangedEvent event) {
        // Failed events are handled only when their tag matches this activity's string; successful
        // ones resend only for the feed author, a matching tag and operation 0.
        if (!BaseResponse.isStatusOk(event.getStatus())) {
            if (event.getTag().equals(requireActivity().toString())) {
                ConversationItemMapper.handleRelationError(
                        (FragmentActivity) context,
                        event.getStatus(),
                        event.getMessage(),
                        null,
                        event.getUserId());
            }
            return;
        }
        if (event.getUserId().equals(getFeedAuthorId()) && event.getTag().equals(requireActivity().toString()) && event.getOperation() == 0) {
            sendButton.performClick();
        }
    }

    public void onDraftCommitted() {
        // Marks the comment as published and drops its draft, so dismiss and onStop no longer save
        // it.
        published = true;
        if (pendingComment != null) {
            commentViewModel.deleteDraft(pendingComment);
        }
    }

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        // fetchComment loads the draft for the feed id and rootCommentId, and it arrives in
        // bindDraftComment through the LiveData registered just above.
        commentViewModel.getCommentLiveData().observe(getLifecycleOwner(), this::bindDraftComment);
        commentViewModel.fetchComment(getFeedId(), rootCommentId);
        commentViewModel.getPublishResultLiveData().observe(getLifecycleOwner(), this::dispatchPublishResponse);
        // Unlike the two observers above, this one uses the fragment itself as lifecycle owner.
        userRelationViewModel.getBatchResult().observe(this, this::handleRelationResponse);
    }

    private void dispatchPublishResponse(BaseResponse response) {
        // Adapts the raw BaseResponse from the LiveData to handlePublishResponse.
        handlePublishResponse(response);
    }

    @Override
    public void initViewModels() {
        // Both view models are assigned before super.initViewModels(), so code that runs during
        // and after the parent call can use them.
        commentViewModel = new ViewModelProvider(this).get(CommentViewModel.class);
        userRelationViewModel = new ViewModelProvider(this).get(UserRelationViewModel.class);
        super.initViewModels();
    }

    @Override
    public void onAtListChanged(List<CircleMemberBean> atList) {
        super.onAtListChanged(atList);
        if (pendingComment == null) {
            pendingComment = CommentDraftBean.create(getFeedId());
        }
        pendingComment.setContent(inputView.getText().toString());
        pendingComment.setContentBeanManual(inputView.getContent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen without publishing keeps what was typed as a draft.
        if (!published) {
            saveDraft(inputView.getText().toString());
        }
    }
}
