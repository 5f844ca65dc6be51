/*
 * When the set-essence dialog fires its created callback, this reports an event, asks the shared
 * circle view model to add the feed as essence, and clears a stored flag.
 */
package hy.sohu.com.app.timeline.util;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ServiceLocator;
import hy.sohu.com.report_module.ReportManager;

public final class EssenceSetDialogListener implements BaseDialog.DialogCallback {
    private final NewFeedBean feed;

    public EssenceSetDialogListener(NewFeedBean feed) {
        this.feed = feed;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        (ReportManager.getInstance()).reportEvent(238, 0, "", "", null, "", false, "", "", 0, 0, 0, 0, 0, "", 0, feed.getCircleName() + "_" + feed.getCircleId(), 0, null, 0, 0, null);
        FeedShareDialogUtil.getCircleTogetherViewModel().addEssence(feed);
        // The flag is written as false right after the request is sent, whatever that request's
        // outcome.
        ServiceLocator.getInstance().putBoolean("circle_feed_essence_operation", false);
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
