/*
 * Fills the annotated view fields of HalfScreenLiveView by looking up each id under a source view
 * and casting it to the field's type, and clears them again on unbind. The one-argument
 * constructor searches from the target view itself, which matches HalfScreenLiveView inflating its
 * layout into itself. A missing id or a wrong type fails here, with the field named in the
 * message, instead of leaving a null field.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.kan.R;

public class HalfScreenLiveView_ViewBinding implements Unbinder {
  private HalfScreenLiveView target;

  @UiThread
  public HalfScreenLiveView_ViewBinding(HalfScreenLiveView target) {
    this(target, target);
  }

  @UiThread
  public HalfScreenLiveView_ViewBinding(HalfScreenLiveView target, View source) {
    this.target = target;

    // Every lookup must succeed before initComponent uses these fields.
    target.mBackview = Utils.findRequiredViewAsType(source, R.id.backview, "field 'mBackview'", ImageView.class);
    target.mLikeview = Utils.findRequiredViewAsType(source, R.id.likeview, "field 'mLikeview'", LikeView.class);
    target.mRlLive = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'mRlLive'", RelativeLayout.class);
    target.mAnchorview = Utils.findRequiredViewAsType(source, R.id.anchorview, "field 'mAnchorview'", AnchorInfoLayout.class);
    target.mIvDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'mIvDrag'", ImageView.class);
    target.mToolsView = Utils.findRequiredViewAsType(source, R.id.toolsview, "field 'mToolsView'", ToolsLayout.class);
    target.mTvLiveEnd = Utils.findRequiredViewAsType(source, R.id.tv_live_end, "field 'mTvLiveEnd'", TextView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", ViewGroup.class);
    target.mIvLikeBgAnim = Utils.findRequiredViewAsType(source, R.id.ivLikeBgAnim, "field 'mIvLikeBgAnim'", ImageView.class);
    target.mLavSvgAnim = Utils.findRequiredViewAsType(source, R.id.lavSvgAnim, "field 'mLavSvgAnim'", LottieAnimationView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.half_screen_loading, "field 'mLoadingView'", LoadingView.class);
    // mBackground is declared as a plain View, so no cast is needed.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HalfScreenLiveView target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice; the fields are
    // then nulled so the view no longer holds its children through them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackview = null;
    target.mLikeview = null;
    target.mRlLive = null;
    target.mAnchorview = null;
    target.mIvDrag = null;
    target.mToolsView = null;
    target.mTvLiveEnd = null;
    target.mRlContainer = null;
    target.mIvLikeBgAnim = null;
    target.mLavSvgAnim = null;
    target.mLoadingView = null;
    target.mBackground = null;
  }
}
