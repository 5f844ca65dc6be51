/*
 * Shrinks pages toward 0.8 of full size as they move away from the centre, and holds 0.8 for pages
 * more than one page away.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

public class CardPageTransform extends BasePageTransform {
    public final static float minScale = 0.8f;

    @Override
    public void transformOutOfRange(View page, float position) {
        page.setScaleX(minScale);
        page.setScaleY(minScale);
    }

    @Override
    public void transformLeft(View page, float position) {
        // Grows linearly from minScale at -1 to 1 at 0; at -0.5 it gives 0.8 + 0.2 * 0.5 = 0.9.
        float scale = minScale + (1 - minScale) * (1 + position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    @Override
    public void transformRight(View page, float position) {
        float scale = minScale + (1 - minScale) * (1 - position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }


}
