/*
 * Contract for checking storage write permission and requesting it, reporting outcomes through the
 * given listener.
 */
package com.sohu.framework.permission.launcher.storage

import com.sohu.framework.permission.OnPermissionListener

interface IStoragePermission {
    /**
     *   存储权限校验
     */
    fun checkPermission4Storage():Boolean

    /**
     *   存储权限申请
     */
    fun requestStorageWritePermission(listener:OnPermissionListener)

}
