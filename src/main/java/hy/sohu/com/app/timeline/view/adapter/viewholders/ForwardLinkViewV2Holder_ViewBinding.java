/*
 * Adds the forwarded content view to the link holder binding. The parent binds the link view
 * first, then this class binds feed_item_content, and unbind clears it before calling the parent's
 * unbind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

public class ForwardLinkViewV2Holder_ViewBinding extends LinkViewV2Holder_ViewBinding {
  private ForwardLinkViewV2Holder target;

  @UiThread
  public ForwardLinkViewV2Holder_ViewBinding(ForwardLinkViewV2Holder target, View source) {
    super(target, source);
    this.target = target;

    // This required lookup is untyped, so the field is a plain View.
    target.llForwardContent = Utils.findRequiredView(source, R.id.feed_item_content, "field 'llForwardContent'");
  }

  @Override
  public void unbind() {
    ForwardLinkViewV2Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llForwardContent = null;

    super.unbind();
  }
}
