/*
 * Vertical drag container with the same close threshold as the photo variant. Each layout pass
 * runs the superclass layout, then always re-lays the child at the stored offset mTop, which the
 * first pass resets to 0. Callers can use setFirstLayout to request that reset again.
 */
package com.sohu.kan.common.view.draglayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;

public class VideoViewDragLayout extends AbstractDragLayout {

    private static final String TAG = "VideoViewDragLayout";

    public VideoViewDragLayout(Context context) {
        super(context);
    }

    public VideoViewDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewDragLayout(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int closeDistance(Context context) {
        // One eighth of the screen height in integer division, so 1920 pixels gives 240.
        return Global.screenHeight / 8;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        LogUtils.d(TAG, "onLayout");
        LogUtils.d(TAG, "onLayout changed: " + changed + " left: " + left + " top: " + top
                + " right: " + right + "bottom: " + bottom);

        if (mIsFirstLayout) {
            mIsFirstLayout = false;
            mTop = 0;
        }

        LogUtils.d(TAG, "onLayout  first: " + mIsFirstLayout + " mTop: " + mTop);

        super.onLayout(changed, left, top, right, bottom);

        // Runs after super.onLayout, so this offset wins over whatever position the superclass
        // gave the child.
        mChildView.layout(0, mTop, right - left, mTop + mChildView.getMeasuredHeight());
    }

    public void setFirstLayout(boolean firstLayout) {
        mIsFirstLayout = firstLayout;
    }
}
