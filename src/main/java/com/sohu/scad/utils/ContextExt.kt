package com.sohu.scad.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import com.sohu.scadsdk.utils.UnConfusion
import kotlin.jvm.JvmStatic

internal class ContextExt : UnConfusion {
    companion object{
        /**
         * Walks the ContextWrapper chain until a LifecycleOwner is found;
         * returns null if there is none.
         */
        @JvmStatic
        fun Context?.getLifecycleOwner(): LifecycleOwner? {
            var currentContext = this
            // A null receiver, or a chain ending in a Context that is not a ContextWrapper,
            // returns null. A Context that is already a LifecycleOwner is returned immediately.
            while (currentContext !is LifecycleOwner) {
                if (currentContext !is ContextWrapper) {
                    return null
                }
                currentContext = currentContext.baseContext
            }
            return currentContext
        }
    }
}
