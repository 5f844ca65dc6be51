/*
 * Item listener with a click (position and data) and a long click (data and touch coordinates).
 */
package com.sohu.kan.common.callbacks;

import android.view.View;

public interface OnItemTouchListener<T> {
    void onItemClick(View view, int pos, T data);
    void onItemLongClick(View view, T data,float x,float y);
}
