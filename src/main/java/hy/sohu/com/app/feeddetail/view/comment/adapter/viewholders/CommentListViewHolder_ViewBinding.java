/*
 * Fills CommentListViewHolder's ten view fields from an item's root view and later clears them.
 * The constructor assigns each field by id, and unbind nulls the same ten fields. The two lists
 * must stay in step when a field is added or removed.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.view.widgets.ExpandTextViewWithEmoji;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public final class CommentListViewHolder_ViewBinding implements Unbinder {
  private CommentListViewHolder target;

  @UiThread
  public CommentListViewHolder_ViewBinding(CommentListViewHolder target, View source) {
    this.target = target;

    // These lookups are optional: an id absent from the layout leaves its field null instead of
    // throwing, so code using these fields must allow for null.
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", HyAvatarView.class);
    // llCommentItem and llContainer use plain findViewById, which attaches no field name to a
    // failure; they are also null when the id is missing.
    target.llCommentItem = source.findViewById(hy.sohu.com.app.R.id.llCommentItem);
    target.tvUserName = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvContent, "field 'tvContent'", ExpandTextViewWithEmoji.class);
    target.tvCreateTime = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.llContainer = source.findViewById(hy.sohu.com.app.R.id.llContainer);
    target.ivEmailIdentify = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.iv_email_identify, "field 'ivEmailIdentify'", ImageView.class);
    target.ivPhoto = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvLongTag = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvLongTag, "field 'tvLongTag'", TextView.class);
    target.rlPhotoContainer = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.rlPhotoContainer, "field 'rlPhotoContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentListViewHolder target = this.target;
    // Guards against unbinding twice, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.llCommentItem = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvCreateTime = null;
    target.llContainer = null;
    target.ivEmailIdentify = null;
    target.ivPhoto = null;
    target.tvLongTag = null;
    target.rlPhotoContainer = null;
  }
}
