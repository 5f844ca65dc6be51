/*
 * Requests one runtime permission at a time through an Activity Result launcher registered when
 * the helper is built, and turns the system's Boolean answer into listener callbacks.
 * requestPermission stores the listener and the permission in fields that the result callback
 * reads later, so only the latest request's listener receives an answer. A denial either ends at
 * onPermissionRefused or also triggers the guide dialog, depending on whether the system still
 * allows a rationale.
 */
package com.sohu.framework.permission.launcher.common

import android.util.Log

import androidx.activity.ComponentActivity

import com.sohu.framework.permission.OnPermissionListener
import com.sohu.framework.permission.PermissionCompat
import com.sohu.framework.permission.launcher.BasePermission
import com.sohu.framework.utils.SohuLogUtils

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

class MediaPermission4Common(activity: ComponentActivity): BasePermission(activity) {

    /**
     * lateinit: it is read only by the result callback, which fires after requestPermission has
     * set it.
     */
    private lateinit var mListener: OnPermissionListener
    private var mPermission: String = ""
    /**
     * 注册权限
     * 申请权限 添加回调
     */
    private val requestPermission4Common: ActivityResultLauncher<String> = activity.registerForActivityResult(ActivityResultContracts.RequestPermission(),
        object : ActivityResultCallback<Boolean> {
            // Registered during property initialization, that is, at construction.
            // ComponentActivity requires this before the activity reaches STARTED.
            override fun onActivityResult(result: Boolean) {
                val isGranted4Storage = result
                SohuLogUtils.d(PermissionCompat.TAG, "isGranted4Storage = $isGranted4Storage")
                // 根据返回的boolean变量，判断权限申请结果
                val context = mActivityRef.get() ?: return
                // Granted is checked first. A denial for which the system still allows a rationale
                // gets only onPermissionRefused. Any other denial also invokes the guide-dialog
                // callback with this permission.
                when {
                    isGranted4Storage ->{
                        SohuLogUtils.d(PermissionCompat.TAG, "onActivityResult() -> switch = isGranted, permission = ${mPermission.toString()}")
                        mListener.onPermissionGranted()
                    }

                    ActivityCompat.shouldShowRequestPermissionRationale(context, mPermission) -> {
                        SohuLogUtils.d(PermissionCompat.TAG,"onActivityResult() -> switch = shouldShowRequestPermissionRationale(), permission = ${mPermission.toString()}")
                        mListener.onPermissionRefused()
                    }
                    else -> {
                        SohuLogUtils.d(PermissionCompat.TAG,"onActivityResult() -> switch = else{}, permission = ${mPermission.toString()}")
                        mListener.onPermissionRefused()
                        showPermissionGuideDialog(mListener, mPermission)
                    }
                }
            }
        },
    )

    /**
     * A collected activity yields false rather than an exception.
     */
    fun checkPermission(permission: String): Boolean {
        mActivityRef.get()?.let {
            return checkPermission(it, permission)
        }
        return false
    }

    fun requestPermission(permission: String, listener: OnPermissionListener) {
        SohuLogUtils.d(PermissionCompat.TAG, "checkPermission() -> permission = $permission")
        mListener = listener
        mPermission = permission
        // Both fields are already updated at this point, but with no activity the method returns
        // and the listener gets no callback at all.
        mActivityRef.get() ?: return
        // Fires on every request before the prompt, not only when the system would recommend a
        // rationale.
        mListener.onShowRationale(arrayOf(permission))
        // A failed launch is only logged, so in that case the listener never receives a result.
        runCatching {
            // 跳转到权限申请页面
            requestPermission4Common.launch(permission)
        }.exceptionOrNull()?.let { throwable ->
            val exceptionMessage = Log.getStackTraceString(throwable)
            SohuLogUtils.e(PermissionCompat.TAG, exceptionMessage)
        }
    }
}
