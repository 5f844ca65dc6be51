/*
 * Base popup window whose constructor inflates the layout from getContentLayoutResources and sets
 * it as the content view. It then calls initUtils, initSettings, initViews with that same view,
 * initListeners and initData in that order.
 */
package com.sohu.kan.controllers.newchat.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 聊天通用时 弹框基类
 */
public abstract class ChatBasePopupWindow extends PopupWindow {
    protected Context mContext;

    /**
     * These abstract calls run inside the superclass constructor of any subclass, before that
     * subclass's field initializers and constructor body, so its fields still hold default values
     * when the calls run.
     */
    public ChatBasePopupWindow(Context context) {
        super(context);

        this.mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(getContentLayoutResources(), null);
        setContentView(contentView);
        initUtils();
        initSettings();
        initViews(getContentView());
        initListeners();
        initData();
    }

    /**
     * 布局文件
     */
    protected abstract int getContentLayoutResources();

    /**
     * 实例化工具类
     */
    protected abstract void initUtils();

    /**
     * 初始化窗口设置
     */
    protected abstract void initSettings();

    /**
     * 初始化界面
     *
     * @param layout 布局文件View
     */
    protected abstract void initViews(View layout);

    /**
     * 初始化点击事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取弹框内容布局中的View
     *
     * @param viewId view id
     * @return view
     */
    @SuppressWarnings("unchecked")
    protected final <T> T findViewById(int viewId) {
        // Searches inside the content view set in the constructor; the cast is unchecked.
        return (T) getContentView().findViewById(viewId);
    }
}
