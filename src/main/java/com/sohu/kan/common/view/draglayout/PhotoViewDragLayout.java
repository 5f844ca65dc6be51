/*
 * Vertical drag container around a photo image view found by id after inflation. Its first layout
 * pass zeroes the stored child offset mTop, and while mNeedClose is set, the child is re-laid at
 * that offset after the superclass layout. Closing passes the offset to the photo view, and
 * resetData passes 0.
 */
package com.sohu.kan.common.view.draglayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;

public class PhotoViewDragLayout extends AbstractDragLayout {

    private static final String TAG = "PhotoViewDragLayout";

    protected PhotoImageView mPhotoImageView;

    public PhotoViewDragLayout(Context context) {
        super(context);
    }

    public PhotoViewDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewDragLayout(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int closeDistance(Context context) {
        // Integer division, so a 1920-pixel screen gives 240.
        return Global.screenHeight / 8;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    /**
     * Called from onFinishInflate, and until then mPhotoImageView is null, so onClose and
     * resetData must not run earlier.
     */
    protected void findView() {
        mPhotoImageView = (PhotoImageView) findViewById(R.id.s_scale_photoImageView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        LogUtils.d(TAG, "onLayout changed: " + changed + " left: " + left + " top: " + top
                + " right: " + right + "bottom: " + bottom);

        if (mIsFirstLayout) {
            mIsFirstLayout = false;
            mTop = 0;
        }

        LogUtils.d(TAG, "first: " + mIsFirstLayout + " mTop: " + mTop);

        super.onLayout(changed, left, top, right, bottom);

        if (mNeedClose) {
            LogUtils.d(TAG, "need close: " + mNeedClose);
            // Comes after super.onLayout so this position replaces the superclass one; the width
            // spans the layout and the height is the child's measured height.
            mChildView.layout(0, mTop, right - left, mTop + mChildView.getMeasuredHeight());
        }
    }

    @Override
    protected void onClose(int mTop) {
        mPhotoImageView.setTopWhenReturn(mTop);
    }

    @Override
    public void resetData() {
        super.resetData();
        mPhotoImageView.setTopWhenReturn(0);
    }
}
