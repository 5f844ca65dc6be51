/*
 * Extension helpers that report whether an activity is finishing or destroyed, and walk a
 * context's wrapper chain to find a lifecycle owner or view-model store owner.
 */
package hy.sohu.com.comm_lib.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

fun Activity.isFinishOrDestory():Boolean{
   return isFinishing or isDestroyed
}

fun Context.scanForLifecycleOwner(): LifecycleOwner? {
    // Recurses through each wrapper's baseContext and returns null once a non-wrapper context
    // matches neither case.
    return when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> this.baseContext.scanForLifecycleOwner()
        else -> null
    }
}

fun Context.scanForViewModelStoreOwner(): ViewModelStoreOwner? {
    return when (this) {
        is ViewModelStoreOwner -> this
        is ContextWrapper -> this.baseContext.scanForViewModelStoreOwner()
        else -> null
    }
}
