/*
 * Dialog callback that, on confirm, makes the owning activity card holder refresh circle data;
 * cancel does nothing.
 */
package unnamed;

// 活动卡片点击，弹窗提示的监听器：触发刷新
public final class CircleActivitiesDialogListener implements BaseDialogFragment.DialogListener {

    public final CircleActivitiesViewHolder holder;

    public CircleActivitiesDialogListener(CircleActivitiesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm(BaseDialogFragment fragment) {
        holder.refreshCircleData();
    }

    @Override
    public void onCancel(BaseDialogFragment fragment) {
    }
}
