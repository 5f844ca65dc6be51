/*
 * Binds LocationView's child views and routes clicks on its location row to onViewClicked. The
 * view itself serves as the search root. The clicked view is kept in a field so that unbind can
 * detach its listener, and unbind also nulls the five bound view fields.
 */
package hy.sohu.com.app.ugc.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.loading.LoadingBarSns;

public class LocationView_ViewBinding implements Unbinder {
  private LocationView target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View locationLayoutView;

  @UiThread
  public LocationView_ViewBinding(LocationView target) {
    // LocationView is passed as both target and source, so ids are looked up among its own
    // children.
    this(target, target);
  }

  @UiThread
  public LocationView_ViewBinding(final LocationView target, View source) {
    this.target = target;

    target.llLocate = Utils.findRequiredViewAsType(source, R.id.ll_locate, "field 'llLocate'", LinearLayout.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.tvNameLocation = Utils.findRequiredViewAsType(source, R.id.tv_name_location, "field 'tvNameLocation'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.location_layout, "field 'locationLayout' and method 'onViewClicked'");
    target.locationLayout = Utils.castView(view, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    locationLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", LoadingBarSns.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llLocate = null;
    target.imgLocation = null;
    target.tvNameLocation = null;
    target.locationLayout = null;
    target.loadingBar = null;

    // Removing the listener releases the anonymous listener, which holds the target captured
    // above.
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
  }
}
