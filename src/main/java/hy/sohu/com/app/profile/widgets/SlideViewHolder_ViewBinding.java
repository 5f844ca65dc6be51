/*
 * Fills five view fields of a SlideViewHolder from a source view and nulls them in unbind. Unbind
 * works once per binding: a second call finds target null and throws IllegalStateException.
 */
package hy.sohu.com.app.profile.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public final class SlideViewHolder_ViewBinding implements Unbinder {
  private SlideViewHolder target;

  @UiThread
  public SlideViewHolder_ViewBinding(SlideViewHolder target, View source) {
    this.target = target;

    // All five lookups are optional, so a layout lacking any of these ids yields a null field that
    // callers must check before use.
    target.llContent = Utils.findOptionalViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // The ids for ivAvatar and tvName come from the com.sohu.sohuhy resource class rather than
    // hy.sohu.com.app, so they must exist there.
    target.ivAvatar = Utils.findOptionalViewAsType(source, com.sohu.sohuhy.R.id.ivAvatar, "field 'ivAvatar'", HyAvatarView.class);
    target.tvName = Utils.findOptionalViewAsType(source, com.sohu.sohuhy.R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tvDesc, "field 'tvDesc'", EmojiTextView.class);
    target.tvBtn = Utils.findOptionalViewAsType(source, R.id.tvBtn, "field 'tvBtn'", HyNormalButton.class);
  }

  @Override
  public void unbind() {
    SlideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvBtn = null;
  }
}
