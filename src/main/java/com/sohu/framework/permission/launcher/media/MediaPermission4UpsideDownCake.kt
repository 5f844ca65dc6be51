/*
 * Requests Android 14 media permissions through one launcher and reports the outcome to the
 * listener of the latest request. Each request adds the user-selected permission to the ones asked
 * for and stores them in mRequested, which the result callback reads. Any granted entry counts as
 * granted. Otherwise the first asked permission decides between a plain refusal and a refusal plus
 * the guide dialog. The launcher is registered in a field initializer, so the object must be
 * created before the activity is started.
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
 * desc : 多媒体（Android 14 及以上）
 *  Android 14 lets the user grant access to selected photos and videos only
 *  ({@link Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}); that partial access counts as
 *  granted, like full {@link Manifest.permission.READ_MEDIA_IMAGES} / READ_MEDIA_VIDEO access.
 */
class MediaPermission4UpsideDownCake(activity: ComponentActivity) : BasePermission(activity), IMediaPermission {

    private var mListener: OnPermissionListener? = null
    private var mRequested: Array<String> = emptyArray()

    private val requestPermissions: ActivityResultLauncher<Array<String>> = activity
        .registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            mActivityRef.get()?.let {
                SohuLogUtils.d("PermissionCompat", "onActivityResult() -> result = $result")
                // Asking for images sends [READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED]. If
                // the user picks only some photos, the second entry is true, so the request is
                // granted.
                val fullOrSelected = mRequested.any { permission -> result[permission] == true }
                when {
                    fullOrSelected -> mListener?.onPermissionGranted()
                    // If the system would still show a rationale for the first asked permission,
                    // only the refusal is reported. Otherwise the guide dialog is shown after it.
                    ActivityCompat.shouldShowRequestPermissionRationale(it, mRequested[0]) -> mListener?.onPermissionRefused()
                    else -> {
                        mListener?.onPermissionRefused()
                        showPermissionGuideDialog(mListener, mRequested[0])
                    }
                }
            }
        }

    override fun checkPermission4Media(): Boolean {
        mActivityRef.get()?.let {
            return checkPermission(it, Manifest.permission.READ_MEDIA_IMAGES)
                    || checkPermission(it, Manifest.permission.READ_MEDIA_VIDEO)
                    || checkPermission(it, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }
        // Without a live activity nothing can be checked, so the answer is false.
        return false
    }

    override fun requestPermission4Image(listener: OnPermissionListener) {
        request(listener, Manifest.permission.READ_MEDIA_IMAGES)
    }

    override fun requestPermission4Media(listener: OnPermissionListener) {
        request(listener, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    override fun requestPermission4Video(listener: OnPermissionListener) {
        request(listener, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun request(listener: OnPermissionListener, vararg permissions: String) {
        mListener = listener
        // The user-selected permission is added last, so index 0 stays the caller's first
        // permission, which the result callback uses for the rationale check.
        mRequested = arrayOf(*permissions, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        mActivityRef.get()?.let {
            mListener?.onShowRationale(mRequested)
            // A failed launch is only logged. The listener has already received onShowRationale
            // but will get no result.
            try {
                requestPermissions.launch(mRequested)
            } catch (e: Throwable) {
                SohuLogUtils.e("PermissionCompat", Log.getStackTraceString(e))
            }
        }
    }
}
