package com.sohu.kan.views.indicator.transition;

import android.view.View;

/**
 * Restyles a tab as it becomes selected: percent runs from 0 (not selected) to 1 (selected).
 */
public interface OnTransitionListener {
    void onTransition(View view, int position, float selectPercent);
}
