/*
 * RatingBar whose measured width comes from a per-star bitmap supplied by its helper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ScaledRatingBar extends RatingBar {

    public final BitmapHelper bitmapHelper;

    public ScaledRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttrs.ratingBarStyle);
    }

    public ScaledRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateUtils.checkAppCompatTheme(this, getContext());
        // The helper is created and initialized with the same attributes and default style, so its
        // bitmap is ready before the first measure.
        bitmapHelper = new BitmapHelper(this);
        bitmapHelper.init(attrs, defStyleAttr);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Bitmap bitmap = bitmapHelper.getBitmap();
        if (bitmap != null) {
            // With a bitmap, the wanted width is its width times the star count, so a 24-pixel
            // bitmap with 5 stars asks for 120, limited by the width spec. The height measured by
            // super is kept.
            int w = resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0);
            setMeasuredDimension(w, getMeasuredHeight());
        }
    }
}
