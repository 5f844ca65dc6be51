/*
 * ButterKnife binding for SystemPermissionDividerViewHolder. It fills the holder's label from the
 * row view when constructed and clears it on unbind. The target reference is dropped on the first
 * unbind.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class SystemPermissionDividerViewHolder_ViewBinding implements Unbinder {
  private SystemPermissionDividerViewHolder target;

  @UiThread
  public SystemPermissionDividerViewHolder_ViewBinding(SystemPermissionDividerViewHolder target,
                                                       View source) {
    this.target = target;

    // The lookup fails with an exception, rather than leaving the field null, when the id is
    // missing or the view is not a TextView.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_privacy_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemPermissionDividerViewHolder target = this.target;
    // A null target means unbind already ran, and a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the holder from keeping the row view after unbinding.
    target.tvGroupName = null;
  }
}
