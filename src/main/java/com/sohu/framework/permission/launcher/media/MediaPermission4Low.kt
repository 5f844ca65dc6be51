/*
 * Checks and requests media access on older Android through the single WRITE_EXTERNAL_STORAGE
 * permission, so image, video and combined media requests all follow one path. A request stores
 * the caller's listener, calls its onShowRationale, then launches a launcher registered at
 * construction. The result callback reports granted or refused to that stored listener and also
 * opens the guide dialog when the system will no longer show the rationale. Because the launcher
 * is registered in a field initializer, the object has to be built before the activity reaches
 * STARTED, as AndroidX requires for registerForActivityResult.
 */
package com.sohu.framework.permission.launcher.media

import android.Manifest
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.sohu.framework.permission.OnPermissionListener
import com.sohu.framework.permission.launcher.BasePermission
import com.sohu.framework.utils.SohuLogUtils

/**
 * desc : 多媒体
 *  通过 {@link Manifest.permission.WRITE_EXTERNAL_STORAGE} 申请图片、视频等多媒体权限
 */
class MediaPermission4Low(activity: ComponentActivity) : BasePermission(activity), IMediaPermission {

    /**
     * Every request writes this field and replaces the previous value, so a result is delivered to
     * the listener of the most recent request.
     */
    private var mListener : OnPermissionListener? = null

    private val requestPermission4Storage: ActivityResultLauncher<String> = activity
        .registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            SohuLogUtils.d("PermissionCompat", "isGranted4Storage = $isGranted")
            mActivityRef.get()?.let {
                when {
                    isGranted -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = isGranted")
                        mListener?.onPermissionGranted()
                    }
                    // This is reached only after a refusal; true means the user can still be asked
                    // again, so only the refusal is reported.
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        it,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) -> {
                        SohuLogUtils.d(
                            "PermissionCompat",
                            "onActivityResult() -> switch = shouldShowRequestPermissionRationale()"
                        )
                        mListener?.onPermissionRefused()
                    }
                    else -> {
                        // A refusal without a rationale is treated here as a lasting denial, so
                        // the listener hears the refusal first and then the guide dialog is shown
                        // for the storage permission.
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = else{}")
                        mListener?.onPermissionRefused()
                        showPermissionGuideDialog(
                            mListener, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
            }
        }

    /**
     * 检查多媒体权限是否通过
     */
    override fun checkPermission4Media() : Boolean {
        val activity = mActivityRef.get()
        if (activity != null) {
            val status4Read = checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return status4Read
        }
        return false
    }

    /**
     * 请求图片资源权限
     */
    override fun requestPermission4Image(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Image() ->")
        requestPermission4Media(listener)
    }

    /**
     * 请求多媒体权限
     */
    override fun requestPermission4Media(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Media() ->")
        mListener = listener
        mActivityRef.get()?.let {
            // onShowRationale is called on every request, before the system dialog, whether or not
            // the permission is already held.
            mListener?.onShowRationale(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            try {
                requestPermission4Storage.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } catch (e: Throwable) {
                // A failed launch is only logged, so the listener gets onShowRationale but no
                // granted or refused callback.
                SohuLogUtils.e("PermissionCompat", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 请求视频资源权限
     */
    override fun requestPermission4Video(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Video() ->")
        requestPermission4Media(listener)
    }

}
