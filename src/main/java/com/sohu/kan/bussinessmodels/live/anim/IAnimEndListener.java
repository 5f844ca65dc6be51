/*
 * Single no-argument callback for reporting that an animation ended.
 */
package com.sohu.kan.bussinessmodels.live.anim;

public interface IAnimEndListener {
    void onAnimEnd();
}
