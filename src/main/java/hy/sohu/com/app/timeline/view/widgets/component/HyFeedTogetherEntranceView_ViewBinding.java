/*
 * Binds a feed entrance widget to its one required text view, tvDynamics, and clears that field on
 * unbind.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class HyFeedTogetherEntranceView_ViewBinding implements Unbinder {
  private HyFeedTogetherEntranceView target;

  @UiThread
  public HyFeedTogetherEntranceView_ViewBinding(HyFeedTogetherEntranceView target) {
    // Searches the widget's own hierarchy by passing the widget as both target and source.
    this(target, target);
  }

  @UiThread
  public HyFeedTogetherEntranceView_ViewBinding(HyFeedTogetherEntranceView target, View source) {
    this.target = target;

    target.tvDynamics = Utils.findRequiredViewAsType(source, R.id.tv_dynamics, "field 'tvDynamics'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HyFeedTogetherEntranceView target = this.target;
    // A second call throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDynamics = null;
  }
}
