/*
 * Turns AppBarLayout offset callbacks into three states and reports them through onStateChanged.
 * Fully expanded and fully collapsed are reported once on entry, with offsets 0 and 1. The
 * in-between state reports the scrolled fraction, but only when the previous callback was also in
 * between.
 */
package hy.sohu.com.app.common.widget

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> {
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED, 0f)
                }
                State.EXPANDED
            }
            // Offsets run from 0 down to minus the scroll range, so a range of 300 with offset
            // -300 (or beyond) counts as collapsed.
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED, 1f)
                }
                State.COLLAPSED
            }
            else -> {
                // Example: offset -150 with a range of 300 gives 0.5. The first callback after
                // leaving either end is not reported, because currentState still holds that end
                // state.
                if (currentState == State.IDLE) {
                    // 当前处于滑动状态，计算出当前滑动状态的比例，回调给子类，以更改不同的布局样式
                    val percent = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                    onStateChanged(appBarLayout, State.IDLE, percent)
                }
                State.IDLE
            }
        }

        // This is assigned only after the callbacks, so the checks above always compare against
        // the state from the previous callback.
        currentState = state
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: Int?, offset: Float)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class State {
        companion object {
            const val EXPANDED = 0  //展开状态
            const val COLLAPSED = 1  //折叠状态
            const val IDLE = 2  //中间状态
        }
    }
}
