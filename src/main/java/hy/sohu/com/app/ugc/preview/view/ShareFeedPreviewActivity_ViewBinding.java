/*
 * Fills the five view fields of a ShareFeedPreviewActivity from a root view by id, failing with an
 * exception if any required view is missing or has the wrong type, and nulls them again in unbind.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyImageView;
import hy.sohu.com.app.timeline.view.widgets.photopreview.indicator.ViewPagerFixed;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class ShareFeedPreviewActivity_ViewBinding implements Unbinder {
  private ShareFeedPreviewActivity target;

  @UiThread
  public ShareFeedPreviewActivity_ViewBinding(ShareFeedPreviewActivity target) {
    // Searches the whole window decor view, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFeedPreviewActivity_ViewBinding(ShareFeedPreviewActivity target, View source) {
    this.target = target;

    target.rvUgcPreview = Utils.findRequiredViewAsType(source, R.id.rv_ugc_preview, "field 'rvUgcPreview'", HyDragRecycleview.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_ugc_preview, "field 'mViewPager'", ViewPagerFixed.class);
    target.hfvUgcPreview = Utils.findRequiredViewAsType(source, R.id.hfv_ugc_preview, "field 'hfvUgcPreview'", HyFancyImageView.class);
    target.rlUgcFancyView = Utils.findRequiredViewAsType(source, R.id.rl_ugc_fancy_view, "field 'rlUgcFancyView'", RelativeLayout.class);
    // The navigation id comes from a different R class than the other four lookups.
    target.navigation = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.navigation, "field 'navigation'", HyNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFeedPreviewActivity target = this.target;
    // Clearing the target first makes any second unbind call fail here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUgcPreview = null;
    target.mViewPager = null;
    target.hfvUgcPreview = null;
    target.rlUgcFancyView = null;
    target.navigation = null;
  }
}
