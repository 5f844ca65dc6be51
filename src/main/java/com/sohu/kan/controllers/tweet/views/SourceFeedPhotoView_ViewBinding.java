/*
 * Binds a SourceFeedPhotoView's seek bar and sound icon from a source view and sends sound-icon
 * clicks to the target's onViewClicked, while unbind reverses that. The constructor looks up both
 * views and fails if either is missing or has the wrong type. It keeps the icon in view2131625014
 * so that unbind can detach the listener later. unbind may run only once, because a second call
 * finds target already null and throws.
 */
package com.sohu.kan.controllers.tweet.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.controllers.video.VideoSmoothSeekBar;

public class SourceFeedPhotoView_ViewBinding implements Unbinder {
  private SourceFeedPhotoView target;

  private View view2131625014;

  @UiThread
  public SourceFeedPhotoView_ViewBinding(SourceFeedPhotoView target) {
    // The single-argument form uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public SourceFeedPhotoView_ViewBinding(final SourceFeedPhotoView target, View source) {
    this.target = target;

    View view;
    target.mSeekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'mSeekbarProgress'", VideoSmoothSeekBar.class);
    view = Utils.findRequiredView(source, R.id.imgSound, "field 'mImgSound' and method 'onViewClicked'");
    target.mImgSound = Utils.castView(view, R.id.imgSound, "field 'mImgSound'", ImageView.class);
    view2131625014 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap does not
    // fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceFeedPhotoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call reaches the exception above.
    this.target = null;

    target.mSeekbarProgress = null;
    target.mImgSound = null;

    view2131625014.setOnClickListener(null);
    view2131625014 = null;
  }
}
