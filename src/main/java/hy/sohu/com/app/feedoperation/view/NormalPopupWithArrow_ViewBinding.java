/*
 * Binds NormalPopupWithArrow's top and bottom arrow images, its item layouts and its root view
 * from a source view, and nulls them all on unbind. rootView's id comes from com.sohu.sohuhy.R and
 * the others from hy.sohu.com.app.R.
 */
package hy.sohu.com.app.feedoperation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class NormalPopupWithArrow_ViewBinding implements Unbinder {
  private NormalPopupWithArrow target;

  @UiThread
  public NormalPopupWithArrow_ViewBinding(NormalPopupWithArrow target, View source) {
    this.target = target;

    // All five lookups are required: a missing id or a mismatched view type throws, so the popup
    // layout must contain every one.
    target.triangleViewTop = Utils.findRequiredViewAsType(source, R.id.triangle_view_top, "field 'triangleViewTop'", ImageView.class);
    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.items_layout, "field 'itemsLayout'", LinearLayout.class);
    target.itemsParent = Utils.findRequiredViewAsType(source, R.id.items_parent, "field 'itemsParent'", LinearLayout.class);
    target.triangleViewBottom = Utils.findRequiredViewAsType(source, R.id.triangle_view_bottom, "field 'triangleViewBottom'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Subclasses that override unbind must call this version. A repeat call throws, because target
    // is already null.
    NormalPopupWithArrow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.triangleViewTop = null;
    target.itemsLayout = null;
    target.itemsParent = null;
    target.triangleViewBottom = null;
    target.rootView = null;
  }
}
