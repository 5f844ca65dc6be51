/*
 * Shows items inside a RoundRectWithArrowView found in the inflated layout, and passes arrow,
 * orientation, divider, background and item-click settings straight to that view. Text rows are
 * TextViewItem instances built from one shared layout, with centered text and a fixed or given
 * size. Only their root views are handed to the container.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.RoundRectWithArrowView;

/**
 *
 * 带箭头的气泡弹窗
 *
 */

public class ListWithArrowsPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private RoundRectWithArrowView mRootView;
    protected int mScreenWidth;
    protected int mScreenHeight;


    public ListWithArrowsPopupWindow(Context context) {
        super(context);
        this.mScreenHeight = Global.screenHeight;
        this.mScreenWidth = Global.screenWidth;
        // Runs after the base constructor, which has already set mRootView through findViews.
        this.mRootView.setContentOrientation(1024);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void findViews() {
        mRootView = findViewById(R.id.root_view);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.layout_list_with_arrow_pop_window;
    }

    @Override
    protected void initPopWindowProperties() {
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 使其聚集
        setFocusable(true);
        // 设置点击空白处消失
        setOutsideTouchable(true);
    }

    @Override
    protected void applyTheme() {

    }

    /**
     * The default row size is 144 by 48 dp converted to pixels, e.g. 288 by 96 px at density 2.
     */
    public void addTextItem(String text) {
        Item item = new TextViewItem.Builder(mContext, R.layout.item_popup_window_with_arrows_textview, R.id.item_tv)
                .text(text)
                .itemSize(ScreenUtils.dp2Px(mContext, 144), ScreenUtils.dp2Px(mContext, 48))
                .textGravity(Gravity.CENTER)
                .build();
        addItem(item);
    }

    /**
     * width and height go to itemSize as given, with no conversion in this method.
     */
    public void addTextItem(String text, int width, int height) {
        Item item = new TextViewItem.Builder(mContext, R.layout.item_popup_window_with_arrows_textview, R.id.item_tv)
                .text(text)
                .itemSize(width, height)
                .textGravity(Gravity.CENTER)
                .build();
        addItem(item);
    }

    public void addTextItem(String text, int width, int height,int unit, float textSize) {
        Item item = new TextViewItem.Builder(mContext, R.layout.item_popup_window_with_arrows_textview, R.id.item_tv)
                .text(text)
                .itemSize(width, height)
                .textSize(unit, textSize)
                .textGravity(Gravity.CENTER)
                .build();
        addItem(item);
    }

    public void setItemClickListener(RoundRectWithArrowView.OnItemClickListener onItemClickListener) {
        mRootView.setOnItemClickListener(onItemClickListener);
    }

    public void setShowDivider(boolean showDivider) {
        mRootView.setShowDivider(showDivider);
    }

    public void setTriangleOrientation(int triangleOrientation) {
        mRootView.setTriangleOrientation(triangleOrientation);
    }

    public void setTriangleAlign(int triangleAlign, int margin) {
        mRootView.setTriangleAlign(triangleAlign, margin);
    }

    public void setContentOrientation(int contentOrientation) {
        mRootView.setContentOrientation(contentOrientation);
    }

    public void setContentBackgroundColor(@ColorInt int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * Only the item's root view is added; unlike BaseListPopupWindow.addItem, no tag, data or
     * listener is attached here.
     */
    public void addItem(Item item) {
        mRootView.addItem(item.getRootView());
    }

    /**
     * Appends without clearing existing items, the same as calling addItem for each one; an empty
     * array adds nothing.
     */
    public void setItems(Item... items) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            mRootView.addItem(items[i].getRootView());
        }
    }
}
