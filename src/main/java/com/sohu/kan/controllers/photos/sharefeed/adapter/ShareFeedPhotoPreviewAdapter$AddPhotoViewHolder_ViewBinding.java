/*
 * Connects an AddPhotoViewHolder to its layout by looking up the required rl_add_photo view as a
 * RelativeLayout and storing it in rlAddPhoto. unbind clears that field and the held holder, and a
 * second call throws IllegalStateException.
 */
package com.sohu.kan.controllers.photos.sharefeed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class ShareFeedPhotoPreviewAdapter$AddPhotoViewHolder_ViewBinding implements Unbinder {
  private ShareFeedPhotoPreviewAdapter.AddPhotoViewHolder target;

  @UiThread
  public ShareFeedPhotoPreviewAdapter$AddPhotoViewHolder_ViewBinding(
      ShareFeedPhotoPreviewAdapter.AddPhotoViewHolder target, View source) {
    this.target = target;

    // The lookup fails when the view is missing from the source or is not a RelativeLayout.
    target.rlAddPhoto = Utils.findRequiredViewAsType(source, R.id.rl_add_photo, "field 'rlAddPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFeedPhotoPreviewAdapter.AddPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAddPhoto = null;
  }
}
