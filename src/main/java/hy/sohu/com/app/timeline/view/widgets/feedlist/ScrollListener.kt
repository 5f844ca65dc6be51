/*
 * Callback that gets firstPosition when the list's scrolling becomes idle.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

interface ScrollListener {
    fun onScrollIdle(firstPosition: Int)
}
