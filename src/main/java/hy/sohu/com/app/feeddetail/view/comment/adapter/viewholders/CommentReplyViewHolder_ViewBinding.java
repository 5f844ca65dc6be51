/*
 * Connects CommentReplyViewHolder's thirteen view fields to the views of an item's root view, then
 * releases them. The constructor finds each view by id, taking ivAvatar's id from
 * com.sohu.sohuhy.R and the rest from hy.sohu.com.app.R. unbind nulls the same thirteen fields, so
 * adding a view means editing both methods.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.view.widgets.ExpandTextViewWithEmoji;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public final class CommentReplyViewHolder_ViewBinding implements Unbinder {
  private CommentReplyViewHolder target;

  @UiThread
  public CommentReplyViewHolder_ViewBinding(CommentReplyViewHolder target, View source) {
    this.target = target;

    // Every typed lookup here is optional, so a view missing from the layout leaves its field null
    // rather than failing. Code using ivArrow, constraintContainer and the others must check for
    // null.
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", HyAvatarView.class);
    target.tvUserName = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvContent, "field 'tvContent'", ExpandTextViewWithEmoji.class);
    target.tvCreateTime = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    // llContainer, and viewHighlight below, use findViewById directly; they too are null when
    // absent.
    target.llContainer = source.findViewById(hy.sohu.com.app.R.id.llContainer);
    target.constraintContainer = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.constraint_container, "field 'constraintContainer'", ConstraintLayout.class);
    target.viewHighlight = source.findViewById(hy.sohu.com.app.R.id.view_highlight);
    target.ivPhoto = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvLongTag = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.tvLongTag, "field 'tvLongTag'", TextView.class);
    target.rlPhotoContainer = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.rlPhotoContainer, "field 'rlPhotoContainer'", RelativeLayout.class);
    // flReplyItem is bound as a LinearLayout, so a view of another type under this id makes the
    // lookup throw even though the lookup is optional.
    target.flReplyItem = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.flReplyItem, "field 'flReplyItem'", LinearLayout.class);
    target.ivArrow = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivEmailIdentify = Utils.findOptionalViewAsType(source, hy.sohu.com.app.R.id.iv_email_identify, "field 'ivEmailIdentify'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentReplyViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvCreateTime = null;
    target.llContainer = null;
    target.constraintContainer = null;
    target.viewHighlight = null;
    target.ivPhoto = null;
    target.tvLongTag = null;
    target.rlPhotoContainer = null;
    target.flReplyItem = null;
    target.ivArrow = null;
    target.ivEmailIdentify = null;
  }
}
