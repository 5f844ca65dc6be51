/*
 * Reports a chain's outcome to the caller; the inner interface carries activity permission results
 * into the manager and its links.
 */
package com.sohu.kan.common.permissions.handle;

import android.support.annotation.NonNull;

public interface RequestPermissionCallback {
    void onAllGranted();

    void onDenied(String permission);

    public interface OnActivityRequestPermissionResult {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                        @NonNull int[] grantResults);
    }
}
