/*
 * Routes a screen-type transition first by the from type, then by the to type, into one method per
 * ordered pair of the types 1, 2 and 3, six pair methods in all. Same-type pairs such as 3 to 3,
 * and values outside 1 to 3, match no case and return without doing anything. getInstance returns
 * a new object each time; the class keeps no state, so instances are interchangeable.
 */
package com.sohu.kan.bussinessmodels.live.anim;

import android.view.View;

public class ScreenSwitchAnim {

    public static ScreenSwitchAnim getInstance(){
        return new ScreenSwitchAnim();
    }


    private ScreenSwitchAnim(){

    }


    // screen types: 1 = window, 2 = half screen, 3 = full screen
    public void startTransitionAnim(int fromScreenType, int toScreenType,
                                    View fromView, View toView, OnAnimEndListener onAnimEndListener){
        // No default branch, so an unknown from type is silently ignored.
        switch (fromScreenType){
            case 3:
                processAnimFromFullScreen(toScreenType, fromView, toView, onAnimEndListener);
                break;
            case 2:
                processAnimFromHalfScreen(toScreenType, fromView, toView, onAnimEndListener);
                break;
            case 1:
                processAnimFromWindow(toScreenType, fromView, toView, onAnimEndListener);
                break;
        }

    }

    private void processAnimFromWindow(int toScreenType, View fromView,
                                           View toView, OnAnimEndListener onAnimEndListener) {

        // A window-to-window request matches neither case and falls through.
        switch (toScreenType){
            case 2:
                processAnimFromWindowToHalfScreen(fromView, toView, onAnimEndListener);
                break;
            case 3:
                processAnimFromWindowToFullScreen(fromView, toView, onAnimEndListener);
                break;
        }
    }

    private void processAnimFromWindowToHalfScreen(View fromView, View toView, OnAnimEndListener onAnimEndListener) {
    }

    private void processAnimFromWindowToFullScreen(View fromView, View toView, OnAnimEndListener onAnimEndListener) {
    }

    private void processAnimFromHalfScreen(int toScreenType, View fromView,
                                        View toView, OnAnimEndListener onAnimEndListener) {

        // Half-to-half matches neither case and does nothing.
        switch (toScreenType){
            case 1:
                processAnimFromHalfScreenToWindow(fromView, toView, onAnimEndListener);
                break;
            case 3:
                processAnimFromHalfScreenToFullScreen(fromView, toView, onAnimEndListener);
                break;
        }
    }

    private void processAnimFromHalfScreenToWindow(View fromView, View toView, OnAnimEndListener onAnimEndListener) {
    }

    private void processAnimFromHalfScreenToFullScreen(View fromView, View toView,
                                                       OnAnimEndListener onAnimEndListener){
    }

    private void processAnimFromFullScreen(int toScreenType, View fromView,
                                           View toView, OnAnimEndListener onAnimEndListener) {
        // Full-to-full matches neither case and does nothing.
        switch (toScreenType){
            case 1:
                processAnimFromFullScreenToWindow(fromView, toView, onAnimEndListener);
                break;
            case 2:
                processAnimFromFullScreenToHalfScreen(fromView, toView, onAnimEndListener);
                break;
        }
    }

    private void processAnimFromFullScreenToWindow(View fromView, View toView,
                                                   OnAnimEndListener onAnimEndListener){
    }

    private void processAnimFromFullScreenToHalfScreen(View fromView, View toView,
                                                       OnAnimEndListener onAnimEndListener){
    }

    /**
     * Same shape as IAnimEndListener but a separate type, so a listener of one cannot be passed
     * where the other is expected.
     */
    public interface OnAnimEndListener{
        void onAnimEnd();
    }
}
