/*
 * A dialog callback that, when the confirm dialog from RateObjectViewHolder is created, asks the
 * holder's CircleViewModel to handle the join limit for the current circle and then dismisses the
 * dialog; destroying the dialog also dismisses it.
 */
package hy.sohu.com.app.circle.rate.adapter;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;

import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;


public final class JoinCircleListener implements BaseDialog.DialogCallback {
  public final RateObjectViewHolder holder;

  @Override
  public void onCreated(BaseDialog baseDialog) {
    // The holder's view models are reached through its static accessors, so the holder must be
    // fully constructed before this runs.
    CircleViewModel circleViewModel = RateObjectViewHolder.access$getCircleViewModel(holder);
    Context context = holder.context;
    CircleBean circleInfo = RateObjectViewHolder.access$getRateViewModel(holder).getCircleInfo();
    // The circle info comes from the activity-scoped RateViewModel, and it may be null when no
    // circle is set.
    circleViewModel.handleJoinLimit(context, circleInfo, 102);
    if (baseDialog != null) {
      baseDialog.dismiss();
    }
  }

  @Override
  public void onDestroyed(BaseDialog dialog) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public JoinCircleListener(RateObjectViewHolder holder) {
    this.holder = holder;
  }
}
