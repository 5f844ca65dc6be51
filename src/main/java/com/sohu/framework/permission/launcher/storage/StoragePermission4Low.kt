/*
 * Requests WRITE_EXTERNAL_STORAGE through an activity-result launcher that is registered when the
 * object is built, and maps the result onto listener callbacks. A request stores the listener,
 * announces the rationale, then launches. The result callback later reads that stored field, so
 * the listener from the most recent request receives the outcome. Since registerForActivityResult
 * runs during construction, the object must be created before its activity reaches STARTED.
 */
package com.sohu.framework.permission.launcher.storage

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.sohu.framework.permission.OnPermissionListener
import com.sohu.framework.permission.launcher.BasePermission
import com.sohu.framework.utils.SohuLogUtils

class StoragePermission4Low(activity:ComponentActivity):BasePermission(activity),IStoragePermission {

    private var mListener: OnPermissionListener? = null

    /**
     *   存储权限申请
     */
    private val requestPermission4Storage= activity.registerForActivityResult(ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        SohuLogUtils.d("PermissionCompat","isGranted4Storage = $isGranted")
        // If the activity is gone when the result arrives, no listener callback fires at all.
        val mActivity = mActivityRef.get()?:return@registerForActivityResult
        when {
            // 权限 granted
            isGranted -> {
                mListener?.onPermissionGranted()
            }
           //权限refused但是没有不在询问
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") -> {
                SohuLogUtils.d("PermissionCompat","onActivityResult() -> switch = shouldShowRequestPermissionRationale()")
                mListener?.onPermissionRefused()
            }
            //不再询问
            else -> {
                SohuLogUtils.d("PermissionCompat","onActivityResult() -> switch = else{}")
                mListener?.onPermissionRefused()
                mListener?.onShowGuideDialog(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            }
        }

    }


    override fun checkPermission4Storage():Boolean {
      return mActivityRef.get()?.let {
          checkPermission(it, "android.permission.WRITE_EXTERNAL_STORAGE")
      }?:false
    }

    override fun requestStorageWritePermission(listener:OnPermissionListener) {
        mListener=listener
        mActivityRef.get()?.let {
            // onShowRationale is called before every launch, not only after an earlier denial.
            mListener?.onShowRationale(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            runCatching {
                requestPermission4Storage.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            }.onFailure {
               val stackTraceString=Log.getStackTraceString(it)
               SohuLogUtils.e("PermissionCompat",stackTraceString)
            }
        }
    }
}
