/*
 * Turns neighbouring pages about a vertical axis on their inner edge, like cube faces, reaching 90
 * degrees one page away.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

/**
 * 立方体旋转翻页效果
 */

public class CubeOutPageTransform extends BasePageTransform {
    @Override
    public void transformOutOfRange(View page, float position) {
    }

    @Override
    public void transformLeft(View page, float position) {
        // The left page hinges on its right edge, so at -1 it stands at -90 degrees, edge-on.
        page.setPivotX(page.getWidth());
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);

    }

    @Override
    public void transformRight(View page, float position) {
        page.setPivotX(0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
