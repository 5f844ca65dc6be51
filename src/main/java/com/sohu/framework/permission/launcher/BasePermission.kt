/*
 * Base for the permission helpers. It holds the activity through a weak reference so a helper does
 * not keep it alive. It also provides a granted check through ContextCompat and a hook that passes
 * a single permission to the listener's guide-dialog callback.
 */
package com.sohu.framework.permission.launcher

import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

import com.sohu.framework.permission.OnPermissionListener
import com.sohu.framework.permission.PermissionCompat
import com.sohu.framework.storage.Setting
import com.sohu.framework.utils.SohuLogUtils

import java.lang.ref.WeakReference

open class BasePermission(activity: ComponentActivity) {

    /**
     * MediaPermission4Common reads this in its callbacks and returns early once it is cleared.
     */
    var mActivityRef: WeakReference<ComponentActivity>

    companion object {
        private const val SP_MEDIA_PERMISSION_GUIDE_FLAG = "mediaPermissionGuideFlag"
    }

    init {
        mActivityRef = WeakReference(activity)
    }

    private fun needShowGuide(): Boolean {
        return Setting.System.getBoolean(SP_MEDIA_PERMISSION_GUIDE_FLAG, false)
    }

    private fun savePermissionGuideState() {
        Setting.System.putBoolean(SP_MEDIA_PERMISSION_GUIDE_FLAG, true)
    }

    /**
     * True only for PERMISSION_GRANTED, so any other result counts as not granted.
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With a null listener this only logs. Otherwise the permission is wrapped in a one-element
     * array.
     */
    fun showPermissionGuideDialog(listener: OnPermissionListener?, permission: String) {
        SohuLogUtils.d(PermissionCompat.TAG, "showPermissionGuideDialog() -> permission = $permission")
        listener?.onShowGuideDialog(arrayOf(permission))
    }
}
