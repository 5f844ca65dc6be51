/*
 * Loads an image URI into a GestureCropImageView and, for a non-zero angle, defers the rotation to
 * a RotateOnLayoutListener registered on the view's tree observer.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import hy.sohu.com.ui_lib.cropview.view.GestureCropImageView;

/**
 * 图片裁剪辅助类，用于加载图片并应用旋转角度
 */
public final class ImageCropHelper {
    /**
     * Shared instance; the class holds no state.
     */
    public static final ImageCropHelper INSTANCE = new ImageCropHelper();

    /**
     * 设置图片并应用旋转角度
     *
     * @param cropImageView GestureCropImageView实例
     * @param imageUri 图片URI
     * @param rotationAngle 旋转角度
     */
    public final void setImageWithRotation(
            @NonNull GestureCropImageView cropImageView,
            @NonNull Uri imageUri,
            int rotationAngle
    ) {
        try {
            // 加载图片
            cropImageView.setImageUri(imageUri);
        } catch (Exception error) {
            // A load failure is logged and ends the call, so no listener is registered and no
            // rotation happens.
            Log.e("ImageCropHelper", "加载图片失败: " + error.getMessage(), error);
            return;
        }

        // 如果角度为0，不需要旋转
        if (rotationAngle == 0) {
            return;
        }

        // 确保图片加载完成后再旋转
        cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new RotateOnLayoutListener(cropImageView, rotationAngle)
        );
    }
}
