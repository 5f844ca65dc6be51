/*
 * ButterKnife binder for NormalPopupWithArrow: its constructor looks up the five views by id in
 * the inflated source view and writes them into the target's package-private fields. unbind()
 * nulls those fields again.
 */
package com.sohu.kan.common.view.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class NormalPopupWithArrow_ViewBinding implements Unbinder {
  private NormalPopupWithArrow target;

  @UiThread
  public NormalPopupWithArrow_ViewBinding(NormalPopupWithArrow target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.triangleViewTop = Utils.findRequiredViewAsType(source, R.id.triangle_view_top, "field 'triangleViewTop'", ImageView.class);
    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.items_layout, "field 'itemsLayout'", LinearLayout.class);
    target.itemsParent = Utils.findRequiredViewAsType(source, R.id.items_parent, "field 'itemsParent'", LinearLayout.class);
    target.triangleViewBottom = Utils.findRequiredViewAsType(source, R.id.triangle_view_bottom, "field 'triangleViewBottom'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalPopupWithArrow target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.triangleViewTop = null;
    target.itemsLayout = null;
    target.itemsParent = null;
    target.triangleViewBottom = null;
    target.rootView = null;
  }
}
