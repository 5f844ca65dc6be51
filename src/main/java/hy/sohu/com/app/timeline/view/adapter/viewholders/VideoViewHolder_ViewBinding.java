/*
 * Binds the FeedSmallVideoView of a video feed item to its holder during construction and drops it
 * on unbind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;

public class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  @UiThread
  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    // The view is looked up by feed_video_view. If the view there is not a FeedSmallVideoView, the
    // bind fails with an IllegalStateException.
    target.feedItemVideo = Utils.findRequiredViewAsType(source, R.id.feed_video_view, "field 'feedItemVideo'", FeedSmallVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedItemVideo = null;
  }
}
