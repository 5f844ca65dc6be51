/*
 * Splits the ViewPager page position into three ranges and hands each range to a subclass hook.
 * The position is measured in page widths from the centre slot: 0 is centred, -1 is one page to
 * the left and 1 is one page to the right.
 */
package hy.sohu.com.ui_lib.widgets.banner.pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransform implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            transformOutOfRange(page, position);
        } else if (position <= 0) {
            // Position exactly 0 lands here, so the centred page is set by transformLeft.
            transformLeft(page, position);
        } else if (position <= 1) {
            transformRight(page, position);
        } else {
            transformOutOfRange(page, position);
        }

    }

    /**
     * 逐帧动画
     * <p>
     * position 当前page的偏移量 (相对屏幕中心)
     * |  0  |   <-  1 , 0   , -1 ->   |
     */

    public abstract void transformOutOfRange(View page, float position);

    public abstract void transformLeft(View page, float position);

    public abstract void transformRight(View page, float position);
}
