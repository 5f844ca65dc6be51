/*
 * Binds the feed link view of a LinkViewV2Holder and clears it in unbind. The forwarded link
 * binding extends this class and calls this unbind last, which CallSuper requires of overrides.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedLinkViewV2;

public class LinkViewV2Holder_ViewBinding implements Unbinder {
  private LinkViewV2Holder target;

  @UiThread
  public LinkViewV2Holder_ViewBinding(LinkViewV2Holder target, View source) {
    this.target = target;

    // The item layout must hold feed_item_link as an HyFeedLinkViewV2, or this required lookup
    // throws.
    target.mFeedItemLink = Utils.findRequiredViewAsType(source, R.id.feed_item_link, "field 'mFeedItemLink'", HyFeedLinkViewV2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkViewV2Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedItemLink = null;
  }
}
