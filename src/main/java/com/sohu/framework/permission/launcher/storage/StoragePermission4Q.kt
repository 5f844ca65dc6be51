/*
 * Reports storage write access as always available: the check returns true, and each request calls
 * onPermissionGranted right away, with no system prompt and no stored listener.
 */
package com.sohu.framework.permission.launcher.storage

import androidx.activity.ComponentActivity
import com.sohu.framework.permission.OnPermissionListener
import com.sohu.framework.permission.launcher.BasePermission

/**
 *   安卓10以上存储权限无需主动申请
 */
class StoragePermission4Q(activity:ComponentActivity):BasePermission(activity),IStoragePermission {

    override fun checkPermission4Storage(): Boolean {
        return true
    }

    override fun requestStorageWritePermission(listener: OnPermissionListener) {
        listener.onPermissionGranted()
    }
}
