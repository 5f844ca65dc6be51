/*
 * Binds ToolsLayout's three ImageView fields to the views with the matching ids found under a
 * source view, and clears them again on unbind. It is the binder that ButterKnife.bind creates for
 * a ToolsLayout.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class ToolsLayout_ViewBinding implements Unbinder {
  private ToolsLayout target;

  @UiThread
  public ToolsLayout_ViewBinding(ToolsLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ToolsLayout_ViewBinding(ToolsLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.mIvFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'mIvFirst'", ImageView.class);
    target.mIvSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'mIvSecond'", ImageView.class);
    target.mIvThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'mIvThird'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsLayout target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFirst = null;
    target.mIvSecond = null;
    target.mIvThird = null;
  }
}
