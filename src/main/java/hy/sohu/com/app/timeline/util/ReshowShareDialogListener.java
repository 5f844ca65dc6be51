/*
 * Runs the feed action again through the share dialog helper when the dialog's created callback
 * fires, passing false as the third argument, and keeps the context, action type and feed needed
 * for that call.
 */
package hy.sohu.com.app.timeline.util;

import android.content.Context;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class ReshowShareDialogListener implements BaseDialog.DialogCallback {
    private final Context context;
    private final int actionType;
    private final NewFeedBean feed;

    public ReshowShareDialogListener(Context context, int actionType, NewFeedBean feed) {
        this.context = context;
        this.actionType = actionType;
        this.feed = feed;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        FeedShareDialogUtil.runFeedAction(FeedShareDialogUtil.INSTANCE, context, actionType, false, feed);
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
