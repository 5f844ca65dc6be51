/*
 * Enter and exit animations on a view, each given an index and an end listener.
 */
package com.sohu.kan.bussinessmodels.live.anim;

import android.view.View;

public interface ISwitchAnim {
    void enterAnim(View view, int index , IAnimEndListener animEndListener);
    void exitAnim(View view, int index, IAnimEndListener animEndListener);
}
