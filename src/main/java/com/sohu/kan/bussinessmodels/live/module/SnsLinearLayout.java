/*
 * Base class for linear-layout live components. Its constructor calls getView and then
 * initComponent, so the subclass overrides run before the subclass constructor body and must set
 * up mRootView themselves. onApplyTheme runs on every attach to a window, so it may run more than
 * once.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.kan.bussinessmodels.live.event.EventCallback;

public abstract class SnsLinearLayout extends LinearLayout implements IComponent {
    public View mRootView;
    public EventCallback mCallback;

    public SnsLinearLayout(Context context) {
        this(context, null);
    }

    public SnsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getView();
        initComponent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onApplyTheme();
    }

    @Override
    public void setComponentEventCallback(EventCallback callback) {
        mCallback = callback;
    }
}
