/*
 * Installs a touch listener that calls onClick at most once per observerTouch call, on the first
 * ACTION_DOWN that the restrictive predicate accepts. Every event goes to the optional onTouch
 * callback before the click check.
 */
package com.sohu.scad.native_.splash.utils

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref.BooleanRef

object ModeClickHelper {

    @JvmOverloads
    fun observerTouch(
        targetView: View,
        onClick: () -> Unit,
        restrictive: (MotionEvent) -> Boolean = { true },
        onTouch: (View.(MotionEvent) -> Unit)? = null,
    ) {
        // This flag is shared by every event of this one listener and is never reset, so later
        // taps do nothing. Calling observerTouch again installs a new listener with a fresh flag.
        val flag = BooleanRef()

        targetView.setOnTouchListener { view, event ->
            dispatchTouch(
                onTouch = onTouch,
                restrictive = restrictive,
                ref = flag,
                onClick = onClick,
                view = view,
                event = event
            )
        }

    }


    private fun dispatchTouch(
        onTouch: (View.(MotionEvent) -> Unit)?,
        restrictive: (MotionEvent) -> Boolean,
        ref: BooleanRef,
        onClick: () -> Unit,
        view: View,
        event: MotionEvent
    ): Boolean {
        // 外部回调
        onTouch?.invoke(view, event)
        // 本地回调
        if (event.action == MotionEvent.ACTION_DOWN
            && restrictive.invoke(event)
            && !ref.element
        ) {
            onClick.invoke()
            // The flag is set after onClick returns, so an exception thrown by onClick leaves it
            // unset.
            ref.element = true
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // never runs.
        return true
    }
}
