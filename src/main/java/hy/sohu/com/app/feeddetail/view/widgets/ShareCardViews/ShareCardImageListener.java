/*
 * Receives the outcome of the Glide bitmap load that ShareCardVideoView.bindData starts for its
 * cover, and turns it into one call on the shared Callback: null on failure, the card view on
 * success. Both methods return false, so Glide still handles the target itself.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import unnamed.Callback;

public final class ShareCardImageListener implements RequestListener<Bitmap> {
  public final Callback<View> callback;
  public final ShareCardVideoView view;

  public ShareCardImageListener(Callback<View> callback, ShareCardVideoView shareCardVideoView) {
    this.callback = callback;
    this.view = shareCardVideoView;
  }

  @Override
  public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean z) {
    callback.onCallback(null);
    return false;
  }

  @Override
  public boolean onResourceReady(Bitmap resource, Object obj, Target<Bitmap> target, DataSource dataSource, boolean z) {
    ShareCardVideoView shareCardVideoView = view;
    // The view is handed over through post, so the callback runs in a later UI-thread pass rather
    // than inside Glide's listener call.
    shareCardVideoView.post(() -> runCallback(callback, shareCardVideoView));
    return false;
  }

  private static void runCallback(Callback callback, ShareCardVideoView shareCardVideoView) {
    callback.onCallback(shareCardVideoView);
  }
}
