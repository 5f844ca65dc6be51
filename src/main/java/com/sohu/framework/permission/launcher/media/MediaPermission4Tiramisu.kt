/*
 * Checks and requests media access through READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, with one
 * launcher per permission plus a combined launcher for both. Each request method stores the
 * listener, calls onShowRationale with the permissions it is about to ask for, and launches its
 * launcher. The matching callback then reports granted or refused to the stored listener and opens
 * the guide dialog when a refused permission can no longer be asked again. All three launchers are
 * registered while the object is constructed, which AndroidX allows only before the activity
 * reaches STARTED.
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
 *  通过 {@link Manifest.permission.READ_MEDIA_IMAGES}, {@link Manifest.permission.READ_MEDIA_VIDEO} 申请多媒体权限
 */
@Suppress("SpellCheckingInspection")
class MediaPermission4Tiramisu(activity: ComponentActivity) : BasePermission(activity), IMediaPermission {

    /**
     * All three launchers share this field, and each request overwrites it, so if two requests
     * overlap, both results go to the listener of the later one.
     */
    private var mListener : OnPermissionListener? = null

    private val requestPermission4Image : ActivityResultLauncher<String> = activity
        .registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            mActivityRef.get()?.let {
                SohuLogUtils.d("PermissionCompat", "onActivityResult() -> isGranted4Images = $isGranted")
                when {
                    isGranted -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = isGranted")
                        mListener?.onPermissionGranted()
                    }
                    // This is checked only after a refusal; true means the images permission can
                    // still be requested, so only the refusal is reported and no guide dialog
                    // appears.
                    ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_MEDIA_IMAGES) -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = shouldShowRequestPermissionRationale()")
                        mListener?.onPermissionRefused()
                    }
                    else -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = else{}")
                        mListener?.onPermissionRefused()
                        showPermissionGuideDialog(mListener, Manifest.permission.READ_MEDIA_IMAGES)
                    }
                }
            }
        }

    private val requestPermission4Video : ActivityResultLauncher<String> = activity
        .registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            mActivityRef.get()?.let {
                SohuLogUtils.d("PermissionCompat", "onActivityResult() -> isGranted4Video = $isGranted")
                when {
                    isGranted -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = isGranted")
                        mListener?.onPermissionGranted()
                    }
                    // This applies the same rule as the images callback, here to READ_MEDIA_VIDEO.
                    ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_MEDIA_VIDEO) -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = shouldShowRequestPermissionRationale()")
                        mListener?.onPermissionRefused()
                    }
                    else -> {
                        SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = else{}")
                        mListener?.onPermissionRefused()
                        showPermissionGuideDialog(mListener, Manifest.permission.READ_MEDIA_VIDEO)
                    }
                }
            }
        }

    /**
     * The launcher is registered through mActivityRef rather than the constructor's activity, so
     * it is nullable. If the reference yields null at construction, requestPermission4Media
     * launches nothing, and its listener receives only onShowRationale.
     */
    private val requestMultiplePermissions4Media : ActivityResultLauncher<Array<String>>? = mActivityRef.get()?.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        mActivityRef.get()?.let {
            // A permission missing from the result map counts as refused, so an empty result map
            // leads to a refusal.
            val isGranted4Images = result[Manifest.permission.READ_MEDIA_IMAGES]?:false
            val isGranted4Video = result[Manifest.permission.READ_MEDIA_VIDEO]?:false
            SohuLogUtils.d("PermissionCompat", "onActivityResult() -> isGranted4Images = $isGranted4Images")
            SohuLogUtils.d("PermissionCompat", "onActivityResult() -> isGranted4Video = $isGranted4Video")
            when {
                // Success needs both grants; granting only images, for example, still ends in a
                // refusal.
                isGranted4Images && isGranted4Video -> {
                    SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = isGranted")
                    mListener?.onPermissionGranted()
                }
                // The rationale check uses each refused permission, so the guide dialog appears
                // only when no refused permission can be asked again.
                (!isGranted4Images && ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_MEDIA_IMAGES)) ||
                    (!isGranted4Video && ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_MEDIA_VIDEO)) -> {
                    SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = shouldShowRequestPermissionRationale()")
                    mListener?.onPermissionRefused()
                }
                else -> {
                    SohuLogUtils.d("PermissionCompat", "onActivityResult() -> switch = else{}")
                    mListener?.onPermissionRefused()
                    // The guide dialog names one permission: video when images was granted,
                    // otherwise images. For example, images granted and video permanently denied
                    // gives READ_MEDIA_VIDEO, while both permanently denied gives
                    // READ_MEDIA_IMAGES.
                    showPermissionGuideDialog(mListener, if (isGranted4Images) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_MEDIA_IMAGES)
                }
            }
        }
    }

    /**
     * 检查多媒体权限是否通过
     */
    override fun checkPermission4Media() : Boolean {
        mActivityRef.get()?.let {
            val status4Images = checkPermission(it, Manifest.permission.READ_MEDIA_IMAGES)
            val status4Video = checkPermission(it, Manifest.permission.READ_MEDIA_VIDEO)
            // This passes only if both permissions are held, as the combined request reports success
            // only when both are granted.
            return status4Images && status4Video
        }
        return false
    }

    /**
     * 请求图片资源权限
     */
    override fun requestPermission4Image(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Image() ->")
        mListener = listener
        mActivityRef.get()?.let {
            mListener?.onShowRationale(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            try {
                requestPermission4Image.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } catch (e: Throwable) {
                // A failed launch is only logged; the listener has already had onShowRationale but
                // gets no granted or refused callback.
                SohuLogUtils.e("PermissionCompat", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 请求多媒体权限
     */
    override fun requestPermission4Media(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Media() ->")
        mListener = listener
        val permissions = arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES, 
            Manifest.permission.READ_MEDIA_VIDEO)
        mActivityRef.get()?.let {
            mListener?.onShowRationale(permissions)
            try {
                // The ?. call skips the launch when the combined launcher was not registered, and
                // no result callback follows.
                requestMultiplePermissions4Media?.launch(permissions)
            } catch (e: Throwable) {
                SohuLogUtils.e("PermissionCompat", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 请求视频资源权限
     */
    override fun requestPermission4Video(listener: OnPermissionListener) {
        SohuLogUtils.d("PermissionCompat", "requestPermission4Video() ->")
        mListener = listener
        mActivityRef.get()?.let {
            // This asks only for READ_MEDIA_VIDEO, so a later checkPermission4Media still returns
            // false unless images is held as well.
            mListener?.onShowRationale(arrayOf(Manifest.permission.READ_MEDIA_VIDEO))
            try {
                requestPermission4Video.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } catch (e: Throwable) {
                SohuLogUtils.e("PermissionCompat", Log.getStackTraceString(e))
            }
        }
    }

}
