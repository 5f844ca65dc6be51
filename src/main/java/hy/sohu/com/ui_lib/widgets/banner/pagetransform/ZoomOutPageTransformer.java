/*
 * Shrinks pages to no less than 0.85 scale and fades them to 0.5 alpha as they leave the centre,
 * nudging each toward the middle. Pages more than one page away are hidden.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

public class ZoomOutPageTransformer extends BasePageTransform {
    public final float minScale = 0.85f;
    public final float baseAlpha = 0.5f;

    @Override
    public void transformOutOfRange(View page, float position) {
        page.setAlpha(0f);
    }

    @Override
    public void transformLeft(View page, float position) {
        float factor = Math.abs(position);
        // Scale bottoms out at minScale once the absolute position reaches 0.15, so from there on
        // alpha is baseAlpha.
        float scaleFactor = Math.max(minScale, 1 - factor);
        float vMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float hMargin = page.getWidth() * (1 - scaleFactor) / 2;
        // For a 1000 x 500 page at position -0.1, scale is 0.9, hMargin is 50 and vMargin is 25,
        // so the page shifts 37.5 px right toward the centre.
        float translationX = hMargin - vMargin / 2;
        page.setTranslationX(translationX);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Fade the page relative to its size (between baseAlpha and 1)
        page.setAlpha(baseAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - baseAlpha));

    }

    @Override
    public void transformRight(View page, float position) {
        float factor = Math.abs(position);
        float scaleFactor = Math.max(minScale, 1 - factor);
        float vMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float hMargin = page.getWidth() * (1 - scaleFactor) / 2;
        float translationX = hMargin - vMargin / 2;
        page.setTranslationX(-translationX);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Fade the page relative to its size (between baseAlpha and 1)
        page.setAlpha(baseAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - baseAlpha));

    }
}
