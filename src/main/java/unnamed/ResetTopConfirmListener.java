/*
 * Confirm listener built by CircleFeedViewModel.onTopConflict that keeps the view model, feed bean
 * and ids of a conflicting top request. Confirming calls topFeed again with op type 1 and force
 * true; dismissing does nothing.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class ResetTopConfirmListener implements BaseDialogFragment.DialogListener {

    public final CircleFeedViewModel viewModel;
    public final NewFeedBean bean;

    public final String circleId;
    public final String feedId;

    public ResetTopConfirmListener(CircleFeedViewModel viewModel, NewFeedBean bean, String circleId, String feedId) {
        this.viewModel = viewModel;
        this.bean = bean;
        this.circleId = circleId;
        this.feedId = feedId;
    }

    @Override
    public void onConfirm(BaseDialogFragment dialog) {
        // This reuses the stored circleId and feedId rather than re-reading them from the bean, so
        // it sends the same ids as the first attempt.
        this.viewModel.topFeed(this.bean, this.circleId, this.feedId, 1, true);
    }

    @Override
    public void onDismiss() {
    }
}
