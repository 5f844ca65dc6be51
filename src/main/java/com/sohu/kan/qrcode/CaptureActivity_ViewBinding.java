/*
 * Connects CaptureActivity to its layout: the constructor looks up each required view by id, casts
 * it into the matching activity field and attaches click listeners for the myQr and flashlight
 * views that forward to onViewClicked. Both click targets are also kept in the view2131624309 and
 * view2131624310 fields. unbind, which works only once, clears every activity field and detaches
 * those two listeners.
 */
package com.sohu.kan.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.views.SohuhyTitleBar;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  private View view2131624309;

  private View view2131624310;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type throws with the quoted field name, so layout mismatches fail at
    // bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", SohuhyTitleBar.class);
    target.mCapturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'mCapturePreview'", FrameLayout.class);
    target.mShadowUp = Utils.findRequiredView(source, R.id.shadowUp, "field 'mShadowUp'");
    target.mShadowLeft = Utils.findRequiredView(source, R.id.shadowLeft, "field 'mShadowLeft'");
    target.mShadowRight = Utils.findRequiredView(source, R.id.shadowRight, "field 'mShadowRight'");
    target.mShadowDown = Utils.findRequiredView(source, R.id.shadowDown, "field 'mShadowDown'");
    target.mNetworkErrTip = Utils.findRequiredViewAsType(source, R.id.networkErrTip, "field 'mNetworkErrTip'", TextView.class);
    target.mCaptureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mCaptureScanLine'", ImageView.class);
    target.mCaptureCropView = Utils.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'mCaptureCropView'", RelativeLayout.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    // The message names both the field and the click method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.myQr, "field 'mMyQr' and method 'onViewClicked'");
    target.mMyQr = Utils.castView(view, R.id.myQr, "field 'mMyQr'", TextView.class);
    // Kept so unbind can detach this listener later.
    view2131624309 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCaptureContainer = Utils.findRequiredViewAsType(source, R.id.capture_container, "field 'mCaptureContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.flashlight, "field 'mFlashlight' and method 'onViewClicked'");
    target.mFlashlight = Utils.castView(view, R.id.flashlight, "field 'mFlashlight'", ImageView.class);
    view2131624310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoadingBarSns = Utils.findRequiredViewAsType(source, R.id.loadingBarSns, "field 'mLoadingBarSns'", LoadingBarSns.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCapturePreview = null;
    target.mShadowUp = null;
    target.mShadowLeft = null;
    target.mShadowRight = null;
    target.mShadowDown = null;
    target.mNetworkErrTip = null;
    target.mCaptureScanLine = null;
    target.mCaptureCropView = null;
    target.mTips = null;
    target.mMyQr = null;
    target.mCaptureContainer = null;
    target.mFlashlight = null;
    target.mLoadingBarSns = null;

    // Detaching the listeners drops their references to the activity held through target.
    view2131624309.setOnClickListener(null);
    view2131624309 = null;
    view2131624310.setOnClickListener(null);
    view2131624310 = null;
  }
}
