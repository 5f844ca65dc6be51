/*
 * Null-tolerant helpers around the soft-keyboard InputMethodManager. Each call looks up the
 * service from the given context, logs a failed lookup and gives up. A null argument makes a call
 * do nothing or return false. Show and hide always pass flags of 0, and the no-flag toggle picks
 * show or hide based on whether the input method is active.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.os.ResultReceiver
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.sohu.framework.loggroupuploader.Log

/***
 *  软键盘
 */
object InputMethodManagerCompat {

    private const val TAG = "InputMethodManagerCompat"

    fun getInputMethodManager(context: Context?):InputMethodManager?{
        if (context==null) return null
        return try {
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }catch (e:Exception){
            Log.e("VolumeUtils",Log.getStackTraceString(e))
            null
        }
    }

    fun hideSoftInputFromWindow( context: Context?,view: View?) {
        if (context == null||view==null) return
        val iMM = getInputMethodManager(context)
        iMM?.apply {
            // The view's window token identifies which window's keyboard should be hidden.
            hideSoftInputFromWindow(view.windowToken, 0)
        }


    }
    fun isActive(context: Context?, view: View?):Boolean {
        if (context==null||view==null) return false
        return getInputMethodManager(context)?.isActive(view)?:false
    }

    /**
     * There is no explicit null check here, because getInputMethodManager already returns null for
     * a null context, which yields false.
     */
    fun isActive(context: Context?):Boolean {
        return getInputMethodManager(context)?.isActive?:false
    }

    /**
     * The ResultReceiver lets the caller learn whether the keyboard actually changed; a null
     * receiver makes this overload do nothing rather than fall back to the plain show.
     */
    fun showSoftInput(context: Context?,view: View?, resultReceiver: ResultReceiver?) {
        if (context==null||view==null||resultReceiver==null) return
        val inputMethodManager = getInputMethodManager(context)
        inputMethodManager?.apply {
            showSoftInput(view, 0, resultReceiver)
        }

    }
    fun showSoftInput(context: Context?,view: View?) {
        if (context==null||view==null) return
        val inputMethodManager = getInputMethodManager(context)
        inputMethodManager?.apply {
            showSoftInput(view, 0)
        }

    }
    fun toggleSoftInput( context: Context?) {
        if (context==null) return
        val iMM = getInputMethodManager(context)
        iMM?.apply {
            // When the input method is active, the keyboard is toggled with SHOW_IMPLICIT;
            // otherwise it is toggled with HIDE_IMPLICIT_ONLY as the hide flag.
            if (isActive) toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0) else toggleSoftInput(
                0, InputMethodManager.HIDE_IMPLICIT_ONLY
            )
        }


    }

    fun  toggleSoftInput( context: Context?,showFlags: Int?, hideFlags:Int?) {
        // A null for either flag skips the call; otherwise the flags are passed straight to the
        // system toggle.
        if (context==null||showFlags==null||hideFlags==null) return
        getInputMethodManager(context)?.apply {
            toggleSoftInput(showFlags, hideFlags)
        }

    }
}
