/*
 * Tilts pages about a pivot on their bottom edge by up to rotationAngle degrees, negative on the
 * left and positive on the right. The pivot slides from the bottom centre at position 0 to the
 * inner bottom corner at -1 and 1. These match the values set out of range, so nothing jumps at
 * the boundary.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

public class RotateDownPageTransform extends BasePageTransform {

    /**
     * 以每页底部为中点
     */
    public final static float defaultAngle = 15;
    /**
     * Public and mutable; a new value applies on the next transformPage call.
     */
    public float rotationAngle = defaultAngle;

    @Override
    public void transformOutOfRange(View page, float position) {
        float rotation = rotationAngle;
        if (position < -1) { // (-Infinity,-1)
            // This page is way off-screen to the left.
            rotation *= -1;
            page.setRotation(rotation);
            page.setPivotX(page.getWidth());
            page.setPivotY(page.getHeight());
        } else { // (1,+Infinity)
            // This page is way off-screen to the right.
            page.setRotation(rotation);
            page.setPivotX(0);
            page.setPivotY(page.getHeight());
        }
    }

    @Override
    public void transformLeft(View page, float position) {
        // At -1 this gives a pivot at the full width and a rotation of -rotationAngle; at -0.5 it
        // gives 0.75 * width and, with the default, -7.5 degrees.
        page.setPivotX(page.getWidth() * (0.5f - 0.5f * position));
        page.setPivotY(page.getHeight());
        page.setRotation(rotationAngle * position);
    }

    @Override
    public void transformRight(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f * (1 - position));
        page.setPivotY(page.getHeight());
        page.setRotation(rotationAngle * position);
    }
}
