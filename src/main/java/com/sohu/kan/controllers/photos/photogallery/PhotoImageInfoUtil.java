package com.sohu.kan.controllers.photos.photogallery;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Measures where an image view shows its picture on screen, so the gallery can zoom from it and
 * back to it.
 */
public class PhotoImageInfoUtil {

    /**
     * @param round the view shows its picture as a circle (avatars)
     */
    public static PhotoImageView.ImageInfo getImageInfo(ImageView view, boolean round) {
        return getImageInfo(view, round, 0);
    }

    /**
     * For a chat picture, whose bubble lies {@code topOffset} pixels lower than the view.
     */
    public static PhotoImageView.ImageInfo getImageInfoChat(ImageView view, int topOffset) {
        if (view == null) {
            return null;
        }
        return getImageInfo(view, false, topOffset);
    }

    private static PhotoImageView.ImageInfo getImageInfo(ImageView view, boolean round, int topOffset) {
        PhotoImageView.ImageInfo info = new PhotoImageView.ImageInfo();
        if (view == null) {
            return info;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1] + topOffset;
        info.viewRect.set(left, top, left + view.getWidth(), top + view.getHeight());
        info.scaleType = view.getScaleType();
        info.round = round;

        Drawable drawable = view.getDrawable();
        RectF imageRect = new RectF();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = view.getImageMatrix();
            if (matrix != null) {
                matrix.mapRect(imageRect);
            }
            imageRect.offset(left + view.getPaddingLeft(), top + view.getPaddingTop());
            // A cropped picture shows only the part inside the view.
            if (!imageRect.intersect(info.viewRect)) {
                imageRect.set(info.viewRect);
            }
        } else {
            imageRect.set(info.viewRect);
        }
        info.imageRect.set(imageRect);
        return info;
    }
}
