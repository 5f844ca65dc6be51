/*
 * Builds a popup list whose item views go into a LinearLayout container, placed relative to an
 * anchor view or a raw touch point. Items added without their own listener send clicks to onClick.
 * onClick closes the window and forwards the click to the registered listener, choosing the
 * callback by which sub-interface it implements. Tag and data travel with each item as view tags,
 * set in addItem and read back in onClick.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 基础的自定义小弹窗
 */

public class BaseListPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "BaseListPopupWindow";
    /**
     * Copied from Global during construction, after the base constructor has already built the
     * views.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected OnPopWindowClickListener mClickListener;
    protected LinearLayout mRootView;

    public BaseListPopupWindow(Context context) {
        super(context);
        this.mScreenHeight = Global.screenHeight;
        this.mScreenWidth = Global.screenWidth;
    }

    /*
     * 查找视图
     */
    @Override
    protected void findViews() {
        mRootView = findViewById(R.id.ll_item_container);
    }

    /*
     * 布局Id
     */
    @Override
    protected int getContentLayoutResource() {
        return R.layout.layout_normal_pop_window;
    }

    /*
     * 作用同构造函数
     */
    @Override
    protected void initPopWindowProperties() {
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        setFocusable(true);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击空白处消失
        setOutsideTouchable(true);

    }

    /*
     * 应用主题资源
     */
    @Override
    protected void applyTheme() {
        ThemeUtility.setDrawableBackground(mRootView, R.drawable.background_normal_pop_window_light, R.drawable.background_normal_pop_window_night);
    }


    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void show(View anchor, int offsetX, int offsetY) {
        showAsDropDown(anchor, offsetX, offsetY);
    }

    /**
     * Puts the window's left edge at rawX and one edge at rawY, opening upward when the space
     * below the anchor is smaller than the window.
     */
    public void show(View anchor, float rawX, float rawY) {
        int[] locationInWindow = new int[2];
        anchor.getLocationInWindow(locationInWindow);
        int anchorViewHeight = anchor.getMeasuredHeight();
        // MeasureSpec 0 is UNSPECIFIED, so the container reports its full wrap-content height
        // before it is shown.
        mRootView.measure(0, 0);
        int currentWindowHeight = mRootView.getMeasuredHeight();

        boolean isNeedShowFromUp = false;
        // Compares the anchor's window-relative position with the screen height. For example, 1920
        // - 1700 - 100 = 120 px free below the anchor is less than a 300 px window, so the window
        // opens upward.
        if (mScreenHeight - locationInWindow[1] - anchorViewHeight < currentWindowHeight) {
            isNeedShowFromUp = true;
        }

        if (isNeedShowFromUp) {
            // showAsDropDown starts at the anchor's bottom. With rawY 50 px below the top of a 100
            // px anchor, the offset is -300 - 50 = -350, so the window's bottom lands on rawY. The
            // X offset moves the left edge to rawX when window and screen origins match.
            showAsDropDown(anchor, (int) rawX - locationInWindow[0], (int) (-currentWindowHeight - (anchorViewHeight - (rawY - locationInWindow[1]))));
        } else {
            // Here the offset is -(100 - 50) = -50, which puts the window's top at rawY.
            showAsDropDown(anchor, (int) rawX - locationInWindow[0], (int) -(anchorViewHeight - (rawY - locationInWindow[1])));
        }
    }


    public void showLocation(View anchor, float rawX, float rawY) {
        int[] locationInWindow = new int[2];
        anchor.getLocationInWindow(locationInWindow);
        int anchorViewHeight = anchor.getMeasuredHeight();
        mRootView.measure(0, 0);
        int currentWindowHeight = mRootView.getMeasuredHeight();

        boolean isNeedShowFromUp = false;
        if (mScreenHeight - locationInWindow[1] - anchorViewHeight < currentWindowHeight) {
            isNeedShowFromUp = true;
        }

        if (isNeedShowFromUp) {
            // Uses the same space test, but passes raw coordinates straight to showAtLocation;
            // opening upward puts the window's bottom at rawY.
            showAtLocation(anchor, Gravity.NO_GRAVITY, (int) rawX, (int) (rawY - currentWindowHeight));
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, (int) rawX, (int) rawY);
        }
    }

    /**
     * Uses this window as the click listener, so a click closes the window and reaches
     * mClickListener.
     */
    protected void addItem(Item item) {
        addItem(item, this);
    }

    protected void addItem(Item item, View.OnClickListener listener) {
        // Tag and data sit on the content view, which is the view that gets the click listener,
        // while the root view is what joins the container.
        item.getContentView().setTag(R.id.tag_popup_window_tag, item.mTag);
        item.getContentView().setTag(R.id.tag_popup_window_data, item.mData);
        item.getContentView().setOnClickListener(listener);
        mRootView.addView(item.getRootView());
    }

    protected void removeAllItems() {
        if (mRootView != null && mRootView.getChildCount() > 0)
            mRootView.removeAllViews();
    }

    public BaseListPopupWindow setOnItemClickListener(OnPopWindowClickListener listener) {
        mClickListener = listener;
        return this;
    }

    /*
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // The window closes before the listener runs. Only the first matching sub-interface is
        // called, and a listener that implements only the base interface gets nothing.
        dismiss();
        if (mClickListener != null) {
            // Position is the clicked view's index among the container's children; the tag is
            // unboxed from the int stored in addItem.
            if (mClickListener instanceof OnPopWindowItemClickListener) {
                ((OnPopWindowItemClickListener) mClickListener).onPopItemClick(v, mRootView.indexOfChild(v));
            } else if (mClickListener instanceof OnPopWindowTagItemClickListener) {
                ((OnPopWindowTagItemClickListener) mClickListener).onPopItemClick(v, (Integer) v.getTag(R.id.tag_popup_window_tag));
            } else if (mClickListener instanceof OnPopWindowDataItemClickListener) {
                ((OnPopWindowDataItemClickListener) mClickListener).onPopItemClick(v, (Integer) v.getTag(R.id.tag_popup_window_tag), v.getTag(R.id.tag_popup_window_data));
            }
        }
    }

    /**
     * A marker type with no methods; onClick picks the callback by checking its sub-interfaces.
     */
    public interface OnPopWindowClickListener {

    }

    public interface OnPopWindowItemClickListener extends OnPopWindowClickListener {
        void onPopItemClick(View view, int position);
    }

    public interface OnPopWindowTagItemClickListener extends OnPopWindowClickListener {
        void onPopItemClick(View view, int tag);
    }

    public interface OnPopWindowDataItemClickListener extends OnPopWindowClickListener {
        void onPopItemClick(View view, int tag, Object data);
    }
}
