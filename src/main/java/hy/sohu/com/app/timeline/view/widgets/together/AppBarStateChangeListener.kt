/*
 * Turns the vertical offsets that an AppBarLayout reports into three coarse states, and calls the
 * subclass's onStateChanged only when the state differs from the last one seen.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import com.google.android.material.appbar.AppBarLayout

/**
 * CollapsingToolbarLayout 状态监听器
 */

abstract class AppBarStateChangeListener: AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so a first offset inside the scroll range fires no callback, while a first
     * offset of 0 reports EXPANDED.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 when the bar is fully expanded and grows negative as it collapses. For
        // example, with totalScrollRange 300, an offset of -300 reports COLLAPSED and -150 reports
        // IDLE.
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            currentState = State.EXPANDED
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            currentState = State.COLLAPSED
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE)
            }
            currentState = State.IDLE
        }
    }

    /**
     * Called when the [AppBarLayout] state change
     * @param state                  AppBarState
     */
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)


    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

}
