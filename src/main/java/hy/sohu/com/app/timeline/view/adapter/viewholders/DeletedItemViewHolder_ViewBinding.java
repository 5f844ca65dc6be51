/*
 * Attaches the delete icon, the delete text and the enclosing content view of a
 * DeletedItemViewHolder to views in the item view, and clears all three in unbind. A second unbind
 * throws IllegalStateException.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class DeletedItemViewHolder_ViewBinding implements Unbinder {
  private DeletedItemViewHolder target;

  @UiThread
  public DeletedItemViewHolder_ViewBinding(DeletedItemViewHolder target, View source) {
    this.target = target;

    // Both ids are required, so a missing one throws during binding.
    target.mSourceFeedNewsDelIcon = Utils.findRequiredViewAsType(source, R.id.source_feed_news_del_icon, "field 'mSourceFeedNewsDelIcon'", ImageView.class);
    target.mSourceFeedNewsDelText = Utils.findRequiredViewAsType(source, R.id.source_feed_news_del_text, "field 'mSourceFeedNewsDelText'", TextView.class);
    // This lookup is untyped, so the field receives a plain View; its id comes from the
    // com.sohu.sohuhy resource class, unlike the two above.
    target.mSourceFeedNewsDeleteLayout = Utils.findRequiredView(source, com.sohu.sohuhy.R.id.feed_item_content, "field 'mSourceFeedNewsDeleteLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeletedItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSourceFeedNewsDelIcon = null;
    target.mSourceFeedNewsDelText = null;
    target.mSourceFeedNewsDeleteLayout = null;
  }
}
