/*
 * Asks the shared circle view model to remove the feed from the hot list when the dialog's created
 * callback fires.
 */
package hy.sohu.com.app.timeline.util;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class FeedActionConfirmListener implements BaseDialog.DialogCallback {
    private final NewFeedBean feed;

    public FeedActionConfirmListener(NewFeedBean feed) {
        this.feed = feed;
    }
    @Override
    public void onCreated(BaseDialog dialog) {
        FeedShareDialogUtil.getCircleTogetherViewModel().removeHotFeed(feed);
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
