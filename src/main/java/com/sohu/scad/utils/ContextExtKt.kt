/*
 * Internal helpers for executor submission wrapped in CaughtRunnable, typed system-service lookup,
 * full-screen system UI, permission checks and a GradientDrawable background builder. With the
 * executor helpers, an exception thrown by a task is discarded instead of reaching the worker
 * thread.
 */
@file:JvmName("ContextExtKt")

package com.sohu.scad.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.sohu.framework.loggroupuploader.Log
import java.util.concurrent.ExecutorService

@Suppress("AcceleratedWrite")
internal fun ExecutorService.executeCaughtRunnable(runnable: Runnable) {
    this.execute(object : CaughtRunnable() {
        override fun caughtRun() {
            runnable.run()
        }
    })
}

@Suppress("AcceleratedWrite")
internal fun TaskExecutor.executeCaughtRunnable(runnable: Runnable) {
    this.execute(object : CaughtRunnable() {
        override fun caughtRun() {
            runnable.run()
        }
    })
}

internal inline fun <reified T> Context.getSystemService(): T {
    // The reified T supplies the class. If ContextCompat finds no service and T is non-null, the
    // cast throws.
    return ContextCompat.getSystemService(this, T::class.java) as T
}

internal fun Activity.hideSystemUI() {
    try {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val decorView = window.decorView
        // ORing keeps the existing visibility bits. IMMERSIVE_STICKY lets a swipe show the bars
        // for a moment without clearing HIDE_NAVIGATION.
        decorView.systemUiVisibility = (decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    } catch (exception: Exception)
    {
        Log.e("SystemUI", "Exception in SplashFragment.hideSystemUI")
    }
}

/**
 * 扩展函数判权限处理
 */
internal fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun View?.setViewGradientDrawable(normalRender: (GradientDrawable) -> Unit) {
    val drawable = GradientDrawable()
    // The render lambda runs before the null check, so it is invoked even when the view is null.
    normalRender.invoke(drawable)
    this ?: return
    this.background = drawable
}
