/*
 * Connects the list, pull-to-left container, left more layout and circle title of a
 * RecommendCirclesViewHolder to its item view, and clears them in unbind. All four lookups are
 * required, so a layout that lacks any id or holds another view type makes the binding throw at
 * construction.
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

public class RecommendCirclesViewHolder_ViewBinding implements Unbinder {
  private RecommendCirclesViewHolder target;

  @UiThread
  public RecommendCirclesViewHolder_ViewBinding(RecommendCirclesViewHolder target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", FlingRecycleView.class);
    target.hyPulltoleftView = Utils.findRequiredViewAsType(source, R.id.hy_pulltoleft_view, "field 'hyPulltoleftView'", HyPulToLeftView.class);
    target.rlMoreLeft = Utils.findRequiredViewAsType(source, R.id.rl_more_left, "field 'rlMoreLeft'", RelativeLayout.class);
    // The title is read from tv_circle_title, whereas the slide variant reads
    // tv_circle_slide_item_title.
    target.tvCircleTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_title, "field 'tvCircleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCirclesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line, a repeated unbind fails at the null check instead of clearing again.
    this.target = null;

    target.rv = null;
    target.hyPulltoleftView = null;
    target.rlMoreLeft = null;
    target.tvCircleTitle = null;
  }
}
