package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse

/**
 *Features:data provider同步使用
 */
interface ListDataGetter<T> {
    /*
     * 加载数据
     */
    fun loadData(data: MutableLiveData<BaseResponse<DataList<T>>>, lastData: T?, pageInfoBean: PageInfoBean)

    /*
     * 删除
     */
    fun deleteData(position: Int, data: T)

}
