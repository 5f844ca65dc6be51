package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.errorcode.ServerErrorCode
import hy.sohu.com.app.cp.bean.Category
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * The list of one category tab of the tag selector: its only page is the category it was made
 * with (the tab's adapter shows the category's tags as its single item); there is no next page.
 */
class TagDataGetter<H>(
    lifecycleOwner: LifecycleOwner,
    liveData: MutableLiveData<H>,
    private val category: Category,
    val position: Int
) : DataGetBinder<H, Category>(liveData, lifecycleOwner) {

    override fun loadData(lastData: Category?, pageInfoBean: PageInfoBean) {
        val response = BaseResponse<Category>()
        response.status = ServerErrorCode.SERVER_SUCCESS
        response.isSuccessful = true
        // Only the first page carries the category.
        response.data = if (lastData == null) category else null
        @Suppress("UNCHECKED_CAST")
        liveData.value = response as H
    }

    override fun convertData(response: H): BaseResponse<*> {
        val result = BaseResponse<DataList<Category>>()
        val source = response as BaseResponse<*>
        fillResponse(source, result)
        result.data = DataList<Category>().apply {
            feedList = (source.data as Category?)?.let { arrayListOf(it) } ?: ArrayList()
            hasMore = false
        }
        return result
    }

    /** The tab's single category row is never removed. */
    override fun deleteData(position: Int, data: Category) = Unit
}
