/*
 * Half-screen comment and reply editor that keeps the user's unsent text, @-mentions, photos,
 * stickers and voice clip as a local draft and submits it through abstract hooks. initView must
 * run before initData, because initData observes the two view models that initView creates.
 * restoreDraft applies each value of the draft LiveData to the editor, and updateDraft writes the
 * input back on showPanel, onStop, send and failed publish, until draftSaved is set. onSend checks
 * the input and calls submitComment. handleCommentResult routes each response by status to a
 * dialog, the captcha, or onCommentError, and the follow and risk-verify paths click send again
 * when they succeed.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.audio.VoiceRecordSession;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feedoperation.bean.CommentDraftBean;
import hy.sohu.com.app.feedoperation.view.halfscreen.BaseEditTextHalfScreenFragment;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Half-screen editor for writing a comment or a reply, keeping the
 * unsent input as a local draft.
 */
public abstract class CommentEditFragment extends BaseEditTextHalfScreenFragment {

    /**
     * Chooses which hint clearInputState builds: the reply hint from replyTarget's name when true,
     * the comment hint from getReplyTargetName otherwise.
     */
    public boolean isReply;
    /**
     * Null until a draft arrives from draftViewModel, or until updateDraft or addAtUsers creates
     * one for the current feed id.
     */
    public CommentDraftBean draft;
    /**
     * When non-null, updateDraft stores rootCommentId as the draft's comment id.
     */
    public CommentReplyBean replyTarget;
    /**
     * Starts empty rather than null. It is passed to saveDraft in initData and copied onto
     * successful response data.
     */
    public String rootCommentId = "";
    public CommentViewModel2 draftViewModel;
    public UserRelationViewModel relationViewModel;

    /**
     * Once true (from clearDraft or a successful publish), showPanel and onStop stop writing the
     * draft back. Nothing in this class sets it to false again.
     */
    public boolean draftSaved;

    public abstract void onRelationSucceeded();

    public abstract void onRelationFailed();

    public abstract String getTargetUserId();

    public abstract String getFeedId();

    public abstract String getReplyTargetName();

    public abstract void onCommentError(BaseResponse response);

    public abstract void submitComment(String verifyCode);

    public abstract void onCommentSuccess(BaseResponse response);

    public abstract void setPublishedCommentId(String commentId);

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public void initView() {
        // Both view models are scoped to this fragment and must exist before initData registers
        // observers on them.
        draftViewModel = new ViewModelProvider(this).get(CommentViewModel2.class);
        relationViewModel = new ViewModelProvider(this).get(UserRelationViewModel.class);
        super.initView();
    }

    @Override
    public void showPanel() {
        super.showPanel();
        // Rewrites the stored draft from the current input each time the panel opens. After a
        // publish this is skipped, so a draft that was just deleted is not stored again.
        if (!draftSaved) {
            updateDraft(editText.getText().toString());
        }
    }

    @Override
    public void initData() {
        super.initData();
        draftViewModel.getDraftLiveData().observe(this.asHost(), this::restoreDraft);
        draftViewModel.saveDraft(getFeedId(), rootCommentId);
        draftViewModel.getResponseLiveData().observe(this.asHost(), this::onPublishResult);
        relationViewModel.getRelationResult().observe(this, this::handleFollowResult);
    }

    /**
     * A null draft leaves the editor unchanged. A draft whose whole content is "@" marks the
     * latest input as an at-sign before mentions and text are inserted.
     */
    public final void restoreDraft(CommentDraftBean draftFromDb) {
        draft = draftFromDb;
        if (draft != null) {
            if (draft.getContent().equals("@")) {
                editText.setRecentInputIsAt(true);
            }
            editText.insertAtUsers(draft.getAtList(),
                    draft.getRichText(), draft.getContentWithoutAt());
            // A voice clip takes precedence over images. When voice is enabled and the file is
            // valid, any photos and stickers are cleared so that only the voice is shown.
            if (voiceVisible && draft.hasVoice() && MediaUtils.isFileValid(draft.getVoicePath())) {
                if (!photoList.isEmpty()) {
                    setPhotoList(new ArrayList<>());
                }
                if (!stickerList.isEmpty()) {
                    setStickerList(new ArrayList<>());
                }
                onVoiceRecorded(draft.getVoicePath(), draft.getVoiceDuration());
            } else {
                // A draft whose voice file is no longer valid has the file deleted and its path
                // and duration reset, so the draft stops counting as having voice.
                if (draft.hasVoice() && !MediaUtils.isFileValid(draft.getVoicePath())) {
                    VoiceRecordSession.deleteFile(draft.getVoicePath());
                    draft.setVoicePath("");
                    draft.setVoiceDuration(0L);
                }
                if (voiceVisible) {
                    clearVoiceDraft();
                }
                // Photos take precedence over stickers. Only one of the two lists is restored.
                if (!draft.getMediaList().isEmpty()) {
                    validateMediaFiles();
                    setPhotoList(draft.getMediaList());
                } else if (!draft.getStickerList().isEmpty()) {
                    setStickerList(draft.getStickerList());
                }
            }
        }
    }

    /**
     * Needs a non-null draft. For each item with no absolute path, a URI in bp is resolved to a
     * path and bp is replaced by that path; otherwise bp itself is used as the path. Items whose
     * path is not a valid file are removed from the draft's own list, so three photos with one
     * deleted file leave two.
     */
    public final void validateMediaFiles() {
        ListIterator<MediaFileBean> it = draft.getMediaList().listIterator();
        while (it.hasNext()) {
            MediaFileBean photo = it.next();
            if (TextUtils.isEmpty(photo.getAbsolutePath())) {
                if (UriUtil.isUri(photo.bp)) {
                    photo.setAbsolutePath(
                            MediaUtils.getPathFromUri(photo.bp));
                    photo.bp = photo.getAbsolutePath();
                } else {
                    photo.setAbsolutePath(photo.bp);
                }
            }
            if (!MediaUtils.isFileValid(photo.getAbsolutePath())) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
            }
        }
    }

    @Override
    public void onSend() {
        // The checks run in order: fast-click guard, text over the length limit (a negative
        // surplus count), then all-empty input.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (editText.getSurplusInputCount() < 0) {
            ToastUtil.showToastText(HyApp.getContext(),
                    "最多输入" + editText.getMaxTextLength() + "个字符");
            return;
        }
        // Any one of text, photos, stickers or voice makes the input sendable; for example, a
        // single sticker with no text passes.
        boolean inputEmpty =
                TextUtils.isEmpty(editText.getText().toString()) && photoList.isEmpty()
                        && stickerList.isEmpty() && !hasVoiceDraft();
        if (inputEmpty) {
            ToastUtil.showToastText(HyApp.getContext(), "发表的内容不能为空");
            return;
        }
        // The send button stays disabled until handleCommentResult turns it on again.
        sendButton.setEnabled(false);
        blankPage.setStatus(-9);
        blankPage.setClickable(true);
        // The draft is saved before submitting, so the input is still stored if the request fails
        // or never returns.
        updateDraft(editText.getText().toString());
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(12);
        // The first attempt uses an empty verify code. showCaptchaVerify calls submitComment again
        // with a captcha value.
        submitComment("");
    }

    @Override
    public void clearInputState() {
        String hint;
        if (isReply) {
            // With no name to show, the method returns before clearing the text, so both the input
            // and the hint stay as they were.
            if (replyTarget == null || TextUtils.isEmpty(replyTarget.userName)) {
                return;
            }
            hint = String.format(hostActivity.getResources().getString(
                    R.string.edit_reply_hint), replyTarget.userName);
        } else {
            if (TextUtils.isEmpty(getReplyTargetName())) {
                return;
            }
            hint = String.format(hostActivity.getResources().getString(
                    R.string.edit_comment_hint), getReplyTargetName());
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
        }
        // A single space is put in front of the formatted hint.
        editText.setHint(" " + hint);
    }

    /**
     * Keeps the draft's content and content bean in step with the editor after mentions are
     * inserted. Nothing is stored here; only updateDraft saves or deletes.
     */
    @Override
    public void addAtUsers(List users) {
        super.addAtUsers(users);
        if (draft == null) {
            draft = CommentDraftBean.create(getFeedId());
        }
        draft.setContent(editText.getText().toString());
        draft.setContentBeanManual(editText.getContent());
    }

    /**
     * Acts only on bus events whose source tag equals this activity's toString, the same tag
     * showCareDialog passes to follow. A failed event is handled for any user id. A successful one
     * clicks send again only for the target user and when the relation is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareUserEvent(UserRelationChangedEvent event) {
        if (!BaseResponse.isStatusOk(event.getStatus())) {
            if (event.getSourceTag().equals(requireActivity().toString())) {
                ChatUtils.handleError((FragmentActivity) mContext, event.getStatus(),
                        event.getMessage(), null, event.getUserId());
            }
        } else if (event.getUserId().equals(getTargetUserId()) && event.getSourceTag()
                .equals(requireActivity().toString()) && event.getRelation() == 0) {
            sendButton.performClick();
        }
    }

    /**
     * A null input is ignored. The draft is deleted when the text is "" and there are no photos,
     * no stickers and no voice path; otherwise it is saved locally.
     */
    public void updateDraft(String inputDraft) {
        if (null == inputDraft) {
            return;
        }
        if (null == draft) {
            draft = CommentDraftBean.create(getFeedId());
        }
        if (!TextUtils.isEmpty(getFeedId())) {
            draft.setFeedId(getFeedId());
        }
        if (null != replyTarget) {
            draft.setCommentId(rootCommentId);
        }
        draft.setContent(inputDraft);
        draft.setContentBeanManual(editText.getContent());
        draft.setMediaList(photoList);
        draft.setStickerList(stickerList);
        // With voice hidden, the draft keeps whatever voice path it already had, and that path
        // still counts in the empty check below.
        if (voiceVisible) {
            draft.setVoicePath(hasVoiceDraft() ? voicePath : "");
            draft.setVoiceDuration(hasVoiceDraft() ? voiceDuration : 0L);
        }
        if ("".equals(inputDraft) && photoList.isEmpty() && stickerList.isEmpty()
                && TextUtils.isEmpty(draft.getVoicePath())) {
            draftViewModel.deleteDraft(draft);
        } else {
            draftViewModel.saveDraftLocal(draft);
        }
    }

    public void clearDraft() {
        // The flag is set before the delete, so a later showPanel or onStop does not store the
        // deleted draft again.
        draftSaved = true;
        CommentDraftBean current = draft;
        if (current != null) {
            draftViewModel.deleteDraft(current);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!draftSaved) {
            updateDraft(editText.getText().toString());
        }
    }

    private void onPublishResult(BaseResponse response) {
        handleCommentResult(response);
    }

    /**
     * Every response first turns the send button back on and hides blankPage. On failure, the
     * published id is cleared and the current input is saved as a draft before the status is
     * handled.
     */
    public void handleCommentResult(BaseResponse response1) {
        sendButton.setEnabled(true);
        blankPage.setStatus(-3);
        blankPage.setVisibility(View.GONE);
        // The cast is unchecked; response.data is read as a CommentReplyBean.
        BaseResponse<CommentReplyBean> response =
                (BaseResponse<CommentReplyBean>) response1;
        if (response.isSuccessful) {
            // A non-blank requestCode reports a passed captcha for the comment publish.
            if (StringUtil2.isNotBlank(response.requestCode)) {
                CaptChaManager.INSTANCE.postDataEvent("COMMENT_PUBLISH",
                        "YES");
            }
            final CommentReplyBean reply = response.data;
            draftSaved = true;
            if (null != draft) {
                draftViewModel.deleteDraft(draft);
            }
            canShowPanel = true;
            showPanel();
            // feedId and rootCommentId are set on the data before onCommentSuccess sees it. The
            // new id is recorded only when it is non-empty.
            if (response.data != null) {
                response.data.feedId = getFeedId();
            }
            if (rootCommentId != null && response.data != null) {
                response.data.rootCommentId = rootCommentId;
            }
            onCommentSuccess(response);
            if (response.data != null && !TextUtils.isEmpty(
                    response.data.commentId)) {
                setPublishedCommentId(response.data.commentId);
            }
            ToastUtil.showToastText(HyApp.getContext(), "评论成功");
        } else {
            setPublishedCommentId("");
            updateDraft(editText.getText().toString());
            int status = response.getStatus();
            // Statuses 309004 and 309005 only keep the panel hidden. 411002 reports a failed
            // captcha and shows an OK dialog on the top activity. The others open their own dialog
            // or the captcha, and any unlisted status goes to onCommentError.
            switch (status) {
                case 309004:
                case 309005: {
                    canShowPanel = false;
                    break;
                }
                case 411002: {
                    CaptChaManager.INSTANCE.postDataEvent(
                            "COMMENT_PUBLISH", "NO");
                    DialogHelper2.showOkDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(),
                            response.message, StringUtil2.getStringRes(R.string.ok_haode),
                            null, null);
                    break;
                }
                case 308000: {
                    showRiskVerifyDialog();
                    break;
                }
                case 500004: {
                    showCareDialog(response.desc);
                    break;
                }
                case 310008: {
                    showErrorDialog(response.message);
                    break;
                }
                case 411001:
                case 411005: {
                    showCaptchaVerify(status);
                    break;
                }
                default: {
                    onCommentError(response);
                    break;
                }
            }
        }
        // On both paths the status is set again and blankPage stops taking clicks.
        blankPage.setStatus(-3);
        blankPage.setClickable(false);
    }

    public final void showRiskVerifyDialog() {
        // Does nothing unless the fragment is visible, has a host activity and is attached.
        // showErrorDialog and showCareDialog use the same guard.
        if (!isVisible() || hostActivity == null || isDetached()) {
            return;
        }
        canShowPanel = false;
        final PrivacySettingViewModel model =
                new ViewModelProvider(this).get(PrivacySettingViewModel.class);
        // Because of the hasObservers check, calling this again does not add a second observer.
        // The observer follows the host activity's lifecycle.
        if (!model.privacyResult.hasObservers()) {
            model.privacyResult.observe(hostActivity, new BaseResponseObserver() {
                public void handleResult(Integer t) {
                    // Result 0 sends again and calls onRelationSucceeded, 1 calls
                    // onRelationFailed, and any other value reopens the panel.
                    switch (t) {
                        case 0: {
                            sendButton.performClick();
                            onRelationSucceeded();
                            break;
                        }
                        case 1: {
                            onRelationFailed();
                            break;
                        }
                        default: {
                            canShowPanel = true;
                            showPanel();
                            break;
                        }
                    }
                }

                @Override
                public void onChanged(Object o) {
                    handleResult((Integer) o);
                }
            });
        }
        BlacklistDialogs.showRemoveFromBlacklistDialog(model, hostActivity, "发布评论",
                getTargetUserId());
    }

    public final void showCaptchaVerify(final int status) {
        if (getActivity() == null) {
            return;
        }
        // mediaPending stays true while the captcha is open; every callback sets it back to false.
        mediaPending = true;
        CaptChaManager captChaInstance = CaptChaManager.INSTANCE;
        captChaInstance.postStringEvent("COMMENT_PUBLISH");
        captChaInstance.showCaptcha(getActivity(), 0,
                captChaInstance.getAppSecret(0, status),
                new CaptChaManager.Callback2() {
                    @Override
                    public void onValidate(String ticket, String randstr) {
                        mediaPending = false;
                        // A blank value from validation submits nothing.
                        if (StringUtil2.isNotBlank(ticket)) {
                            submitComment(ticket);
                        }
                    }

                    @Override
                    public void onClose(Integer status) {
                        mediaPending = false;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mediaPending = false;
                        // On a captcha error, the comment is still submitted using the captcha id
                        // for slot 0.
                        String stoken = CaptChaManager.INSTANCE.getCaptchaId(0);
                        submitComment(stoken);
                    }
                });
    }

    public final void showErrorDialog(String desc) {
        if (!isVisible() || hostActivity == null || isDetached()) {
            return;
        }
        canShowPanel = false;
        DialogHelper2.showTreeHoleDialog((FragmentActivity) mContext, desc);
    }

    public final void showCareDialog(String desc) {
        if (!isVisible() || hostActivity == null || isDetached()) {
            return;
        }
        canShowPanel = false;
        // The right button follows the target user and tags the request with the activity's
        // toString, which onCareUserEvent matches. The left button reopens the panel.
        DialogHelper2.showTwoButtonDialogNoCancel(hostActivity, desc,
                mContext.getString(R.string.cancel), mContext.getString(R.string.care),
                new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onRightClicked(BaseDialogFragment dialogFragment) {
                        relationViewModel.follow(getTargetUserId(),
                                requireActivity().toString(), "");
                    }

                    @Override
                    public void onLeftClicked(BaseDialogFragment dialogFragment) {
                        canShowPanel = true;
                        showPanel();
                    }
                });
    }

    /**
     * On success, performClick runs onSend again, including its fast-click guard, before
     * onRelationSucceeded is called.
     */
    public final void handleFollowResult(BaseResponse response) {
        if (response.isSuccessful) {
            sendButton.performClick();
            onRelationSucceeded();
        } else {
            onRelationFailed();
        }
    }
}
