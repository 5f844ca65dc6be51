/*
 * Passes a storage-permission grant back to the activity's saveScreenshot, while a denial does
 * nothing.
 */
package hy.sohu.com.app.circle.view

import unnamed.PermissionUtils

class SavePermissionCallback(private val activity: RiderManagerActivity) : PermissionUtils.PermissionCallback {

    override fun onAllow() {
        activity.saveScreenshot()
    }

    override fun onDeny() {

    }
}
