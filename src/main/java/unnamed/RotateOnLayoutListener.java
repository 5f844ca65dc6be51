/*
 * Applies a deferred rotation to a GestureCropImageView on its first global layout. The listener
 * removes itself before acting, so it runs once per registration. If the drawable exists with a
 * positive intrinsic width, it rotates the view and requests a redraw and relayout. Otherwise it
 * schedules one retry 300ms later through rotateWhenReady.
 */
package unnamed;

import android.util.Log;
import android.view.ViewTreeObserver;

import hy.sohu.com.ui_lib.cropview.view.GestureCropImageView;

/**
 * 布局监听器，用于在图片加载完成后应用旋转
 */
public final class RotateOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GestureCropImageView view;
    public final int rotation;

    public RotateOnLayoutListener(GestureCropImageView view, int rotation) {
        this.view = view;
        this.rotation = rotation;
    }

    // 图片已加载时执行旋转，否则记录错误
    public static void rotateWhenReady(GestureCropImageView view, int rotation) {
        if (view.getDrawable() != null) {
            view.postRotate(rotation);
        } else {
            Log.e("ImageCropHelper", "图片未加载完成，无法执行旋转");
        }
    }

    @Override
    public void onGlobalLayout() {
        // 移除监听器避免重复调用
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 应用旋转
        try {
            if (view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0) {
                view.postRotate(rotation);
                view.invalidate();
                view.requestLayout();

                // 记录日志
                Log.d("ImageCropHelper", "成功应用旋转: " + rotation + " 度");
            } else {
                // 如果图片没有准备好，300ms 后再次尝试
                view.postDelayed(() -> rotateWhenReady(view, rotation), 300);
            }
        } catch (Exception e) {
            // Exceptions from the rotation path are logged and not rethrown.
            Log.e("ImageCropHelper", "执行旋转时出错: " + e.getMessage(), e);
        }
    }
}
