package com.sohu.kan.controllers.media.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "height" property for ObjectAnimator: reads its laid-out height and sets its
 * layout height.
 */
public class ViewWrapper {

    private final View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }

    public int getHeight() {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        return params != null && params.height > 0 ? params.height : mTarget.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        mTarget.requestLayout();
    }
}
