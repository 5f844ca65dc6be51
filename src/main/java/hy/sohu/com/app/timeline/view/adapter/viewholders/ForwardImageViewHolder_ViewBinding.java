/*
 * Extends the image holder binding with the forwarded content view and the image holder layout.
 * The parent binds its own fields first, and unbind clears these two before handing off to the
 * parent's unbind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

public class ForwardImageViewHolder_ViewBinding extends ImageViewHolder_ViewBinding {
  /**
   * Typed as the subclass so that the forward-only fields can be assigned.
   */
  private ForwardImageViewHolder target;

  @UiThread
  public ForwardImageViewHolder_ViewBinding(ForwardImageViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.llForwardContent = Utils.findRequiredView(source, R.id.feed_item_content, "field 'llForwardContent'");
    target.layoutTimelineImageViewHolder = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.layout_timeline_image_viewholder, "field 'layoutTimelineImageViewHolder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForwardImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llForwardContent = null;
    target.layoutTimelineImageViewHolder = null;

    // This call must come last, because the parent's unbind checks and clears its own target and
    // fields.
    super.unbind();
  }
}
