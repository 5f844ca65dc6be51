/*
 * Dialog callback that repeats a top request in forced mode. When the dialog's onCreated fires, it
 * calls updateFeedOperation on the held view model for the stored feed and ids, with opType 1 and
 * isForce true. onDestroyed only null-checks the dialog.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;


public final class ResetTopConfirmListener implements BaseDialog.DialogCallback {
    public final CircleTogetherViewModel model;
    public final NewFeedBean feed;
    public final String circleId;
    public final String feedId;

    public ResetTopConfirmListener(CircleTogetherViewModel model, NewFeedBean feed, String circleId, String feedId) {
        this.model = model;
        this.feed = feed;
        this.circleId = circleId;
        this.feedId = feedId;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        dialog.getClass();
        this.model.updateFeedOperation(this.feed, this.circleId, this.feedId, 1, true);
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
        dialog.getClass();
    }
}
