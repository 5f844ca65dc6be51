/*
 * Callback that ShareDialog calls with the id of a tapped item that it does not share itself.
 */
package com.sohu.sohuhy.sns_lib_share;

public interface OnShareDialogClickListener {
    void onClick(int type);
}
