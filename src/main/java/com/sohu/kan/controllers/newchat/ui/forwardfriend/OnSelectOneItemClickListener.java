/*
 * Callback with no arguments, for when one person is selected.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfriend;

/**
 * @description: 转发至好友, 选中某人时
 */
public interface OnSelectOneItemClickListener {
    void onSelectOneItemClicked();
}
