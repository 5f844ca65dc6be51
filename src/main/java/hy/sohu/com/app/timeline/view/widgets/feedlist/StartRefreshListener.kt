package hy.sohu.com.app.timeline.view.widgets.feedlist

/**
 *Features:开始refresh
 */
interface StartRefreshListener {
    /*
     * 刷新开始前
     */
    fun onStartRefresh()
}
