package hy.sohu.com.app.timeline.view.widgets.feedlist

import hy.sohu.com.app.common.net.BaseResponse

/**
 *Features: list数据加载接口
 */
interface LoadDataListener<T> {
    /**
     * 成功加载刷新数据响应
     * 在此处可判断下数据有效性，若无效，则掉loadingError()
     * finish refresh和响应refresh和loadmore事件时该事件会后调用
     */
    fun onRefreshSuccess(response: BaseResponse<DataList<T>>)

    /**
     * 接收刷新数据
     * finish refresh之前
     */
    fun receiveRefreshData(response: BaseResponse<DataList<T>>)

    /**
     * 接收加载数据
     * 响应loadmore事件时调用
     */
    fun receiveLoadMoreData(response: BaseResponse<DataList<T>>)

}
