/*
 * Describes a dashed-line style: its path effect, its offset, and flags for whether dashes are
 * enabled and visible.
 */
package unnamed;

import android.graphics.DashPathEffect;

/**
 *
 * 虚线样式接口
 */
public interface DashPathStyle extends ItemCountProvider {

    /**
     * 返回虚线样式
     * @return
     * {@link DashPathEffect}
     */
    DashPathEffect getDashPathEffect();

    /**
     * 返回虚线偏移量
     */
    float getDashOffset();

    /**
     * 是否需要虚线样式
     */
    boolean isDashEnabled();

    boolean isDashVisible();
}
