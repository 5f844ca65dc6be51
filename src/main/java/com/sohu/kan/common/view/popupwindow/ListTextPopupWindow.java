/*
 * Adds text rows to the base list popup, each row a TextViewItem built from a string, with an
 * optional click listener and optional top or bottom dividers.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义文字弹出窗口
 */

public class ListTextPopupWindow extends BaseListPopupWindow{
    private static final String TAG = "ListTextPopupWindow";

    public ListTextPopupWindow(Context context) {
        super(context);
    }

    public static ListTextPopupWindow newInstance(Context context) {
        return new ListTextPopupWindow(context);
    }

    public ListTextPopupWindow addTextItem(String text) {
        Item<TextView> item = new TextViewItem(mContext, text);
        addItem(item);
        return this;
    }

    public ListTextPopupWindow addTextItem(String text, View.OnClickListener listener) {
        // A listener passed here replaces the window's own onClick, so the window does not close
        // on that click and mClickListener is not called.
        Item<TextView> item = new TextViewItem(mContext, text);
        addItem(item, listener);
        return this;
    }

    public ListTextPopupWindow addTextItem(String text, View.OnClickListener listener, boolean showDividerTop, boolean showDividerBottom) {
        TextViewItem item = new TextViewItem(mContext, text);
        addItem(item, listener);
        item.showDivider(showDividerTop, showDividerBottom);
        return this;
    }

    public ListTextPopupWindow addTextItem(String text, boolean showDividerTop, boolean showDividerBottom) {
        TextViewItem item = new TextViewItem(mContext, text);
        item.showDivider(showDividerTop, showDividerBottom);
        addItem(item);
        return this;
    }

    /**
     * Every item after the first gets a top divider, so 3 items get dividers above items 1 and 2,
     * between neighbors. Each of those later items must be a TextViewItem, or the cast throws.
     */
    public ListTextPopupWindow addTextItem(Item... items) {
        int lenght = items.length;
        for (int i = 0; i < lenght; i++) {
            addItem(items[i]);
            if (i != 0) {
                ((TextViewItem)items[i]).showDivider(true, false);
            }
        }
        return this;
    }

    public ListTextPopupWindow setTextItem(Item... items) {
        // Clears the container first, so the given items replace the current rows.
        removeAllItems();
        return addTextItem(items);
    }

}
