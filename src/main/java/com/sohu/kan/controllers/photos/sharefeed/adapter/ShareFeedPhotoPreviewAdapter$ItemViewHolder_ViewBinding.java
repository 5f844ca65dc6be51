/*
 * Connects an ItemViewHolder to its layout by looking up four required views and storing them in
 * the holder's fields: the photo image, edit label, delete icon and photo container. unbind nulls
 * all four fields and the held holder, and calling it twice throws IllegalStateException.
 */
package com.sohu.kan.controllers.photos.sharefeed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class ShareFeedPhotoPreviewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ShareFeedPhotoPreviewAdapter.ItemViewHolder target;

  @UiThread
  public ShareFeedPhotoPreviewAdapter$ItemViewHolder_ViewBinding(
      ShareFeedPhotoPreviewAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if its view id is absent from the inflated item layout or has a different
    // type, so these ids must stay in that layout.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo_share_feed, "field 'ivPhoto'", ImageView.class);
    target.tvEditPhoto = Utils.findRequiredViewAsType(source, R.id.tv_edit_photo, "field 'tvEditPhoto'", TextView.class);
    target.ivDeletePhoto = Utils.findRequiredViewAsType(source, R.id.iv_delete_photo, "field 'ivDeletePhoto'", ImageView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_share_feed_photo, "field 'rlPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFeedPhotoPreviewAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvEditPhoto = null;
    target.ivDeletePhoto = null;
    target.rlPhoto = null;
  }
}
