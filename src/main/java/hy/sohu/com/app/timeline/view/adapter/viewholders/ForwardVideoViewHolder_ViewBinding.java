/*
 * Extends the video holder binding with the forwarded content view plus the video icon and mask
 * images. The super call binds the parent's views first; unbind nulls these three and then
 * delegates to the parent, so one call releases the whole chain.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

public class ForwardVideoViewHolder_ViewBinding extends VideoViewHolder_ViewBinding {
  private ForwardVideoViewHolder target;

  @UiThread
  public ForwardVideoViewHolder_ViewBinding(ForwardVideoViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.llForwardContent = Utils.findRequiredView(source, R.id.feed_item_content, "field 'llForwardContent'");
    // The icon and mask ids come from the hy.sohu.com.app resource class, while feed_item_content
    // uses the com.sohu.sohuhy one imported above.
    target.ivVideoIcon = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_video_icon, "field 'ivVideoIcon'", ImageView.class);
    target.ivVideoMask = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.iv_video_mask, "field 'ivVideoMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForwardVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llForwardContent = null;
    target.ivVideoIcon = null;
    target.ivVideoMask = null;

    super.unbind();
  }
}
