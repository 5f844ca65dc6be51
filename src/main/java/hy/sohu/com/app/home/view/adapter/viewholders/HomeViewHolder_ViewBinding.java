/*
 * Wires six child views of a home list row into a HomeViewHolder. The constructor fills the icon,
 * title, arrow, tip, red-point and visitor-count fields from the row view. Unbind nulls the same
 * six fields and drops the holder reference, so a second call fails.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

public class HomeViewHolder_ViewBinding implements Unbinder {
  private HomeViewHolder target;

  @UiThread
  public HomeViewHolder_ViewBinding(HomeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has another type, so the row layout must contain all six ids.
    target.homeItemIcon = Utils.findRequiredViewAsType(source, R.id.home_item_icon, "field 'homeItemIcon'", ImageView.class);
    target.homeItemTitle = Utils.findRequiredViewAsType(source, R.id.home_item_title, "field 'homeItemTitle'", TextView.class);
    target.ivHomeItemArrow = Utils.findRequiredViewAsType(source, R.id.iv_home_item_arrow, "field 'ivHomeItemArrow'", ImageView.class);
    target.homeItemTip = Utils.findRequiredViewAsType(source, R.id.home_item_tip, "field 'homeItemTip'", TextView.class);
    target.redPointView = Utils.findRequiredViewAsType(source, R.id.red_point_home_list, "field 'redPointView'", ChatRedPointView.class);
    // This id comes from the com.sohu.sohuhy resource class, while the other five lookups use
    // hy.sohu.com.app.R.
    target.tvNewVisitorNum = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.tvNewVisitorNum, "field 'tvNewVisitorNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeItemIcon = null;
    target.homeItemTitle = null;
    target.ivHomeItemArrow = null;
    target.homeItemTip = null;
    target.redPointView = null;
    target.tvNewVisitorNum = null;
  }
}
