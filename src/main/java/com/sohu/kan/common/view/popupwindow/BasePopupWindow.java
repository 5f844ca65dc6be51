/*
 * Base for popups built from a layout. Its constructor inflates getContentLayoutResource, sets the
 * result as content, then calls findViews, initPopWindowProperties and applyTheme in that order.
 * These run before any subclass field initializer or constructor body, so overrides must not rely
 * on subclass state.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

/**
 * 定义基类PopupWindow
 */

public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        // 设置上下文
        this.mContext = context;
        // 设置内容视图
        this.setContentView(LayoutInflater.from(this.mContext).inflate(getContentLayoutResource(), null));
        // 查找视图
        findViews();
        // 初始化PopWindow属性
        initPopWindowProperties();
        // 应用资源
        applyTheme();
    }

    /**
     * Unchecked cast to the assigned type; a wrong type fails with ClassCastException at the
     * assignment.
     */
    protected final <T> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    // 设置Popupwindow视图的内容以及自身属性的抽象方法
    protected abstract int getContentLayoutResource();

    protected abstract void initPopWindowProperties();

    // 查找控件
    protected abstract void findViews();

    // 应用样式
    protected abstract void applyTheme();

}
