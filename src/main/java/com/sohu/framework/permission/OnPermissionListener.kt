package com.sohu.framework.permission

/**
 * <pre>
 * 描    述     : 权限申请回调
 * </pre>
 */
interface OnPermissionListener {

    // 同意
    fun onPermissionGranted()

    // 拒绝
    fun onPermissionRefused()

    // 显示权限引导框
    fun onShowGuideDialog(permissionArray: Array<String>)

    // 告知用户申请权限 弹窗说明理由
    fun onShowRationale(permissionArray: Array<String>)

}
