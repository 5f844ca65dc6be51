/*
 * Glide listener for still images in MaterialDialog, paired with the GIF variant. Success and
 * failure are both reported through reportLoadResult. A failure also posts a placeholder update to
 * the image view. Returning false from each callback leaves display of the result or error to
 * Glide.
 */
package hy.sohu.com.app.material.view;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;

public final class ImageLoadListener implements RequestListener<Object> {
  public final String imageUrl;
  public final MaterialDialog dialog;

  public ImageLoadListener(String imageUrl, MaterialDialog dialog) {
    this.imageUrl = imageUrl;
    this.dialog = dialog;
  }

  public static void showPlaceholderIfAttached(MaterialDialog dialog) {
    ImageView imageView = MaterialDialog.getMaterialImage(dialog);
    // Skips the placeholder if the view has left the window, for example after dismissal, before
    // this posted check ran.
    if (imageView.isAttachedToWindow()) {
      ImageLoader.showPlaceholder(MaterialDialog.getMaterialImage(dialog), R.drawable.img_jiazaizhezhao);
    }
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Object> target, boolean isFirstResource) {
    target.getClass();
    Logger2.debug("tester777", "loadImage fail: " + imageUrl);
    MaterialDialog.reportLoadResult(dialog, false);

    // 加载失败时，若mIv仍在窗口上，显示加载占位图
    MaterialDialog.getMaterialImage(dialog).post(() -> showPlaceholderIfAttached(dialog));

    // Not consuming the failure lets Glide continue with its usual error handling.
    return false;
  }

  @Override
  public boolean onResourceReady(@Nullable Object resource, @Nullable Object model, @Nullable Target<Object> target, @Nullable DataSource dataSource, boolean isFirstResource) {
    resource.getClass();
    model.getClass();
    dataSource.getClass();
    Logger2.debug("tester777", "loadImage success: " + imageUrl);
    // Reported as a success once Glide has the resource; Glide then sets it on the target since
    // false is returned.
    MaterialDialog.reportLoadResult(dialog, true);
    return false;
  }
}
