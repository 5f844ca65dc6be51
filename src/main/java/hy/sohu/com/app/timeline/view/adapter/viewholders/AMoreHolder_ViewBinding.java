/*
 * Binds the single "more" text view of an AMoreHolder from the item view and nulls it on unbind,
 * which throws if the binding was already cleared.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class AMoreHolder_ViewBinding implements Unbinder {
  private AMoreHolder target;

  @UiThread
  public AMoreHolder_ViewBinding(AMoreHolder target, View source) {
    this.target = target;

    // This is a required lookup, so the item layout must contain tv_more as a TextView.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
  }
}
