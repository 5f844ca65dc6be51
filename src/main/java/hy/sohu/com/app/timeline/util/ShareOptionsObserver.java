/*
 * The dialog is held weakly, so a pending request does not keep a closed dialog in memory.
 */
package hy.sohu.com.app.timeline.util;

import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareGridAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FeedCommentInfo;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
// 处理是否可以评论的请求结果，更新分享对话框的选项
public final class ShareOptionsObserver implements Observer<BaseResponse<FeedCommentInfo>> {
    /**
     * A null referent means the dialog is gone, and the response is then dropped.
     */
    private final WeakReference<HyShareDialog> dialogRef;
    private final NewFeedBean feed;
    /**
     * The base options that the helper combines with a comment on/off entry.
     */
    private final ArrayList<ShareGridAdapter.ShareItemInfo> options;

    public ShareOptionsObserver(WeakReference<HyShareDialog> dialogRef, NewFeedBean feed, ArrayList<ShareGridAdapter.ShareItemInfo> options) {
        this.dialogRef = dialogRef;
        this.feed = feed;
        this.options = options;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<FeedCommentInfo> response) {
        // Options change only when the dialog still exists and the status is OK. Otherwise, and on
        // error, the dialog keeps its current items.
        ShareDialog dialog = dialogRef.get();
        if (dialog != null && response.isStatusOk()) {
            dialog.setShareItems(FeedShareDialogUtil.INSTANCE.createCommentToggleOption(feed, options, response.data.feedCanComment));
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
