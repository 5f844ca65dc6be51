/*
 * Fetches one page of a circle's paid-top audit list and converts each response into a DataList
 * for the feed-list binder. loadData sends a signed request built from the page score, circle id
 * and tab, and delivers the result into the LiveData given to the constructor. convertData then
 * styles each entry's feed text and copies the list and page info across.
 */
package hy.sohu.com.app.circle.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.bean.PayTopFeedBean
import hy.sohu.com.app.circle.bean.PayTopRequest
import hy.sohu.com.app.circle.bean.PayTopResponse
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.util.ResponseHelper
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.emojitextview.EmojiUtils

class PayTopListGetter(
        var circleId: String,
        livdata: MutableLiveData<BaseResponse<PayTopResponse>>,
        var lifeOwner: LifecycleOwner,
        var tab: Int) :
        DataGetBinder<BaseResponse<PayTopResponse>, PayTopFeedBean>(livdata, lifeOwner) {

    override fun deleteData(position: Int, data: PayTopFeedBean) {
    }

    override fun loadData(lastData: PayTopFeedBean?, pageInfoBean: PageInfoBean) {
        val request = PayTopRequest()
        request.score = pageInfoBean.score
        request.circle_id = circleId
        // Tab 0 requests type 1; any other tab value, such as 1 or 2, requests type 2, for every
        // page this getter loads.
        request.type = if (tab == 0) 1 else 2
        val re = CommonRepository<BaseResponse<PayTopResponse>>()
        re.fromObservable(NetManager.getCircleApi().getPaidTopAuditList(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribeToLiveData(getLiveData(), {
                    // A list with at least one entry returns null, while missing data, a missing
                    // list or an empty list all return DataResult.success with an empty string.
                    if (it.data?.list != null && it.data?.list!!.isNotEmpty()) {
                        //有数据，不做额外处理
                        null
                    } else {
                        //列表为空时返回空数据结果
                        DataResult.success("")
                    }
                })
    }

    override fun convertData(response: BaseResponse<PayTopResponse>): BaseResponse<DataList<PayTopFeedBean>> {
        val result = BaseResponse<DataList<PayTopFeedBean>>()
        val dataList = DataList<PayTopFeedBean>()
        // When data or its list is null, feedList stays unset and only page info, if present, is
        // copied.
        response.data?.list?.let { list ->
            //进行高亮的数据处理
            list.forEach { payTopFeedBean ->
                payTopFeedBean.feed?.let { feedBean ->
                    ResponseHelper.buildContentSpannable(
                            feedBean.content,
                            feedBean.at, feedBean.anchorIndices)?.let {
                        // contentSb is set only when buildContentSpannable returns non-null;
                        // entries without a feed pass through unchanged, and the emoji sizes are
                        // 20dp and 1.5dp converted to pixels.
                        feedBean.contentSb =
                                EmojiUtils.buildEmojiSpannable(
                                        HyApp.getContext(),
                                        it,
                                        DensityUtils.dpToPx(HyApp.getContext(), 20f),
                                        DensityUtils.dpToPx(HyApp.getContext(), 1.5f)
                                )
                    }
                }

            }
            dataList.feedList = list
        }
        response.data?.pageInfo?.let {
            dataList.pageInfo = it
        }
        result.data = dataList
        // fillResponse gets both responses after result.data is assigned, so the converted list is
        // already in place.
        fillResponse(response, result)
        return result
    }


}
