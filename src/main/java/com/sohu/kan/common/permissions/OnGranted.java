/*
 * Callback that check runs when the permission is already granted.
 */
package com.sohu.kan.common.permissions;

public interface OnGranted {

    void call();
}
