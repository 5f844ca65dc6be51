/*
 * Binds a recommended-tags view holder to its title text, its RecyclerView of tags and its change
 * text. unbind clears those three references again.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class RecommendTagsViewHolder_ViewBinding implements Unbinder {
  private RecommendTagsViewHolder target;

  @UiThread
  public RecommendTagsViewHolder_ViewBinding(RecommendTagsViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tags_title, "field 'tvTitle'", TextView.class);
    // rv is typed as RecyclerView, so a view of another class under this id fails the bind with an
    // IllegalStateException.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_recommend_tags, "field 'rv'", RecyclerView.class);
    target.tvRecommendTagsChange = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tags_change, "field 'tvRecommendTagsChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTagsViewHolder target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rv = null;
    target.tvRecommendTagsChange = null;
  }
}
