/*
 * Callback handed a BindViewHolder to fill in the views it holds.
 */
package com.sohu.kan.controllers.share.dialog.listener;

import com.sohu.kan.controllers.share.dialog.base.BindViewHolder;

public interface OnBindViewListener {
    public void bindView(BindViewHolder holder);
}
