/*
 * Builds one media, one storage and one general permission helper for the given activity when
 * constructed, then forwards every check and request to the matching helper. The media helper is
 * chosen from both the device API level and the app's target SDK, while the storage helper depends
 * on the device level alone. Checks answer at once with a Boolean. Requests pass the listener on,
 * and the helper reports the outcome through it later. The general helper registers a result
 * launcher on the activity during construction, so this object has to be created before the
 * activity reaches STARTED.
 */
package com.sohu.framework.permission

import android.os.Build

import androidx.activity.ComponentActivity

import com.sohu.framework.Framework
import com.sohu.framework.permission.launcher.common.MediaPermission4Common
import com.sohu.framework.permission.launcher.media.IMediaPermission
import com.sohu.framework.permission.launcher.media.MediaPermission4Low
import com.sohu.framework.permission.launcher.media.MediaPermission4Tiramisu
import com.sohu.framework.permission.launcher.media.MediaPermission4UpsideDownCake
import com.sohu.framework.permission.launcher.storage.IStoragePermission
import com.sohu.framework.permission.launcher.storage.StoragePermission4Low
import com.sohu.framework.permission.launcher.storage.StoragePermission4Q
import com.sohu.framework.utils.SohuLogUtils

/**
 * 此类负责面向上层提供API
 *
 * Permission旧版本兼容类
 * 通用权限
 */
class PermissionCompat(activity: ComponentActivity) {
    // 应用的 targetSdkVersion
    private val targetSdkVersion: Int = Framework.context.applicationInfo.targetSdkVersion

    /**
     * Assigned only in init and never reassigned, so the branch rules there decide which
     * implementation every media call below reaches.
     */
    private val mMediaPermission: IMediaPermission
    private val mStoragePermission: IStoragePermission
    private val mCommonPermission : MediaPermission4Common

    /**
     * 检查通用权限
     */
    fun checkPermission4Common(permission: String): Boolean {
        SohuLogUtils.d(TAG, "checkPermission4Common() -> ")
        // Returns false when the activity has already been garbage collected, the same as a denied
        // permission.
        return mCommonPermission.checkPermission(permission)
    }

    /**
     * 检查图片视频权限
     */
    fun checkPermission4Media(): Boolean {
        SohuLogUtils.d(TAG, "checkPermission4Media() -> ")
        return mMediaPermission.checkPermission4Media()
    }

    /**
     * 检查存储读写权限
     */
    fun checkPermission4StorageWrite(): Boolean {
        SohuLogUtils.d(TAG, "checkPermission4Common() -> ")
        // Served by StoragePermission4Q on API 29 and up and by StoragePermission4Low below that,
        // as picked in init.
        return mStoragePermission.checkPermission4Storage()
    }

    /**
     * request通用权限
     * Manifest.permission.CAMERA
     * Manifest.permission.RECORD_AUDIO
     */
    fun requestPermission4Common(permission : String, listener: OnPermissionListener) {
        // The general helper first calls the listener's onShowRationale and then launches the
        // system prompt.
        mCommonPermission.requestPermission(permission, listener)
    }

    /**
     * request Image权限
     * @param listener OnPermissionListener
     */
    fun requestPermission4Image(listener: OnPermissionListener) {
        SohuLogUtils.d(TAG, "requestPermission4Image() -> ")
        // The outcome reaches the listener from whichever media helper init picked, so the same
        // call can behave differently per device and target.
        mMediaPermission.requestPermission4Image(listener)
    }

    /**
     * request media权限 包含 图片视频
     * @param listener OnPermissionListener
     */
    fun requestPermission4Media(listener: OnPermissionListener) {
        SohuLogUtils.d(TAG, "requestPermission4Media() -> ")
        mMediaPermission.requestPermission4Media(listener)
    }

    /**
     * request video权限
     * @param listener OnPermissionListener
     */
    fun requestPermission4Video(listener: OnPermissionListener) {
        SohuLogUtils.d(TAG, "requestPermission4Video() -> ")
        mMediaPermission.requestPermission4Video(listener)
    }

    /**
     * request 存储权限 [写入权限]
     * @param listener OnPermissionListener
     */
    fun requestStorageWritePermission(listener: OnPermissionListener) {
        mStoragePermission.requestStorageWritePermission(listener)
    }

    companion object {
        /**
         * Shared by the launcher classes as their log tag.
         */
        const val TAG = "PermissionCompat"
    }

    /**
     * Runs after the property initializers above, so targetSdkVersion is already read when the
     * branches compare it.
     */
    init {

        // Example: device 35 with target 33 fails the first branch because target is below 34,
        // passes the second, and gets MediaPermission4Tiramisu.
        val currentSdkVersion = Build.VERSION.SDK_INT
        // Media权限适配
        mMediaPermission = when {
            // Both levels must reach 34. Device 34 with target 33 takes the next branch; device 33
            // with target 34 falls to MediaPermission4Low.
            currentSdkVersion >= 34 && targetSdkVersion >= 34 -> {
                SohuLogUtils.d(TAG, "mediaPermission -> MediaPermission4UpsideDownCake()" + ", targetSdkVersion = $targetSdkVersion" + ", curSdkVersion = $currentSdkVersion")
                MediaPermission4UpsideDownCake(activity)
            }

            // `33 until 34` is exactly 33, so target must be 33 and device at least 33.
            currentSdkVersion >= 33 && targetSdkVersion in 33 until 34 -> {
                SohuLogUtils.d(TAG, "mediaPermission -> MediaPermission4Tiramisu()" + ", targetSdkVersion = $targetSdkVersion" + ", curSdkVersion = $currentSdkVersion")
                MediaPermission4Tiramisu(activity)
            }
            else -> {
                // Reached when the device is below 33 or the target is below 33, for example
                // device 34 with target 31.
                SohuLogUtils.d(TAG, "mediaPermission -> MediaPermission4Low()" + ", targetSdkVersion = $targetSdkVersion" + ", curSdkVersion = $currentSdkVersion")
                MediaPermission4Low(activity)
            }
        }

        // Q is API 29. Unlike the media choice above, the target SDK plays no part here.
        mStoragePermission = if (currentSdkVersion >= Build.VERSION_CODES.Q) {
            StoragePermission4Q(activity)
        } else {
            StoragePermission4Low(activity)
        }
        // Created unconditionally, whatever the API level.
        mCommonPermission = MediaPermission4Common(activity)
    }
}
