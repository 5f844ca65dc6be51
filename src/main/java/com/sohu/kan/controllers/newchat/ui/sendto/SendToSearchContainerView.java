/*
 * Relative layout that, while its BaseActivity reports that it is intercepting touches, turns each
 * touch into a call on the registered listener and consumes it instead of dispatching it to
 * children. Without a listener, or when the activity is not intercepting, touches are dispatched
 * normally.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;

/**
 * disableActivity时点击输入框其它地方
 */
public class SendToSearchContainerView extends RelativeLayout {
    private static final String TAG = SendToSearchContainerView.class
            .getSimpleName();

    private OnDismissSoftInputListener listener = null;

    public SendToSearchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d(TAG, "---dispatchTouchEvent---");
        // The context is cast to BaseActivity, so this view must be inflated inside one.
        BaseActivity activity = (BaseActivity) getContext();
        if (activity.isInterceptTouchEvent()) {
            LogUtils.d(TAG, "input show ");
            if (listener != null) {
                // 隐藏输入框 disableActivity
                listener.onClick();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDismissSoftInputListener {
        void onClick();
    }

    public void onDismissSoftInputListener(OnDismissSoftInputListener listener) {
        this.listener = listener;
    }
}
