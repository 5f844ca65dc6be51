/*
 * Share-dialog callback for the tag line screen. Every click is reported, and for most channels
 * the fragment's blank page is switched to status 12 while sharing runs. Channel 11 is handled
 * here: it runs a chain of share steps and feeds the chain's result back into the open dialog.
 * Success and failure callbacks both reset the blank page to status -3, and failure also shows a
 * toast.
 */
package hy.sohu.com.app.tagline.view;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.feeddetail.view.comment.share.CommentShareResult;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Objects;

import unnamed.ReasonToggleHolder;
import unnamed.ShareCallback;
import unnamed.ShareData;
import unnamed.ShareFinishStep;
import unnamed.ShareImageStep;
import unnamed.ShareLinkStep;
import unnamed.ShareReporter;
import unnamed.ShareStep;
import unnamed.TagShareBean;
import unnamed.ToastUtil;
import unnamed.aob;
import unnamed.ar5;
import unnamed.StringUtil2;
import unnamed.Logger2;

public final class TagLineFragment$ShareResultListener implements ShareCallback {
    
    /**
     * Read when a click happens, not when the listener is built, so it tracks later changes to the
     * holder's element.
     */
    public final ReasonToggleHolder.ElementHolder<TagShareBean> tagBeanHolder;
    
    public final TagLineFragment fragment;
    
    public TagLineFragment$ShareResultListener(
            ReasonToggleHolder.ElementHolder<TagShareBean> tagBeanHolder,
            TagLineFragment fragment) {
        this.tagBeanHolder = tagBeanHolder;
        this.fragment = fragment;
    }
    
    @Override
    public boolean onClick(ShareDialog dialog, int channel, ShareData content) {
        ShareReporter.reportShare(channel, tagBeanHolder.element);
        // Channels 5 and 100 skip the status-12 blank page; every other channel, including 11,
        // sets it before any chain runs.
        if (channel != 5
                && channel != 100) {
            HyBlankPage mTagLineBlankPage = TagLineFragment.getBlankPage(fragment);
            if (null == mTagLineBlankPage) {
                ar5.S("mTagLineBlankPage");
            }
            mTagLineBlankPage.setStatus(12);
        }
        if (channel == 11) {
            // The activity context is required, so a fragment that has no activity fails here with
            // an exception.
            ShareData shareData = new ShareData(Objects.requireNonNull(TagLineFragment.getActivityContext(fragment)));
            shareData.setTagShareBean(tagBeanHolder.element);
            ShareStep<ShareData> shareImageStep = new ShareTimerCountStep<>();
            ShareStep<ShareData> shareLinkStep = new ShareLinkStep();
            ShareStep<ShareData> copyLinkStep = new ShareImageStep();
            ShareStep<ShareData> finishStep = new ShareFinishStep();
            // The links give the run order ShareTimerCountStep, ShareImageStep, ShareLinkStep,
            // ShareFinishStep. The local names do not follow that order, so go by these setNext
            // calls.
            shareImageStep.setNext(copyLinkStep);
            copyLinkStep.setNext(shareLinkStep);
            shareLinkStep.setNext(finishStep);

            // The callback is attached before start, so it is already in place whenever the chain
            // reports its CommentShareResult.
            shareData.setCommentShareCallBack(shareResult -> handleCommentShare(dialog, shareResult));
            shareImageStep.start(shareData);
            // Returns true only for channel 11. Every other channel returns false after the report
            // and status change.
            return true;
        }
        return false;
    }
    
    /*
     * 根据评论分享结果更新分享弹窗
     */
    public static aob handleCommentShare(ShareDialog dialog, CommentShareResult result) {
        // Casts the dialog to HyShareDialog, so a dialog of any other type fails here.
        HyShareDialog hyShareDialog = Objects.requireNonNull((HyShareDialog) dialog);
        HyShareDialog.ShareDialogBuilder shareDialogBuilder = hyShareDialog.getShareBuilder();
        if (result.isSuccess()) {
            Logger2.e("devlog", "setCommentShareCallBack: success");
            // On success the result data is passed to the builder's update. On failure below, null
            // is passed with the same flags and mask 6.
            HyShareDialog.ShareDialogBuilder.update$default(shareDialogBuilder, result.getData(), false, null, 6, null);
        } else {
            Logger2.e("devlog", "setCommentShareCallBack: failed");
            HyShareDialog.ShareDialogBuilder.update$default(shareDialogBuilder, null, false, null, 6, null);
        }
        return aob.a;
    }
    
    @Override
    public void onClickSuccess(ShareDialog dialog, int channel, ShareData content) {
        HyBlankPage mTagLineBlankPage = TagLineFragment.getBlankPage(fragment);
        if (null == mTagLineBlankPage) {
            ar5.S("mTagLineBlankPage");
        }
        mTagLineBlankPage.setStatus(-3);
    }
    
    @Override
    public void onClickFail(ShareDialog dialog, int channel, ShareData content) {
        HyBlankPage mTagLineBlankPage = TagLineFragment.getBlankPage(fragment);
        if (null == mTagLineBlankPage) {
            ar5.S("mTagLineBlankPage");
        }
        mTagLineBlankPage.setStatus(-3);
        // The toast wording depends on the channel: channel 11 uses share_feed_error with the app
        // context, and all others use share_fail with the fragment's context.
        if (channel == 11) {
            ToastUtil.show(HyApp.getContext(), R.string.share_feed_error);
        } else {
            ToastUtil.showText(fragment.getContext(),
                    StringUtil2.getString(R.string.share_fail));
        }
    }
}
