/*
 * Finds the seven views of an ad list item, covering title, expandable content, image, position,
 * status, time and status icon, in the item view and stores them on the view holder. unbind nulls
 * each one. Overrides of unbind must call it, as required by @CallSuper.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdk.cp.R;

import hy.sohu.com.app.timeline.view.widgets.expandlayout.HyExpandLayout;

public class CircleAdViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already released.
   */
  private CircleAdViewHolder target;

  @UiThread
  public CircleAdViewHolder_ViewBinding(CircleAdViewHolder target, View source) {
    this.target = target;

    // title is looked up through a different R class from the other ids, but like every lookup
    // here it throws if the view is missing or has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The content field holds an expandable layout, not a plain TextView.
    target.content = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.expand_content, "field 'content'", HyExpandLayout.class);
    target.image = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.image, "field 'image'", ImageView.class);
    target.position = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.position, "field 'position'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.status, "field 'status'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.time, "field 'time'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.img_status, "field 'imgStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAdViewHolder target = this.target;
    // Calling unbind a second time throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.image = null;
    target.position = null;
    target.status = null;
    target.time = null;
    target.imgStatus = null;
  }
}
