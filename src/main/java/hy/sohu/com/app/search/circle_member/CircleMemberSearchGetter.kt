/*
 * Searches the members of one circle by keyword and turns the server's grouped reply into one flat
 * list for the shared search machinery. loadData sends the keyword as the query and also,
 * URL-encoded, in a "request-code" header. The server echoes that value back, and intercept
 * compares the decoded echo with the current keyword so that replies to older keywords are
 * dropped. convertData then merges owners, admins and members in that order and tags each with its
 * type. It also stores the page score that the next page request sends back, writes group counts
 * into static adapter fields and posts a CircleMemberClickEvent.
 */
package hy.sohu.com.app.search.circle_member

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.search.circle_content.event.CircleMemberClickEvent
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

import java.net.URLDecoder
import java.net.URLEncoder

class CircleMemberSearchGetter(
    liveData: MutableLiveData<BaseResponse<CircleMemberSearchBean>>,
    lifeOwner: LifecycleOwner,
    var circleId: String
) : SearchDataGetter<BaseResponse<CircleMemberSearchBean>, UserDataBean>(liveData, lifeOwner) {
    companion object {
        val DEFAULT_SCORE = 0.0
    }
    val TAG = CircleMemberSearchGetter::class.java.simpleName
    /**
     * Paging cursor taken from pageInfo in convertData and sent back by loadData for follow-up
     * pages.
     */
    var score: Double = DEFAULT_SCORE

    override fun convertData(response: BaseResponse<CircleMemberSearchBean>?): BaseResponse<DataList<UserDataBean>> {
        val newResponse = BaseResponse<DataList<UserDataBean>>()
        // When data is null, the returned response carries no data, but the status fields below
        // are still copied.
        val dataResult = response?.data?.let { response.data }
        if (dataResult != null) {
            val dataResultData: DataList<UserDataBean> = DataList<UserDataBean>()
            val alluser = arrayListOf<UserDataBean>()
            // These counts are static, so they are shared across instances, and a null group
            // leaves the count from the previous reply in place.
            dataResult?.masterList?.let {
                for (i in it) {
                    i.circleMemberType = CircleMemberActivity.ITEM_CIRCLE_OWNER
                }
                alluser.addAll(it)
                CircleMemberSearchAdapter.MASTER_MEMBER_COUNT = it.size
            }

            dataResultData.tips = dataResult?.tips ?: arrayListOf()

            dataResult?.adminList?.let {
                for (i in it) {
                    i.circleMemberType = CircleMemberActivity.ITEM_CIRCLE_ADMIN
                }
                alluser.addAll(it)
                CircleMemberSearchAdapter.ADMIN_MEMBER_COUNT = it.size
            }
            // Members are appended last, and no count is recorded for them.
            dataResult?.memberList?.let {
                for (i in it) {
                    i.circleMemberType = CircleMemberActivity.ITEM_CIRCLE_MEMBER
                }
                alluser.addAll(it)

            }
            dataResultData.feedList = alluser
            // Without pageInfo, hasMore and score keep whatever values they had before.
            dataResult?.pageInfo?.let {
                dataResultData.hasMore = it.hasMore
                score = it.score
            }
            newResponse.data = dataResultData
            val dataSize = dataResultData?.feedList?.size
            if (dataSize ?: 0 > 0) {
                // The event carries whether any user was returned and whether the score is exactly
                // 1.0.
                LiveDataBus.post(CircleMemberClickEvent(true, score == 1.0))
            } else {
                LiveDataBus.post(CircleMemberClickEvent(false, score == 1.0))
            }
        }
        // Status, message, success flag, error and description are copied even when the reply had
        // no data.
        response?.let {
            newResponse.status = response.status
            newResponse.message = response.message
            newResponse.isSuccessful = response.isSuccessful
            newResponse.responseThrowable = response.responseThrowable
            newResponse.desc = response.desc
        }
        return newResponse
    }

    override fun deleteData(index: Int, data: UserDataBean?) {
    }

    /**
     * Returns true to discard a reply whose decoded echo differs from the current keyword, for
     * example a reply for "ab" that arrives after the keyword became "abc". A reply with no
     * request code is kept.
     */
    override fun intercept(response: BaseResponse<CircleMemberSearchBean>?): Boolean {
        val responseCode = response?.data?.requestCode
        responseCode?.let {
            val requestCode = URLDecoder.decode(it, "UTF-8")
            if (requestCode != keyWord) {
                Logger2.d("kami", "intercept" + keyWord + ":" + it)
                return true
            }
        }
        return false
    }

    override fun loadData(bean: UserDataBean?, pageInfoBean: PageInfoBean) {
        val searchRequestBean = CircleMemberSearchRequest()
        searchRequestBean.circle_id = circleId
        searchRequestBean.query = keyWord
        // A null bean means a first-page request, so the cursor starts at DEFAULT_SCORE (0.0)
        // whatever the stored score is.
        if (bean == null) {
            searchRequestBean.score = DEFAULT_SCORE
        } else {
            searchRequestBean.score = score
        }
        val baseHeader = BaseRequest.getBaseHeader()
        // The keyword is encoded for the header, and intercept decodes the echo before comparing
        // it.
        baseHeader["request-code"] = URLEncoder.encode(keyWord, "UTF-8")
        CommonRepository<CircleMemberSearchBean>()
            .fromObservable(NetManager.getSearchApi().getCircleMemberSearchResult(
                baseHeader, searchRequestBean.makeSignMap()))
            .subscribeWithCallbacks(getLiveData(), { it1 ->
                it1?.let {
                    // The three groups are flattened here only to test for emptiness.
                    // DataResult.error is returned when every group is absent or empty, and null
                    // is returned otherwise, including when data itself is null.
                    val dataResult = it.data?.let { it.data }
                    dataResult?.let {
                        val responseList = arrayListOf<UserDataBean>()
                        dataResult.masterList?.let {
                            responseList.addAll(it)
                        }
                        dataResult.adminList?.let {
                            responseList.addAll(it)
                        }
                        dataResult.memberList?.let {
                            responseList.addAll(it)
                        }
                        if (responseList.isEmpty()) {
                            // 列表为空
                            return@subscribeWithCallbacks DataResult.error("data empty")
                        }
                    }
                    null
                }
            }, null, null)
    }

}
