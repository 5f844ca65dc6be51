/*
 * Loads circle search results and converts them into CircleSearchContentListWrapper responses for
 * the repository callback. getNetData branches on position: 0 runs the combined search, and any
 * other value runs a feed-only search. The combined path falls back to feed-only after the first
 * page. The combined path zips the feed and member APIs, puts one merged member block ahead of the
 * feed items, sums their totals and merges their tips. Both paths post a CircleMemberClickEvent
 * from inside the mapping step and then report through ResponseHandler.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.common.base.repository.DataResult


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.annotation.SuppressLint
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.circle_content.event.CircleMemberClickEvent
import hy.sohu.com.app.search.common.bean.CircleMemberSearchBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import hy.sohu.com.app.common.net.NetManager
import unnamed.CircleSearchQuery
import unnamed.RequestSignUtil
import unnamed.RxSchedulers

/**
* @des 用于启动圈子搜索的仓库
 */
class CircleSearchContentWrapperRepository(var position: Int = 0) :
    BaseRepository<CircleSearchContentRequest, BaseResponse<CircleSearchContentListWrapper>>() {
    /**
     * This object is reused across calls: processAllSearch overwrites its circle id, query and
     * score before each member search, so overlapping searches on one instance share it.
     */
    val requestMember = CircleSearchQuery()

    override fun getStrategy(): DataStrategy = DataStrategy.NET_GET_ONLY

    @SuppressLint("CheckResult")
    override fun getNetData(param: CircleSearchContentRequest?, callBack: RepoCallback<BaseResponse<CircleSearchContentListWrapper>>?) {
        super.getNetData(param, callBack)
        param?.let {
            if (position == 0) {
                // search_type is cleared before the combined search, which also makes
                // buildSearchFeedData set every feed bean's position to 0.
                param.search_type = null
                processAllSearch(it, param, callBack)

            } else {
                processFeedSearch(it, param, callBack)
            }
        }
    }

    /**
     * 处理Feed搜索
     */
    @SuppressLint("CheckResult")
    private fun processFeedSearch(
        request: CircleSearchContentRequest,
        param: CircleSearchContentRequest,
        callBack: RepoCallback<BaseResponse<CircleSearchContentListWrapper>>?
    ): Disposable {
        val pair = RequestSignUtil.buildSignedParams(param)
        val signGetParamsBody = pair.first as MutableMap<String, String>
        val signInfoBody = pair.second as MutableMap<String, String>
        signGetParamsBody["request-code"] = URLEncoder.encode(param.query, "UTF-8")

        // The response is converted inside map, so publishEvent posts its LiveDataBus event while
        // mapping, before the subscriber's callback runs.
        return NetManager.getSearchApi().searchCircleFeed(
            signGetParamsBody, signInfoBody
        ).map(object :
            Function<BaseResponse<CircleSearchContentListBean>, BaseResponse<CircleSearchContentListWrapper>> {
            override fun apply(searchContentListBean: BaseResponse<CircleSearchContentListBean>): BaseResponse<CircleSearchContentListWrapper> {
                val resultListWrapper = BaseResponse<CircleSearchContentListWrapper>()
                // A response that fails isStatusOk yields a wrapper with no data and the default
                // status, and that wrapper is passed on to ResponseHandler unchanged.
                if (searchContentListBean.isStatusOk) {
                    val resultDataList = CircleSearchContentListWrapper()
                    if (searchContentListBean.data != null) {
                        buildSearchFeedData(
                            searchContentListBean,
                            resultDataList.circleSearchContentList,
                            param.search_type
                        )
                    }
                    // Status is copied only when it is 100000. The isStatusOk200 check runs
                    // second, so it sets 200 whenever it passes.
                    if (searchContentListBean.status == 100000) {
                        resultListWrapper.status = searchContentListBean.status
                    }
                    if (searchContentListBean.isStatusOk200) resultListWrapper.status = 200
                    resultListWrapper.isSuccessful = searchContentListBean.isSuccessful

                    // Server tips replace the wrapper's list only when present; a null tips list
                    // leaves the list as the wrapper created it.
                    searchContentListBean.data!!.tips?.let {
                        resultDataList.tips.clear()
                        resultDataList.tips.addAll(it)
                    }
                    publishEvent(resultDataList, param)
                    //修改分⻚和总数
                    resultDataList.pageInfo = PageInfoBean()
                    // When page info is missing, hasMore becomes false and pageIndex becomes 1, so
                    // such a response reports no further pages. Unlike the combined path, this
                    // path never sets totalCount.
                    resultDataList.pageInfo?.hasMore =
                        searchContentListBean.data?.pageInfo?.hasMore ?: false
                    resultDataList.pageInfo?.pageIndex =
                        searchContentListBean.data?.pageInfo?.pageIndex ?: 1
                    resultDataList.requestCode = searchContentListBean.data!!.requestCode
                    resultListWrapper.data = resultDataList
                }
                return resultListWrapper
            }
        }).compose(
            RxSchedulers.applySchedulers()
        ).subscribe({ response ->
            val hasFeedList = !response.data?.circleSearchContentList.isNullOrEmpty()
            ResponseHandler.processResponseWithListener(
                response,
                callBack,
                {
                    if (!hasFeedList) DataResult.empty() else null
                })
        }, { t ->
            ResponseHandler.throwableToResponseWithListener(
                t,
                callBack
            )
        })
    }

    fun publishEvent(
        resultListWrapper: CircleSearchContentListWrapper,
        param: CircleSearchContentRequest
    ) {
        // The size includes the member block added on the combined path, so page 1 with members
        // but no feeds still posts true.
        val size = resultListWrapper.circleSearchContentList.size
        //小于1才不展示
        if (size > 0) {
            // The second flag is true only when page_index is exactly 1.
            LiveDataBus.post(CircleMemberClickEvent(true, param.page_index == 1))
        } else {
            LiveDataBus.post(CircleMemberClickEvent(false, param.page_index == 1))
        }
    }

    @SuppressLint("CheckResult")
    //处理大类下全部里面的查询
    private fun processAllSearch(
        request: CircleSearchContentRequest,
        param: CircleSearchContentRequest,
        callBack: RepoCallback<BaseResponse<CircleSearchContentListWrapper>>?
    ): Disposable? {
        // Later pages need no members, so page_index 2 or higher goes straight to the feed-only
        // request, while pages 0 and 1 make both calls.
        if (param.page_index > 1) {
            return processFeedSearch(request, param, callBack)
        }
        // Copies the circle id and query into the shared requestMember and resets its score to 0.0
        // before it is signed below.
        requestMember.setCircle_id(request.circle_id)
        requestMember.query = request.query
        requestMember.setScore(0.0)

        var pair =
            RequestSignUtil.buildSignedParams(param)
        var signGetParamsBody = pair.first as MutableMap<String, String>
        var signInfoBody = pair.second as MutableMap<String, String>
        signGetParamsBody["request-code"] = URLEncoder.encode(param.query, "UTF-8")


        // pair is reused for the member request. The feed maps were already taken out of it above,
        // so overwriting it does not change them.
        pair =
            RequestSignUtil.buildSignedParams(requestMember)
        //先把两个接口的签名设置好
        val memberSignGetParamsBody = pair.first as MutableMap<String, Any>
        val memberSignInfoBody = pair.second as MutableMap<String, Any>
        memberSignGetParamsBody["request-code"] = URLEncoder.encode(requestMember.query, "UTF-8")

        // zip emits only after both requests have returned and pairs their results. An error from
        // either call goes to the throwable branch, and no partial result is delivered.
        return Observable.zip(
            NetManager.getSearchApi().searchCircleFeed(
                signGetParamsBody, signInfoBody
            ), NetManager.getSearchApi()
                .getCircleMemberSearchResult(memberSignGetParamsBody, memberSignInfoBody), object :
                BiFunction<BaseResponse<CircleSearchContentListBean>, BaseResponse<CircleMemberSearchBean>, BaseResponse<CircleSearchContentListWrapper>> {
                @Throws(UnsupportedEncodingException::class)
                override fun apply(
                    searchContentListBean: BaseResponse<CircleSearchContentListBean>,
                    memberSearchBean: BaseResponse<CircleMemberSearchBean>
                ): BaseResponse<CircleSearchContentListWrapper> {
                    val resultListWrapper = BaseResponse<CircleSearchContentListWrapper>()
                    val resultDataList = CircleSearchContentListWrapper()
                    // Both responses must pass isStatusOk; otherwise the wrapper carries no data
                    // and the default status.
                    if (searchContentListBean.isStatusOk and memberSearchBean.isStatusOk) {
                        // page_index 0 also reaches this point but adds no member block, even
                        // though the member request was still sent.
                        if (param.page_index == 1) { //第一页才需要加载成员
                            //筛选搜索成员数据
                            buildSearchCircleMemberData(
                                memberSearchBean,
                                resultDataList.circleSearchContentList
                            )
                        }
                        if (searchContentListBean.data != null) {
                            //筛选搜索feed数据
                            buildSearchFeedData(
                                searchContentListBean,
                                resultDataList.circleSearchContentList,
                                param.search_type
                            )
                        }

                        // Status becomes 100000 only when both responses report it, and 200 only
                        // when both pass isStatusOk200; any mixed result keeps the default.
                        if (memberSearchBean.status == 100000 && searchContentListBean.status == 100000) {
                            resultListWrapper.status = memberSearchBean.status
                        }
                        if (memberSearchBean.isStatusOk200 && searchContentListBean.isStatusOk200) resultListWrapper.status = 200
                        resultListWrapper.isSuccessful =
                            memberSearchBean.isSuccessful && searchContentListBean.isSuccessful
                        // The member requestCode is URL-decoded before being compared with the
                        // feed one. On a match, the member value is stored as received; otherwise
                        // requestCode stays unset. For example, a member code "a+b" decodes to "a
                        // b" and matches a feed code "a b".
                        if (memberSearchBean.data != null && searchContentListBean.data != null && URLDecoder.decode(
                                memberSearchBean.data!!.requestCode
                                , "UTF-8"
                            ) == searchContentListBean.data!!.requestCode
                        ) {
                            resultDataList.requestCode = memberSearchBean.data!!.requestCode
                        }
                        // Member tips are copied first and then replaced by feed tips whenever
                        // those are non-null, so member tips remain only when the feed sends none.
                        memberSearchBean.data!!.tips?.let {
                            resultDataList.tips.clear()
                            resultDataList.tips.addAll(it)
                        }
                        searchContentListBean.data!!.tips?.let {
                            resultDataList.tips.clear()
                            resultDataList.tips.addAll(it)
                        }
                        // tabList comes only from the feed response, and a null server list leaves
                        // it empty.
                        resultDataList.tabList?.clear()
                        resultDataList.tabList?.addAll(searchContentListBean.data!!.tabList ?: mutableListOf())
                        publishEvent(resultDataList, param)
                        //修改分⻚和总数
                        resultDataList.pageInfo = PageInfoBean()
                        // hasMore and pageIndex follow the feed response only, with the same
                        // defaults as the feed-only path.
                        resultDataList.pageInfo?.hasMore =
                            searchContentListBean.data?.pageInfo?.hasMore ?: false
                        resultDataList.pageInfo?.pageIndex =
                            searchContentListBean.data?.pageInfo?.pageIndex ?: 1
                        // The total is the sum of both counts, with a missing count taken as 0;
                        // for example, 12 feeds and 3 members give 15.
                        resultDataList.pageInfo?.totalCount =
                            (searchContentListBean.data!!.pageInfo?.totalCount ?: 0) + (memberSearchBean.data!!.pageInfo?.totalCount ?: 0)
                        resultListWrapper.data = resultDataList
                    }
                    return resultListWrapper
                }
            }).compose(
            RxSchedulers.applySchedulers()
        ).subscribe({ response ->
            val hasFeedList = !response.data?.circleSearchContentList.isNullOrEmpty()
            ResponseHandler.processResponseWithListener(
                response,
                callBack,
                {
                    if (!hasFeedList) DataResult.empty() else null
                })
        }, { t ->
            ResponseHandler.throwableToResponseWithListener(
                t,
                callBack
            )
        })
    }

    /**
     * 筛选搜索Feed数据
     */
    fun buildSearchFeedData(
        searchContentListBean: BaseResponse<CircleSearchContentListBean>,
        resultDataList: ArrayList<CircleSearchContentBeanWrapper>,
        position: Int?
    ) {
        // Appends one wrapper per feed bean in server order, and a null or empty feedList adds
        // nothing. The caller's response must have non-null data, because data is dereferenced
        // with !! here.
        if (!(searchContentListBean.data!!.feedList == null || searchContentListBean.data!!.feedList.isEmpty())) {
            val iterator: Iterator<CircleSearchContentBean> =
                searchContentListBean.data!!.feedList.iterator()
            while (iterator.hasNext()) {
                val circleSearchContentBean = iterator.next()
                val circleSearchContentBeanWrapper = CircleSearchContentBeanWrapper()
                // The bean itself is modified: its position is set to the passed value, or to 0
                // when that is null, and its stpl is copied onto the wrapper.
                circleSearchContentBean.position = position?:0
                circleSearchContentBeanWrapper.circleSearchContentBean = circleSearchContentBean
                circleSearchContentBeanWrapper.stpl = circleSearchContentBean.stpl
                resultDataList.add(circleSearchContentBeanWrapper)
            }
        }
    }

    //筛选搜索成员数据

    fun buildSearchCircleMemberData(
        memberSearchBean: BaseResponse<CircleMemberSearchBean>,
        resultDataList: ArrayList<CircleSearchContentBeanWrapper>
    ) {
        // Builds at most one wrapper, concatenating masters, then admins, then members into
        // allCircleMemberList and skipping null lists.
        if (memberSearchBean.data != null) {
            val circleSearchContentBeanWrapper =
                CircleSearchContentBeanWrapper()
            circleSearchContentBeanWrapper.totalDescription =
                memberSearchBean.data!!.totalDescription
            memberSearchBean.data!!.masterList?.let {
                circleSearchContentBeanWrapper.allCircleMemberList.addAll(it)
            }
            memberSearchBean.data!!.adminList?.let {
                circleSearchContentBeanWrapper.allCircleMemberList.addAll(it)
            }
            memberSearchBean.data!!.memberList?.let {
                circleSearchContentBeanWrapper.allCircleMemberList.addAll(it)
            }
            // The block is appended only when at least one person was found, so an empty member
            // result leaves the list unchanged.
            if (circleSearchContentBeanWrapper.allCircleMemberList.isNotEmpty()) {
                // item type of the circle member block
                circleSearchContentBeanWrapper.stpl = 5
                resultDataList.add(circleSearchContentBeanWrapper)
            }
        }
    }
}
