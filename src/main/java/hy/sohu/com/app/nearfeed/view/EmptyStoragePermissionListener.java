/*
 * Permission callback whose allow and deny branches both do nothing, so the outcome is not acted
 * on.
 */
package hy.sohu.com.app.nearfeed.view;

import unnamed.PermissionUtils;

public final class EmptyStoragePermissionListener implements PermissionUtils.PermissionCallback {
    @Override
    public void onAllow() {
    }

    @Override
    public void onDeny() {
    }
}
