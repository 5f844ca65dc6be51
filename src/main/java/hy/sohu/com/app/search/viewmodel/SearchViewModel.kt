/*
 * Turns the UI's search calls into request objects and hands each one, together with one of its
 * LiveData fields, to a repository that fills it. General, circle, relation, location, @ list,
 * school and passed-list searches all write to searchResult. Their suggestion counterparts write
 * to suggestionResult, so whichever call answers last sets what observers see. History arrives
 * through a callback and is moved to the main thread before reaching searchHistoryList. For the
 * recent-chat repost type, conversations are read on the disk executor, filtered, turned into
 * search items on the net executor, then merged into sourceItemSet on the main executor.
 */
package hy.sohu.com.app.search.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDao
import hy.sohu.com.app.chat.util.ChatConversationUtil
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.model.InitConfigRepository
import hy.sohu.com.app.relation.RelationRepository
import hy.sohu.com.app.search.model.CircleSearchResultRepository
import hy.sohu.com.app.search.model.CircleSuggestionResultRepository
import hy.sohu.com.app.search.model.SearchAtListRepository
import hy.sohu.com.app.search.model.SearchHistoryGetRepository
import hy.sohu.com.app.search.model.SearchHistorySaveRepository
import hy.sohu.com.app.search.model.SearchListByPassedRepository
import hy.sohu.com.app.search.model.SearchListByPassedUserListRepository
import hy.sohu.com.app.search.model.SearchLocationRepository
import hy.sohu.com.app.search.model.SearchRecommendListRepository
import hy.sohu.com.app.search.model.SearchRelationRepository
import hy.sohu.com.app.search.model.SearchResultRepository
import hy.sohu.com.app.search.model.SearchSchoolListRepository
import hy.sohu.com.app.search.model.SuggestionRelationRepository
import hy.sohu.com.app.search.model.SuggestionResultRepository
import hy.sohu.com.app.search.bean.CircleSearchRequest
import hy.sohu.com.app.search.bean.LocationRequest
import hy.sohu.com.app.search.bean.SearchItemBean
import hy.sohu.com.app.search.bean.SearchItemListBean
import hy.sohu.com.app.search.bean.SearchRecommendListBean
import hy.sohu.com.app.search.bean.SearchRequest
import hy.sohu.com.app.search.view.SearchType
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 搜索viewmodel
 */
class SearchViewModel : BaseViewModel<String, String>() {
    companion object {
        /**
         * Kept on the companion so it can be read without an instance of the view model.
         */
        const val BANNED_WORD_CODE = 800001 //屏蔽字code值
    }

    /**
     * 获取历史搜索记录repository
     */
    private val searchHistoryGetRepository = SearchHistoryGetRepository()

    /**
     * 历史搜索记录LiveData
     */
    val searchHistoryList = MutableLiveData<List<String>>()

    /**
     * 获取历史搜索记录
     */
    fun getSearchHistory() {
        // No query is needed for history, so a placeholder string is passed; the list comes back
        // through the callback.
        searchHistoryGetRepository.processData("", RequestCallback<List<String>> {
            // observeOn moves delivery to the main thread, which LiveData.setValue requires;
            // subscribeOn only affects where the already-known value is emitted.
            Observable.just(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().netExecutor))
                    .subscribe {
                        // setValue notifies active observers at once, on the main thread.
                        searchHistoryList.value = it
                    }
        })

    }

    /**
     * 保存历史搜索记录repository
     */
    private val searchHistorySaveRepository = SearchHistorySaveRepository()

    /**
     * 历史搜索记录
     */
    fun saveSearchHistory(list: List<String>) {
        // The callback does nothing, so the UI never hears whether the save succeeded or failed.
        searchHistorySaveRepository.processData(list, RequestCallback<String> { })
    }

    /**
     * 搜索结果Repository
     */
    private var searchResultRepository = SearchResultRepository()

    /**
     * 搜索结果LiveData
     */
    val searchResult = MutableLiveData<BaseResponse<SearchItemListBean>>()

    /**
     * 圈子搜索结果repository
     */
    private var circleSearchResultRepository = CircleSearchResultRepository()

    /**
     * 搜索建议结果repository
     */
    private var suggestionResultRepository = SuggestionResultRepository()

    /**
     * 搜索建议结果LiveData
     */
    val suggestionResult = MutableLiveData<BaseResponse<SearchItemListBean>>()

    /**
     * 圈子搜索建议结果
     */
    private var circleSuggestionResultRepository = CircleSuggestionResultRepository()

    /**
     * 获取通用搜索结果
     */
    fun getSearchResult(keyword: String, pagerIndex: Int = 0,flag:Int = 1) {
        // Request fields are strings, so for getSearchResult("cat") the request carries page_index
        // "0" and flag "1".
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        searchRequest.flag = flag.toString()
        // Shares searchResult with the circle, relation, location, @ list, school and passed-list
        // searches.
        searchResultRepository.processDataForResponse(searchRequest, searchResult)
    }

    /**
     * 圈子搜索结果
     */
    fun getCircleSearchResult(keyword: String, pagerIndex: Int = 0) {
        val searchMultyRequest = CircleSearchRequest()
        searchMultyRequest.query = keyword
        searchMultyRequest.page_index = pagerIndex.toString()
        // Circle requests carry no flag but still write to the shared searchResult.
        circleSearchResultRepository.processDataForResponse(searchMultyRequest, searchResult)
    }

    /**
     * 获取搜索建议结果
     */
    fun getSuggestionResult(keyword: String, pagerIndex: Int = 0,flag:Int = 1) {
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        searchRequest.flag = flag.toString()
        // Suggestions use the same request shape as full search and differ only in repository and
        // target LiveData.
        suggestionResultRepository.processDataForResponse(searchRequest, suggestionResult)

    }

    /**
     * 圈子搜索建议结果
     */
    fun getCircleSuggestionResult(keyword: String, pagerIndex: Int = 0) {
        val searchMultyRequest = CircleSearchRequest()
        searchMultyRequest.query = keyword
        searchMultyRequest.page_index = pagerIndex.toString()
        // Circle suggestions also land in suggestionResult, next to general, relation and location
        // suggestions.
        circleSuggestionResultRepository.processDataForResponse(searchMultyRequest, suggestionResult)

    }

    /**
     * 关系搜索repository
     */
    private var searchRelationRepository = SearchRelationRepository()

    /**
     * 获取关系搜索结果
     */
    fun getSearchRelation(keyword: String, pagerIndex: Int = 0, flag: Int = 1) {
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        searchRequest.flag = flag.toString()
        // Relation results replace whatever another search last put in searchResult.
        searchRelationRepository.processDataForResponse(searchRequest, searchResult)
    }

    /**
     * 关系搜索建议repository
     */
    private var suggestionRelationRepository = SuggestionRelationRepository()

    /**
     * 获取关系搜索建议结果
     */
    fun getSuggestionRelation(keyword: String, pagerIndex: Int = 0, flag: Int = 1) {
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        searchRequest.flag = flag.toString()
        suggestionRelationRepository.processDataForResponse(searchRequest, suggestionResult)
    }

    /**
     * 地点列表repository
     */
    private var searchLocationRepository = SearchLocationRepository()

    /**
     * 获取搜索地点结果
     */
    fun getLocationResult(
        keyword: String,
        cityCode: String,
        latitude: Double,
        longitude: Double,
        city: String,
        province: String,
        pagerIndex: Int,
        preSelectedList: ArrayList<SearchItemBean>
    ) {
        val locationRequest = LocationRequest()
        locationRequest.keyWord = keyword
        // Page size is fixed at 20 whatever the caller asks for.
        locationRequest.pageNum = 20
        // An empty keyword marks the first search, so "" gives true and "park" gives false.
        locationRequest.isFirstSearch = keyword.isEmpty()
        locationRequest.cityCode = cityCode
        locationRequest.latitude = latitude
        locationRequest.longitude = longitude
        locationRequest.city = city
        // Unlike getLocationSuggestion, this request also carries the POI types from
        // InitConfigRepository.lbsTypesConfig.
        locationRequest.poiType = InitConfigRepository.lbsTypesConfig
        locationRequest.province = province
        locationRequest.pageIndex = pagerIndex
        locationRequest.preSelectedList = preSelectedList
        // preSelectedList goes to the repository as the caller's list, not a copy.
        searchLocationRepository.processDataForResponse(locationRequest, searchResult)
    }

    /**
     * 获取地点搜索建议结果
     */
    fun getLocationSuggestion(
        keyword: String, cityCode: String,
        latitude: Double,
        longitude: Double,
        city: String,
        province: String,
        pagerIndex: Int,
        preSelectedList: ArrayList<SearchItemBean>
    ) {
        val suggestionRequest = LocationRequest()
        suggestionRequest.keyWord = keyword
        suggestionRequest.pageNum = 20
        suggestionRequest.isFirstSearch = keyword.isEmpty()
        suggestionRequest.cityCode = cityCode
        suggestionRequest.latitude = latitude
        suggestionRequest.longitude = longitude
        suggestionRequest.city = city
        suggestionRequest.province = province
        suggestionRequest.pageIndex = pagerIndex
        suggestionRequest.preSelectedList = preSelectedList
        // Uses the same repository as getLocationResult and differs only in target LiveData and
        // the missing poiType.
        searchLocationRepository.processDataForResponse(suggestionRequest, suggestionResult)
    }

    /**
     * @列表搜索repository
     */
    private var searchAtListRepository = SearchAtListRepository()

    /**
     *  获取@列表搜索结果
     */
    fun getSearchAt(keyword: String, pagerIndex: Int = 0) {
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        // @ list and school searches send an empty flag instead of a numeric one.
        searchRequest.flag = ""
        searchAtListRepository.processDataForResponse(searchRequest, searchResult)
    }

    /**
     * 学校列表repository
     */
    private var searchSchoolListRepository = SearchSchoolListRepository()

    /**
     * 获取学校列表
     */
    fun getSearchSchool(keyword: String, pagerIndex: Int = 0) {
        val searchRequest = SearchRequest()
        searchRequest.query = keyword
        searchRequest.page_index = pagerIndex.toString()
        searchRequest.flag = ""
        // School results also go to the shared searchResult.
        searchSchoolListRepository.processDataForResponse(searchRequest, searchResult)
    }

    /**
     * 获取搜索列表-通过userListBean
     */
    private var searchListByPassedUserListRepository = SearchListByPassedUserListRepository()
    fun getSearchListByPassedUserList(keyword: String, totalUserList: List<UserDataBean>) {
        val searchParam = SearchRequest()
        searchParam.query = keyword
        // The caller's users are added to the request's list, so the search runs over data the
        // caller already holds.
        searchParam.totalUserList.addAll(totalUserList)
        searchListByPassedUserListRepository.processDataForResponse(searchParam, searchResult)
    }

    /**
     * 获取搜索列表-通过searchBean
     */
    private var searchListByPassedRepository = SearchListByPassedRepository()
    fun getSearchListByPassed(keyword: String, totalSearchItemList: List<SearchItemBean>) {
        val searchParam = SearchRequest()
        searchParam.query = keyword
        searchParam.totalSearchList.addAll(totalSearchItemList)
        // Same flow as the user-list variant, but over ready-made search items.
        searchListByPassedRepository.processDataForResponse(searchParam, searchResult)
    }

    /**
     * 通过searchType获取要搜索的sourceItemList
     */
    fun getSourceItemListByType(type: SearchType) {
        // Only RepostRecentChat is handled; any other type leaves sourceItemSet unchanged.
        if (type == SearchType.RepostRecentChat) {
            // The database read runs on the disk executor to keep it off the main thread.
            HyApp.getExecutors().diskExecutor.execute {
                //取出所有的单聊、群聊
                val list = ChatConversationDao.getConversationList(-1, Int.MAX_VALUE)
                // An explicit iterator lets entries be removed during the walk without a
                // ConcurrentModificationException.
                val iter = list.iterator()
                while (iter.hasNext()) {
                    val next = iter.next()
                    // Conversations with neither a name nor any users cannot be shown, so they are
                    // dropped.
                    if (TextUtils.isEmpty(next.name) && (next.users == null || next.users.isNullOrEmpty())) {
                        iter.remove()
                        // continue stops a second remove() on the same element, which would throw
                        // IllegalStateException.
                        continue
                    }
                    // Hidden conversations are left out of the repost candidates.
                    if (ChatConversationUtil.isHidden(next.conversationId)) {
                        iter.remove()
                    }
                }

                // Only the filtered list goes on to be turned into search items.
                fillSourceItemSet(list)
            }
        }
    }

    /**
     * 根据会话列表填充sourceItemSet
     */
    private fun fillSourceItemSet(chatList: List<ChatConversationBean>) {
        // The conversion through RelationRepository runs on the net executor, apart from the disk
        // read that started it.
        HyApp.getExecutors().netExecutor.execute {
            // LinkedHashSet keeps insertion order and drops items that are equal by
            // equals/hashCode.
            val sourceItemSet = LinkedHashSet<SearchItemBean>()
            sourceItemSet.addAll(RelationRepository.getRelationList(chatList))

            // sourceItemSet is read and written only inside mainExecutor, so setValue stays off
            // the worker threads.
            HyApp.getExecutors().mainExecutor.execute {
                // A null starting value becomes an empty set, so the !! below cannot throw.
                if (this.sourceItemSet.value == null) {
                    this.sourceItemSet.value = LinkedHashSet<SearchItemBean>()
                }
                // New items come first and existing ones are appended, so new {A,B} merged with
                // existing {B,C} gives {A,B,C}.
                sourceItemSet.addAll(this.sourceItemSet.value!!)
                // A fresh set instance is assigned, so observers see a new object rather than a
                // mutated one.
                this.sourceItemSet.value = sourceItemSet
            }
        }

    }

    /**
     * 创建要搜索的列表
     */
    val sourceItemSet = MutableLiveData<LinkedHashSet<SearchItemBean>>()

    /**
     * 搜索推荐列表
     */
    val recommendList = MutableLiveData<BaseResponse<SearchRecommendListBean>>()

    /**
     * 搜索推荐列表repository
     */
    private val recommendListRepository = SearchRecommendListRepository()

    /**
     * 获取搜索推荐列表
     */
    fun getSearchRecommendList() {
        // The recommend list needs no query, so a placeholder string is the request, and the
        // response fills recommendList.
        recommendListRepository.processDataForResponse("", recommendList)
    }
}
