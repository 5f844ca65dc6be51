/*
 * Lays the tabs out in one horizontal row. The current index and the transition listener are
 * shared state, and changing either restyles every tab through applyTheme: the current tab gets 1
 * and all others get 0.
 */
package com.sohu.kan.views.indicator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.kan.views.indicator.transition.OnTransitionListener;

/**
 * The row of tabs inside a ScrollIndicatorView.
 */
public class FixedIndicatorView extends LinearLayout {

    private OnTransitionListener mTransitionListener;
    private int mCurrentItem;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        applyTheme();
    }

    void setCurrentItem(int item) {
        mCurrentItem = item;
        applyTheme();
    }

    public View getItemView(int position) {
        // Out-of-range positions give null, so callers can ask for position + 1 past the last tab.
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    /**
     * Styles every tab anew, the current one as selected.
     */
    public void applyTheme() {
        // With no listener nothing is styled. Setting the listener later applies the styles at
        // that point.
        if (mTransitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mTransitionListener.onTransition(getChildAt(i), i, i == mCurrentItem ? 1f : 0f);
        }
    }
}
