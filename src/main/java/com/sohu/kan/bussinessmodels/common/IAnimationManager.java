/*
 * Declares one callback that animates a target view, given its position and its parent view.
 */
package com.sohu.kan.bussinessmodels.common;

import android.view.View;
import android.view.ViewGroup;

public interface IAnimationManager {

    public void startRightAppearanceAnimation(int position, View targetView, ViewGroup parentView);
}
