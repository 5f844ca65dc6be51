/*
 * Leaves the left page as it is, while the right page stays in place, fading in and growing from
 * 0.75 scale; pages further out are hidden.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

public class DepthPageTransform extends BasePageTransform {

    @Override
    public void transformOutOfRange(View page, float position) {
        page.setAlpha(0f);
    }

    @Override
    public void transformLeft(View page, float position) {
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    @Override
    public void transformRight(View page, float position) {
        page.setAlpha(1 - position);
        // Cancels the pager's slide so the page stays put behind the current one.
        page.setTranslationX(-position * page.getWidth());
        float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
