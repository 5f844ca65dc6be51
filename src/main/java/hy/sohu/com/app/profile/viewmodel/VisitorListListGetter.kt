/*
 * Turns visitor-list responses into the generic paged list form used by the feed list binder, and
 * requests further pages through the repository. loadData hands the shared liveData to the
 * repository call, and convertData maps a visitor response into a DataList, clearing hasMore when
 * a page is short.
 */
package hy.sohu.com.app.profile.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.VisitorListBean
import hy.sohu.com.app.profile.bean.VisitorRequest
import unnamed.VisitorRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.user.bean.UserDataBean

import java.util.Collections

class VisitorListListGetter(
    liveData: MutableLiveData<BaseResponse<VisitorListBean>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<VisitorListBean>, UserDataBean>(liveData, lifeOwner) {

    override fun convertData(response: BaseResponse<VisitorListBean>): BaseResponse<DataList<UserDataBean>> {
        val result = BaseResponse<DataList<UserDataBean>>()
        result.data = DataList<UserDataBean>()
        // A missing page info falls back to a new PageInfoBean, so later paging reads a non-null
        // value.
        result.data?.pageInfo = response.data?.pageInfo ?: PageInfoBean()
        result.data?.fromNet = true
        // A null visitor list becomes empty, so the size check sees 0 and clears hasMore.
        result.data?.feedList = response.data?.visitorList ?: Collections.emptyList()
        // Example: 19 visitors clears hasMore, while 20 leaves it as the new DataList set it.
        if (result.data!!.feedList!!.size < 20)  //这里写死20
        {
            //无下一页
            result.data!!.hasMore = false
        }
        fillResponse(response, result)
        return result
    }

    override fun loadData(bean: UserDataBean?, pageInfoBean: PageInfoBean) {
        // The next page is picked only by the score from pageInfoBean; the bean argument is not
        // used.
        VisitorRepository().processDataForResponse(
            VisitorRequest().apply { score = pageInfoBean.score },
            liveData
        )
    }

    override fun deleteData(position: Int, data: UserDataBean) {
    }
}
