/*
 * Wraps the system ClipboardManager with null-tolerant helpers for reading, writing and clearing
 * the primary clip and for clip-change listeners. Adding and removing listeners both look the
 * service up through Framework.getContext(), so registration and removal reach the same manager.
 * The lifecycle-bound variant also attaches an observer that unregisters the listener when the
 * owner is destroyed. Lookup failures are logged and turn each operation into a no-op or a default
 * value.
 */
package com.sohu.framework.systemservice

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.framework.Framework
import com.sohu.framework.loggroupuploader.Log
import java.lang.ref.WeakReference

/**
 * 用户剪贴板操作
 */
object ClipboardManagerCompat {

    private const val TAG = "ClipboardManagerCompat"

    /**
     * A failed lookup or cast is logged and returns null instead of throwing.
     */
    fun getClipboardManager(context: Context?):ClipboardManager? {
        if (context == null) return null
        return try {
          context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun addListener(lifecycleOwner: LifecycleOwner?, listener: ClipboardManager.OnPrimaryClipChangedListener?) {
        if (lifecycleOwner == null||listener==null) return
        getClipboardManager(Framework.getContext())?.apply {
            addPrimaryClipChangedListener(listener)
            // The observer holds this object and the listener only weakly, so it does not keep the
            // listener alive; the listener is unregistered when the owner reaches ON_DESTROY.
            lifecycleOwner.lifecycle.addObserver(ClipboardLifecycleObserver(this@ClipboardManagerCompat, listener))
        }
    }

    /**
     * If either weak reference has been cleared by destroy time, onDestroy does nothing.
     */
    class ClipboardLifecycleObserver(
        engine: ClipboardManagerCompat,
        listener: ClipboardManager.OnPrimaryClipChangedListener
    ) :
        LifecycleObserver {

        var mEngineRef:WeakReference<ClipboardManagerCompat>?=WeakReference(engine)

        var mListenerRef: WeakReference<ClipboardManager.OnPrimaryClipChangedListener>? =
            WeakReference(listener)

        /**
         * Runs when the owner is destroyed and removes the listener through removeListener, which
         * uses the same application context as registration.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onDestroy() {
           mEngineRef?.get()?.apply {
               mListenerRef?.get()?.let {
                   removeListener(it)
               }
           }
        }
    }
    /**
     * Registers without any lifecycle binding, so the caller must call removeListener itself.
     */
    fun addListener(listener: ClipboardManager.OnPrimaryClipChangedListener?) {
        if (listener==null) return
        getClipboardManager(Framework.getContext())?.apply {
            addPrimaryClipChangedListener(listener)
        }
    }

    fun clearPrimaryClip(context: Context?) {
        if (context == null) return
        getClipboardManager(context)?.apply {
            clearPrimaryClip()
        }

    }

    /**
     * Returns only the text of the first clip item; a null context, no manager, no clip, zero
     * items or an item without text all yield "".
     */
    fun getClipboardData(context: Context?): String? {
        if (context == null) return ""
        return getClipboardManager(context)?.run {
            primaryClip?.run {
                if (itemCount > 0) getItemAt(0).text?.toString() ?: ""
                else
                    ""
            }
        } ?: ""
    }

    fun hasPrimaryClip(context: Context?): Boolean {
        if (context == null) return false
        return getClipboardManager(context)?.hasPrimaryClip()?:false
    }

    fun removeListener(listener: ClipboardManager.OnPrimaryClipChangedListener?) {
        if (listener==null) return
        getClipboardManager(Framework.getContext())?.apply {
            removePrimaryClipChangedListener(listener)
        }

    }

    /**
     * The clip is created with a null label; a null string leaves the existing clip untouched.
     */
    fun setClipboardData(context: Context?, string: String?) {
        if (context == null || string == null) return
        val clipboardManager = getClipboardManager(context)
        val newPlainText = ClipData.newPlainText(null, string)
        clipboardManager?.apply {
            setPrimaryClip(newPlainText)
        }

    }
}
