package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import hy.sohu.com.ui_lib.image_prew.ImageInfo;

/**
 * Describes where an image sits on screen, for the zoom animation between a thumbnail and its
 * preview: the view's rect, and the rect the picture fills inside it under the view's scale type.
 */
public final class ImageInfoFactory {

    private ImageInfoFactory() {
    }

    /** The picture's size is taken from the view's drawable, or the view itself when it has none. */
    public static ImageInfo create(ImageView view, boolean inWindow) {
        return create(view, inWindow, 0, 0);
    }

    /**
     * imageH and imageW give the picture's own size (0 when unknown). With inWindow the rects are
     * in window coordinates, otherwise in screen coordinates.
     */
    public static ImageInfo create(ImageView view, boolean inWindow, int imageH, int imageW) {
        int[] location = new int[2];
        if (inWindow) {
            view.getLocationInWindow(location);
        } else {
            view.getLocationOnScreen(location);
        }
        float viewW = view.getWidth();
        float viewH = view.getHeight();
        RectF viewRect = new RectF(location[0], location[1], location[0] + viewW, location[1] + viewH);

        float picW = imageW;
        float picH = imageH;
        Drawable drawable = view.getDrawable();
        if ((picW <= 0 || picH <= 0) && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            picW = drawable.getIntrinsicWidth();
            picH = drawable.getIntrinsicHeight();
        }
        ImageView.ScaleType scaleType = view.getScaleType();
        RectF inView = new RectF(0, 0, viewW, viewH);
        if (picW > 0 && picH > 0 && viewW > 0 && viewH > 0
                && scaleType != ImageView.ScaleType.FIT_XY && scaleType != ImageView.ScaleType.MATRIX) {
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(viewW / picW, viewH / picH)
                    : Math.min(viewW / picW, viewH / picH);
            if (scaleType == ImageView.ScaleType.CENTER) {
                scale = 1f;
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(scale, 1f);
            }
            float w = picW * scale;
            float h = picH * scale;
            float left = scaleType == ImageView.ScaleType.FIT_START ? 0f
                    : scaleType == ImageView.ScaleType.FIT_END ? viewW - w : (viewW - w) / 2f;
            float top = scaleType == ImageView.ScaleType.FIT_START ? 0f
                    : scaleType == ImageView.ScaleType.FIT_END ? viewH - h : (viewH - h) / 2f;
            inView.set(left, top, left + w, top + h);
        }
        RectF onScreen = new RectF(inView);
        onScreen.offset(location[0], location[1]);
        return new ImageInfo(onScreen, inView, viewRect, scaleType);
    }
}
