package com.sohu.framework.permission.launcher.media

import com.sohu.framework.permission.OnPermissionListener

/**
 * desc : 多媒体权限
 */
interface IMediaPermission {
    /**
     * 检查多媒体权限是否通过
     */
    fun checkPermission4Media() : Boolean

    /**
     * 请求图片资源权限
     */
    fun requestPermission4Image(listener: OnPermissionListener)

    /**
     * 请求多媒体权限
     */
    fun requestPermission4Media(listener: OnPermissionListener)

    /**
     * 请求视频资源权限
     */
    fun requestPermission4Video(listener: OnPermissionListener)
}
