/*
 * Click listener that drops clicks arriving within an interval of the last accepted click and
 * hands the rest to onHandleClick. The default interval is 1000 ms. Dropped clicks do not move
 * mLastClickTime, so the window is always measured from the last accepted click.
 */
package com.sohu.scad.utils

import android.view.View

import com.sohu.scadsdk.utils.UnConfusion

abstract class AdFastClickListener : View.OnClickListener, UnConfusion {

    private var mLastClickTime: Long = 0
    private var mFastClickInterval: Long = 0

    init {
        mFastClickInterval = 1000
    }

    constructor() {}
    constructor(fastClickInterval: Int) {
        mFastClickInterval = fastClickInterval.toLong()
    }

    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        if (mLastClickTime != 0L) {
            val elapsed = time - mLastClickTime
            // A zero or negative elapsed time, as after the clock jumps back, is not treated as
            // fast; with the default, a click 400 ms later is dropped.
            if (0L < elapsed && elapsed < mFastClickInterval) {
                return
            }
        }
        mLastClickTime = time
        onHandleClick(v)
    }

    abstract fun onHandleClick(v: View)
}
