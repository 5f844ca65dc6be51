/*
 * Binds an update-style feed item holder to its header container, a rounded-corner update layout
 * and the item root. The constructor fills all three fields from the inflated item, and unbind
 * sets them back to null.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

public class UpdateViewHolder_ViewBinding implements Unbinder {
  private UpdateViewHolder target;

  @UiThread
  public UpdateViewHolder_ViewBinding(UpdateViewHolder target, View source) {
    this.target = target;

    target.feedItemHeader = Utils.findRequiredViewAsType(source, R.id.feed_item_header, "field 'feedItemHeader'", HyFeedHeadContainer.class);
    // The field name and the id differ here: feedItemUpdate is found under rl_feed_item_update.
    // The quoted string only labels the field in the error message.
    target.feedItemUpdate = Utils.findRequiredViewAsType(source, R.id.rl_feed_item_update, "field 'feedItemUpdate'", HyRoundConorLayout.class);
    target.rlFeedUpdateItemRoot = Utils.findRequiredViewAsType(source, R.id.rl_feed_update_item_root, "field 'rlFeedUpdateItemRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateViewHolder target = this.target;
    // A repeated unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedItemHeader = null;
    target.feedItemUpdate = null;
    target.rlFeedUpdateItemRoot = null;
  }
}
