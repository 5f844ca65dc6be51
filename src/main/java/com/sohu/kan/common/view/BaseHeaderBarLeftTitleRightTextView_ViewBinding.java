/*
 * Binds the header bar's back button. It finds the goBack view under the source, stores it in the
 * target's mGoBack field, and routes its clicks to onViewClicked. unbind undoes both and may run
 * only once.
 */
package com.sohu.kan.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;

/**
 * butterknife binding of {@link BaseHeaderBarLeftTitleRightTextView}, in the form its generator gives.
 */
public class BaseHeaderBarLeftTitleRightTextView_ViewBinding implements Unbinder {
  private BaseHeaderBarLeftTitleRightTextView target;

  private View viewGoBack;

  @UiThread
  public BaseHeaderBarLeftTitleRightTextView_ViewBinding(BaseHeaderBarLeftTitleRightTextView target) {
    // The target is also the root searched, since the header bar holds its own goBack view.
    this(target, target);
  }

  @UiThread
  public BaseHeaderBarLeftTitleRightTextView_ViewBinding(final BaseHeaderBarLeftTitleRightTextView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no goBack view, so the layout must contain it. The
    // string only names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.goBack, "field 'mGoBack' and method 'onViewClicked'");
    target.mGoBack = Utils.castView(view, R.id.goBack, "field 'mGoBack'", ImageView.class);
    viewGoBack = view;
    // DebouncingOnClickListener ignores back-to-back clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHeaderBarLeftTitleRightTextView target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoBack = null;

    // Removing the listener drops the view's reference to the inner class, which holds the target.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}
