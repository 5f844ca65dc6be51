/*
 * Binds the header bar and the recycler view of ShareFeedPhotoPreviewActivity by id, each cast to
 * its type. The one-argument constructor looks them up under the window's decor view. unbind
 * clears both fields and the target, and a second call throws.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.CompatHeaderBar;

/**
 * butterknife binding of {@link ShareFeedPhotoPreviewActivity}, in the form its generator gives.
 */
public class ShareFeedPhotoPreviewActivity_ViewBinding implements Unbinder {
  private ShareFeedPhotoPreviewActivity target;

  @UiThread
  public ShareFeedPhotoPreviewActivity_ViewBinding(ShareFeedPhotoPreviewActivity target) {
    // The activity's layout must already be set, or the required lookups fail with an exception.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFeedPhotoPreviewActivity_ViewBinding(ShareFeedPhotoPreviewActivity target, View source) {
    this.target = target;

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", CompatHeaderBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFeedPhotoPreviewActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.recyclerView = null;
  }
}
