/*
 * Fades `ViewPager` pages by their distance from the centre. A centred page is fully opaque, alpha
 * falls linearly to `minAlpha` at one page away, and any page further off stays at `minAlpha`.
 * Every page also gets a horizontal scale of 0.999.
 */
package hy.sohu.com.app.discover.view.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

    // 常量，默认最小透明度
    public static final float DEFAULT_MIN_ALPHA = 0.5f;
    // 最小透明度
    public float minAlpha;

    public AlphaPageTransformer() {
        this.minAlpha = DEFAULT_MIN_ALPHA;
    }

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 这里针对左右两边使用不同的透明度公式

        // 略小于 1 的横向缩放
        page.setScaleX(0.999f);
        if (position < -1)// (-Infinity,-1)
        {
            // This page is way off-screen to the left.
            page.setAlpha(minAlpha);

        } else if (position <= 1)// [-1,1]
        {
            float scaleFactor = minAlpha;
            if (position < 0) {
                // Left side, position in [-1,0): alpha rises from `minAlpha` at -1 to 1 at 0. For
                // example, with `minAlpha` 0.5 and position -0.5 the result is 0.5 + 0.5 × 0.5 =
                // 0.75.
                float factor = scaleFactor + (1 - scaleFactor) * (position + 1);
                page.setAlpha(factor);
            } else {
                // Right side, the mirror of the left. For example, position 0.25 gives 0.5 + 0.5 ×
                // 0.75 = 0.875, and position 1 gives `minAlpha`.
                float factor = scaleFactor + (1 - scaleFactor) * (1 - position);
                page.setAlpha(factor);
            }

        } else { // (1,+Infinity)
            // This page is way off-screen to the right.
            page.setAlpha(minAlpha);
        }
    }
}
