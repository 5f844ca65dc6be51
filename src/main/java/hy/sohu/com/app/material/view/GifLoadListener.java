/*
 * Glide listener for animated images shown in MaterialDialog. Each outcome is passed to
 * reportLoadResult as true or false for statistics. On failure it posts a placeholder update to
 * the image view. Both callbacks return false, so Glide still applies its normal result or error
 * handling to the target.
 */
package hy.sohu.com.app.material.view;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;

public final class GifLoadListener implements RequestListener<GifDrawable> {
  public final String imageUrl;
  public final MaterialDialog dialog;

  public GifLoadListener(String imageUrl, MaterialDialog dialog) {
    this.imageUrl = imageUrl;
    this.dialog = dialog;
  }

  public static void showPlaceholderIfAttached(MaterialDialog dialog) {
    ImageView imageView = MaterialDialog.getMaterialImage(dialog);
    // The posted runnable may run after the dialog is gone, so the placeholder is only set on a
    // view still attached to a window.
    if (imageView.isAttachedToWindow()) {
      ImageLoader.showPlaceholder(MaterialDialog.getMaterialImage(dialog), R.drawable.img_jiazaizhezhao);
    }
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<GifDrawable> target, boolean isFirstResource) {
    target.getClass();
    Logger2.debug("tester777", "loadGif fail: " + imageUrl);
    MaterialDialog.reportLoadResult(dialog, false);

    // 加载失败时，若mIv仍在窗口上，显示加载占位图
    MaterialDialog.getMaterialImage(dialog).post(() -> showPlaceholderIfAttached(dialog));

    // False means the failure is not consumed here, so Glide still runs its own error handling on
    // the target.
    return false;
  }

  @Override
  public boolean onResourceReady(@Nullable GifDrawable resource, @Nullable Object model, @Nullable Target<GifDrawable> target, @Nullable DataSource dataSource, boolean isFirstResource) {
    resource.getClass();
    model.getClass();
    dataSource.getClass();
    Logger2.debug("tester777", "loadGif success: " + imageUrl);
    // Success is reported before returning false, and Glide then puts the GIF on the target
    // itself.
    MaterialDialog.reportLoadResult(dialog, true);
    return false;
  }
}
