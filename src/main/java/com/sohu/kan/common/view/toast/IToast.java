package com.sohu.kan.common.view.toast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * The type picks both the layout and the cache slot. TYPE_HOOK_TOAST and TYPE_ICON_TOAST share one
 * layout, and an unknown type inflates no view. In SnsToast, an empty message shows nothing.
 */
public interface IToast {
    /** 带图标和标题的Toast */
    int TYPE_HEADER_BAR_TOAST = 0;
    /** 有√标志的Toast */
    int TYPE_HOOK_TOAST = 1;
    /** 有某个标志的Toast */
    int TYPE_ICON_TOAST = 2;
    /** 纯文本toast */
    int TYPE_TEXT_TOAST = 3;
    /** 带转圈的toast */
    int TYPE_LOADING_TOAST = 4;

    /**
     * 图文混排的toast
     * 
     * @param context
     * @param resIcon 你要显示图标的logo
     * @param title toast title
     * @param clickText toast右边的文本内容
     * @param clickListener 点击toast触发的监听器
     * @param type toast 模式
     *            <ul>
     *            <li>{@link IToast#TYPE_HOOK_TOAST}</li>
     *            <li>{@link IToast#TYPE_ICON_TOAST}</li>
     *            <li>{@link IToast#TYPE_LOADING_TOAST}</li>
     *            <li>{@link IToast#TYPE_TEXT_TOAST}</li>
     *            </ul>
     */
    void showToast(@NonNull Context context, int resIcon, String title, String clickText, View.OnClickListener clickListener, int type);

    /**
     * 纯文本toast
     * 
     * @param context
     * @param resId 显示文本的资源Id
     * @param type toast 模式
     *            <ul>
     *            <li>{@link IToast#TYPE_HOOK_TOAST}</li>
     *            <li>{@link IToast#TYPE_ICON_TOAST}</li>
     *            <li>{@link IToast#TYPE_LOADING_TOAST}</li>
     *            <li>{@link IToast#TYPE_TEXT_TOAST}</li>
     *            </ul>
     */
    void showToast(@NonNull Context context, @StringRes int resId, int type);

    /**
     * 纯文本toast
     * 
     * @param context
     * @param msg 显示的文本信息
     * @param type toast 类型
     *            <ul>
     *            <li>{@link IToast#TYPE_HOOK_TOAST}</li>
     *            <li>{@link IToast#TYPE_ICON_TOAST}</li>
     *            <li>{@link IToast#TYPE_LOADING_TOAST}</li>
     *            <li>{@link IToast#TYPE_TEXT_TOAST}</li>
     *            </ul>
     */
    void showToast(@NonNull Context context, String msg, int type);
}
