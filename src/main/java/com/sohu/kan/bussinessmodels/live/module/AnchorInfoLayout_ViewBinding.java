/*
 * Binds the four child views of AnchorInfoLayout into its fields by id and clears them again on
 * unbind; each lookup fails at bind time if a view with that id is missing or has another type.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;

public class AnchorInfoLayout_ViewBinding implements Unbinder {
  private AnchorInfoLayout target;

  @UiThread
  public AnchorInfoLayout_ViewBinding(AnchorInfoLayout target) {
    // Uses the target as its own source, so the ids are searched inside the layout itself.
    this(target, target);
  }

  @UiThread
  public AnchorInfoLayout_ViewBinding(AnchorInfoLayout target, View source) {
    this.target = target;

    target.mInfoUsername = Utils.findRequiredViewAsType(source, R.id.info_username, "field 'mInfoUsername'", EmojiTextView.class);
    target.mInfoWatcher = Utils.findRequiredViewAsType(source, R.id.info_watcher, "field 'mInfoWatcher'", TextView.class);
    target.mInfoBg = Utils.findRequiredViewAsType(source, R.id.info_bg, "field 'mInfoBg'", RelativeLayout.class);
    target.mInfoAvatar = Utils.findRequiredViewAsType(source, R.id.info_avatar, "field 'mInfoAvatar'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorInfoLayout target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently
    // running again; subclasses overriding unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoUsername = null;
    target.mInfoWatcher = null;
    target.mInfoBg = null;
    target.mInfoAvatar = null;
  }
}
