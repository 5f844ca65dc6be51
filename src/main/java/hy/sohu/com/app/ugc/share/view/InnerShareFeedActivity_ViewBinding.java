/*
 * Binds the view fields of InnerShareFeedActivity, which cover the share editor, media, link,
 * location, video-generation and audio-record views. The single-argument constructor uses the
 * window decor view as the root. The two-argument constructor resolves twenty ids, some cast to a
 * concrete type and some kept as a plain View. unbind sets the same twenty fields back to null and
 * clears the stored target, so it may run only once per binding.
 */
package hy.sohu.com.app.ugc.share.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feedoperation.view.HyInnerShareAtFaceEditText;
import hy.sohu.com.app.ugc.share.view.widget.CustomScrollView;
import hy.sohu.com.app.ugc.share.view.widget.HySlidingUpPanelLayout;
import hy.sohu.com.app.ugc.share.view.widget.TextFeedView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class InnerShareFeedActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null exactly while the bindings are live.
   */
  private InnerShareFeedActivity target;

  @UiThread
  public InnerShareFeedActivity_ViewBinding(InnerShareFeedActivity target) {
    // The layout must be set on the window before this call, since every lookup is required.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerShareFeedActivity target = this.target;
    if (target == null) {
      // Thrown on a repeated unbind, because the first call already cleared the fields.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the binding no longer references the activity once unbind returns.
    this.target = null;

    target.mSlidingUpPanelLayout = null;
    target.mTvNameLocation = null;
    target.mLocationLayout = null;
    target.mRootView = null;
    target.mScrollView = null;
    target.mShareOperationView = null;
    target.hyNavigation = null;
    target.etSharefeedInput = null;
    target.etFeedTypeText = null;
    target.mSharePhotoVideoContainer = null;
    target.mLinkContentView = null;
    target.mFlDefault = null;
    target.mIvDefault = null;
    target.mLayoutVideoGe = null;
    target.mLayoutVideoGePer = null;
    target.mLayoutVideoGeFailed = null;
    target.mLayoutVideoGeRetry = null;
    target.videoEditEmptyView = null;
    target.viewShareOperationLayer = null;
    target.mRecordView = null;
  }

  @UiThread
  public InnerShareFeedActivity_ViewBinding(InnerShareFeedActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is absent from the tree. The
    // AsType variant also checks the view's class against the one given.
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_up_panel, "field 'mSlidingUpPanelLayout'", HySlidingUpPanelLayout.class);
    target.mTvNameLocation = Utils.findRequiredViewAsType(source, R.id.tv_name_location, "field 'mTvNameLocation'", TextView.class);
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'mLocationLayout'", LinearLayout.class);
    // The ids come from three R classes: the app's own, one shared by root_view and hy_navigation,
    // and another for scrollView.
    target.mRootView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.root_view, "field 'mRootView'", HyKeyboardResizeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, com.sdk.cp.R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mShareOperationView = Utils.findRequiredViewAsType(source, R.id.view_share_operation, "field 'mShareOperationView'", ShareOperationView.class);
    target.hyNavigation = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    target.etSharefeedInput = Utils.findRequiredViewAsType(source, R.id.et_sharefeed_input, "field 'etSharefeedInput'", HyInnerShareAtFaceEditText.class);
    target.etFeedTypeText = Utils.findRequiredViewAsType(source, R.id.et_text_feed, "field 'etFeedTypeText'", TextFeedView.class);
    // findRequiredView applies no class check or cast, so for this field and the others bound this
    // way only presence is enforced.
    target.mSharePhotoVideoContainer = Utils.findRequiredView(source, R.id.fl_photo_video_container, "field 'mSharePhotoVideoContainer'");
    target.mLinkContentView = Utils.findRequiredViewAsType(source, R.id.ugc_linkview, "field 'mLinkContentView'", UgcLinkContentView.class);
    target.mFlDefault = Utils.findRequiredView(source, R.id.fl_default, "field 'mFlDefault'");
    target.mIvDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'mIvDefault'", ImageView.class);
    // Four related video-generation views are bound individually, and only the percent text among
    // them is typed.
    target.mLayoutVideoGe = Utils.findRequiredView(source, R.id.video_generating_layout, "field 'mLayoutVideoGe'");
    target.mLayoutVideoGePer = Utils.findRequiredViewAsType(source, R.id.generate_percent, "field 'mLayoutVideoGePer'", TextView.class);
    target.mLayoutVideoGeFailed = Utils.findRequiredView(source, R.id.video_generate_failed_layout, "field 'mLayoutVideoGeFailed'");
    target.mLayoutVideoGeRetry = Utils.findRequiredView(source, R.id.generate_retry, "field 'mLayoutVideoGeRetry'");
    target.videoEditEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyVideoView, "field 'videoEditEmptyView'", FrameLayout.class);
    target.viewShareOperationLayer = Utils.findRequiredView(source, R.id.view_share_operation_layer, "field 'viewShareOperationLayer'");
    // mRecordView must be a RecordAudioView; any other class under fl_record_audio makes the cast
    // check throw.
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.fl_record_audio, "field 'mRecordView'", RecordAudioView.class);
  }
}
