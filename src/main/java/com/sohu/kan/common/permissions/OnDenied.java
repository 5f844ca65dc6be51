/*
 * Callback that check runs when the permission is not granted.
 */
package com.sohu.kan.common.permissions;

public interface OnDenied {

    void call();
}
