/*
 * Binds the list, pull-to-left container, left "more" layout and title of a recommended-circles
 * slide item to the item view, then clears them in unbind. It looks up the same list, pull-to-left
 * and more ids as the RecommendCirclesViewHolder binding and differs only in the title id. Both
 * layouts therefore need those three ids.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;

public class RecommendCirclesSlideViewHolder_ViewBinding implements Unbinder {
  private RecommendCirclesSlideViewHolder target;

  @UiThread
  public RecommendCirclesSlideViewHolder_ViewBinding(RecommendCirclesSlideViewHolder target,
      View source) {
    this.target = target;

    // The list is typed as FlingRecycleView, so the view with the rv id in this layout must be of
    // that class, or the required lookup throws.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", FlingRecycleView.class);
    target.hyPulltoleftView = Utils.findRequiredViewAsType(source, R.id.hy_pulltoleft_view, "field 'hyPulltoleftView'", HyPulToLeftView.class);
    target.rlMoreLeft = Utils.findRequiredViewAsType(source, R.id.rl_more_left, "field 'rlMoreLeft'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_slide_item_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCirclesSlideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.hyPulltoleftView = null;
    target.rlMoreLeft = null;
    target.tvTitle = null;
  }
}
