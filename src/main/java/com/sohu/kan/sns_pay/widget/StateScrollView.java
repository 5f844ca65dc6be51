/*
 * A ScrollView that hands each scroll change, with its new and old offsets, to one listener.
 * Setting another listener replaces the current one, and null stops the calls.
 */
package com.sohu.kan.sns_pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView。
 */
public class StateScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mListener;

    public StateScrollView(Context context) {
        super(context);
    }

    public StateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The view's own handling runs first, so the listener sees a view that has already taken
        // the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
