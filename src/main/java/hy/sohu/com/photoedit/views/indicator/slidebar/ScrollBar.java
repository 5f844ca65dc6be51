package hy.sohu.com.photoedit.views.indicator.slidebar;

/***************
 * 实现此类可以自定义滚动条
 **************/

public interface ScrollBar {
    /**
     * Where the scroll bar sits relative to the indicator.
     */
    enum Gravity {
        /**
         * {@link #TOP} 滚动条在indicator上面
         * {@link #BOTTOM} 滚动条在indicator下面
         * {@link #CENTENT} 滚动条在indicator中间
         * {@link #CENTENT_BACKGROUND} 滚动条在indicator中间，作为背景
         **/
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
