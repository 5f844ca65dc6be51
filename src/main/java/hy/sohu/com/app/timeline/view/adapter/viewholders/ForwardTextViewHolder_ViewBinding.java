/*
 * Adds the forwarded content view on top of the text holder binding. Construction binds the
 * parent's fields before this one, and unbind reverses that order by nulling llForwardContent
 * before the parent unbinds.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

public class ForwardTextViewHolder_ViewBinding extends TextViewHolder_ViewBinding {
  private ForwardTextViewHolder target;

  @UiThread
  public ForwardTextViewHolder_ViewBinding(ForwardTextViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.llForwardContent = Utils.findRequiredView(source, R.id.feed_item_content, "field 'llForwardContent'");
  }

  @Override
  public void unbind() {
    ForwardTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the binding is cleared, a second unbind throws here before reaching the parent.
    this.target = null;

    target.llForwardContent = null;

    super.unbind();
  }
}
