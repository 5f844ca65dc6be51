/*
 * Wires a feed view holder to the sixteen child views it reads, looking each one up by resource id
 * inside the inflated item view and storing it in the holder's fields. The constructor runs on the
 * UI thread once the layout exists, and unbind later clears every one of those fields so the
 * holder stops referencing the views. Only one unbind succeeds.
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
import hy.sohu.com.app.common.widget.TagFlexView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public class RecommendErDuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RecommendErDuViewHolder target;

  @UiThread
  public RecommendErDuViewHolder_ViewBinding(RecommendErDuViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent from the source hierarchy, or the view is not
    // of the given class, an IllegalStateException naming the quoted field is thrown. A layout
    // change therefore fails here at bind time rather than later as a null dereference.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_feed_erdu_avatar, "field 'avatar'", HyAvatarView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_feed_erdu_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_feed_erdu_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_item_feed_erdu_content, "field 'tvContent'", TextView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_item_feed_erdu_more, "field 'rlMore'", RelativeLayout.class);
    // The numbered fields form two parallel sets for a first and a second user. Each set has an
    // avatar, a name, an introduction, tags and a container, and each field is bound to its own
    // id.
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.feed_item_avatar1, "field 'avatar1'", HyAvatarView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.feed_item_avatar2, "field 'avatar2'", HyAvatarView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.feed_item_source_user1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.feed_item_source_user2, "field 'tvName2'", TextView.class);
    target.tvIntroduction1 = Utils.findRequiredViewAsType(source, R.id.introduction1, "field 'tvIntroduction1'", TextView.class);
    target.tvIntroduction2 = Utils.findRequiredViewAsType(source, R.id.introduction2, "field 'tvIntroduction2'", TextView.class);
    target.headerTags1 = Utils.findRequiredViewAsType(source, R.id.header_tags1, "field 'headerTags1'", TagFlexView.class);
    target.headerTags2 = Utils.findRequiredViewAsType(source, R.id.header_tags2, "field 'headerTags2'", TagFlexView.class);
    target.rlUser1 = Utils.findRequiredViewAsType(source, R.id.rl_item_feed_erdu_user1, "field 'rlUser1'", RelativeLayout.class);
    target.rlUser2 = Utils.findRequiredViewAsType(source, R.id.rl_item_feed_erdu_user2, "field 'rlUser2'", RelativeLayout.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_item_feed_erdu_user, "field 'rlUser'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendErDuViewHolder target = this.target;
    // Guards against a second unbind. The field is nulled before the view fields, so this check
    // trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rlMore = null;
    target.avatar1 = null;
    target.avatar2 = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvIntroduction1 = null;
    target.tvIntroduction2 = null;
    target.headerTags1 = null;
    target.headerTags2 = null;
    target.rlUser1 = null;
    target.rlUser2 = null;
    target.rlUser = null;
  }
}
