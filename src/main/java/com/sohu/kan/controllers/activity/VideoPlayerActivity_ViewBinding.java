/*
 * Binds VideoPlayerActivity's sound image. The constructor finds R.id.imgSound in the source view,
 * which is the decor view by default, stores it in mImgSound and sends its debounced clicks to
 * onViewClicked. unbind clears the field and the listener and may run once; a second call throws
 * IllegalStateException.
 */
package com.sohu.kan.controllers.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;

/**
 * butterknife binding of {@link VideoPlayerActivity}, in the form its generator gives.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View viewImgSound;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the field and the method
    // in its message.
    view = Utils.findRequiredView(source, R.id.imgSound, "field 'mImgSound' and method 'onViewClicked'");
    target.mImgSound = Utils.castView(view, R.id.imgSound, "field 'mImgSound'", ImageView.class);
    viewImgSound = view;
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
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgSound = null;

    viewImgSound.setOnClickListener(null);
    viewImgSound = null;
  }
}
