/*
 * Looks up the optional list and reason text views in a source view, stores them on the target,
 * and clears them again on unbind. The one-argument constructor passes the target itself as the
 * source, so RecommendItems must be a View.
 */
package hy.sohu.com.app.profile.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public final class RecommendItems_ViewBinding implements Unbinder {
  private RecommendItems target;

  @UiThread
  public RecommendItems_ViewBinding(RecommendItems target) {
    this(target, target);
  }

  @UiThread
  public RecommendItems_ViewBinding(RecommendItems target, View source) {
    this.target = target;

    // These are optional lookups, so a missing id leaves the field null instead of throwing.
    target.rv = Utils.findOptionalViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvReason = Utils.findOptionalViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendItems target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvReason = null;
  }
}
