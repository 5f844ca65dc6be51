package hy.sohu.com.app.timeline.view.widgets.feedlist

/**
 *Features: Loading提示接口
 */
interface LoadingListener {
    /*
    * loading页面是否显示操作提示，在refresh/loadmore均无数据情况下显示
    */
    fun showOperateLoading() = false

    /*
    *显示页面loading，这种类型，会将list隐藏
    */
    fun showPageLoading() = false

    /*
     * 隐藏操作/页面流程
     */
    fun dismissLoading() = false
}
