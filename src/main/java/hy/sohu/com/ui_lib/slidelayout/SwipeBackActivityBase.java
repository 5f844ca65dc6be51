package hy.sohu.com.ui_lib.slidelayout;

/**
 * What an activity that can be swiped back offers.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the content out and finishes the activity.
     */
    void scrollToFinishActivity();
}
