/*
 * Looks up the divider layout inside a HomeDividerViewHolder's item view and stores it on the
 * holder, then clears it again on unbind. The constructor must run first, and unbind can succeed
 * only once.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class HomeDividerViewHolder_ViewBinding implements Unbinder {
  private HomeDividerViewHolder target;

  @UiThread
  public HomeDividerViewHolder_ViewBinding(HomeDividerViewHolder target, View source) {
    this.target = target;

    target.divider = Utils.findRequiredViewAsType(source, R.id.ll_home_item_divider, "field 'divider'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDividerViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}
