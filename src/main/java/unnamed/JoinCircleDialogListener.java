/*
 * Handles the two buttons of the join-circle dialog opened from a rating row. Confirm passes the
 * holder's context and the shared rate view model's circle to the circle view model's join-limit
 * handler; cancel only closes the dialog.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.circle.bean.CircleBean;

public final class JoinCircleDialogListener implements BaseDialogFragment.DialogListener {
    public final RateObjectViewHolder holder;

    public JoinCircleDialogListener(RateObjectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm(BaseDialogFragment dialogFragment) {
        CircleViewModel circleJoinHelper = RateObjectViewHolder.getCircleJoinHelper(this.holder);
        Context context = this.holder.mContext;
        CircleBean circle = RateObjectViewHolder.getRateViewModel(this.holder).getCircle();
        circleJoinHelper.onJoinLimitClick(context, circle, 102);
        // The join call runs first, so it still happens when no dialog is given; only the
        // dismissal is skipped.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onCancel(BaseDialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

    }
}
