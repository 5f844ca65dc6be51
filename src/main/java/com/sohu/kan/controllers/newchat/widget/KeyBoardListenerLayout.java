/*
 * Decides on every layout pass whether the soft keyboard is showing by comparing
 * Global.screenHeight with this layout's height plus the status and navigation bar heights. It
 * keeps that result and an estimated keyboard height, and reports the height to a registered
 * KeyBoardListener. setFlag lets a caller make one later layout pass skip laying out the children.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.feeddetail.KeyBoardListener;

public class KeyBoardListenerLayout extends RelativeLayout {

    public  static final String TAG = KeyBoardListenerLayout.class.getSimpleName();

    private boolean isShowSoftInput = false;

    /**
     * When true, the next layout pass with changed == false skips super.onLayout and clears this;
     * passes with changed == true lay out normally and leave it set.
     */
    private boolean flag;

    /**
     * Written only while the keyboard is judged shown, so after it hides this still holds the last
     * shown height.
     */
    private int keyBoardHeight;

    private KeyBoardListener mKeyBoardListener = null;

    public KeyBoardListenerLayout(Context context) {
        this(context, null);
    }

    public KeyBoardListenerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardListenerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getKeyBoardHeight() {
        return keyBoardHeight;
    }

    public void registerListener(KeyBoardListener listener) {
        mKeyBoardListener = listener;
    }

    public boolean isShowSoftInput() {
        return isShowSoftInput;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.d(TAG,"onLayout");
        LogUtils.d(TAG,"Global.screenHeight:" + Global.screenHeight);
        LogUtils.d(TAG,"ScreenUtils.getStatusBarHeight(getContext()):" + ScreenUtils.getStatusBarHeight(getContext()));
        // Example: status bar 60, navigation bar 120 and height 1740 sum to 1920, so on a 1920
        // screen the keyboard counts as hidden; with height 1000 the sum is 1180 and it counts as
        // shown.
        int tempScreenHeight = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.getNavigationBarHeight(getContext()) + getHeight();
        if (Global.screenHeight <= tempScreenHeight) {
            isShowSoftInput = false;
            LogUtils.d(TAG, "keyboard hide");
        } else {
            isShowSoftInput = true;
            LogUtils.d(TAG, "keyboard show");
            // The navigation bar is not subtracted here: 1920 - 1000 - 60 = 860.
            keyBoardHeight = Global.screenHeight - getHeight() - ScreenUtils.getStatusBarHeight(getContext());
        }
        // Fires on every layout pass, shown or hidden, and each time passes keyBoardHeight as it
        // stands.
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyBoardChanged(keyBoardHeight);
        }
        if (!changed && flag) {
            flag = false;
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
