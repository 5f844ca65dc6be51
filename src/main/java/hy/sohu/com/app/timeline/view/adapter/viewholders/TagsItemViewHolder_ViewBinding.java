/*
 * Connects a tag item view holder to its tag-name text and the RelativeLayout around it. Both are
 * required lookups, and unbind clears them and refuses to run twice.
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

public class TagsItemViewHolder_ViewBinding implements Unbinder {
  private TagsItemViewHolder target;

  @UiThread
  public TagsItemViewHolder_ViewBinding(TagsItemViewHolder target, View source) {
    this.target = target;

    target.tvRecommendTagname = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tagname, "field 'tvRecommendTagname'", TextView.class);
    // The container and the text are found independently in the same source view, so each may be
    // the source itself or any of its descendants.
    target.rlRecommendTag = Utils.findRequiredViewAsType(source, R.id.rl_recommend_tag, "field 'rlRecommendTag'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendTagname = null;
    target.rlRecommendTag = null;
  }
}
