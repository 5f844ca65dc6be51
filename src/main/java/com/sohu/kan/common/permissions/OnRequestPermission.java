/*
 * Callback that requestRationale runs to make the actual permission request.
 */
package com.sohu.kan.common.permissions;

public interface OnRequestPermission {

    void onRequest();
}
