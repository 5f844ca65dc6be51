/*
 * Assigns a HomeFragment's list, Lottie background animation, header, app bar and coordinator
 * layout from a source view, and nulls them in unbind(). There is only the two-argument
 * constructor, so the caller must pass the fragment's inflated root view; no window fallback
 * exists. Each lookup is required and throws if the id is missing or the view has a different
 * type.
 */
package hy.sohu.com.app.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", HyRecyclerView.class);
    target.bgHome = Utils.findRequiredViewAsType(source, R.id.home_bg_lottie, "field 'bgHome'", LottieAnimationView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.home_header, "field 'headerView'", HomeHeaderView.class);
    // appbar is the one id taken from a second R class; the others come from the imported one.
    target.appbar = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, calling unbind() again throws, so each bind supports exactly one unbind.
    this.target = null;

    target.rvHome = null;
    target.bgHome = null;
    target.headerView = null;
    target.appbar = null;
    target.coordinator = null;
  }
}
