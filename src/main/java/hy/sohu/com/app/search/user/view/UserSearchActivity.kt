/*
 * Configures one search screen for several user-picking flows chosen by searchType. That value
 * decides the result fragment, the data getter, the adapter class, the supported molds and the
 * list options. The public fields are read when createSearchFragment and getDataGetBinder run, so
 * they must be set before then. When the mold changes, the matching action type is pushed to the
 * getter and the adapter.
 */
package hy.sohu.com.app.search.user.view

import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.search.user.view.base.AtListUserSearchAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.user.bean.UserDataBean
import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import hy.sohu.com.app.search.user.view.base.BlackListUserSearchAdapter
import unnamed.EmptyActionAdapter
import unnamed.KeyWordDataBinder
import unnamed.LimitUserSearchFragment
import unnamed.PagedLoader
import unnamed.RelationUserSearchGetter
import unnamed.UserSearchPageLoader
import unnamed.UserSearchResultFragment
import unnamed.UserSelectAdapter

/**
 * Description :用户搜索类
 * @see UserSearchType
 */
class UserSearchActivity : BaseSearchActivity() {

    @JvmField
    var searchType: Int = UserSearchType.Relation
    @JvmField
    var listType: Int = 0
    // 默认选中的用户
    @JvmField
    var relationUsers: ArrayList<UserDataBean> = ArrayList()

    // 已选用户
    @JvmField
    var selectedUsers: ArrayList<UserDataBean> = ArrayList()

    @JvmField
    var atUsers: ArrayList<UserDataBean> = ArrayList()
    @JvmField
    var maxCount = Int.MAX_VALUE

    /**
     * Only Relation gets UserSearchResultFragment. Every other type gets a LimitUserSearchFragment
     * whose lists receive the current elements, so later edits to these fields don't reach it.
     */
    override fun createSearchFragment(): BaseListFragment<*, *> =
        if (searchType == UserSearchType.Relation) {
            UserSearchResultFragment()
        } else {
            LimitUserSearchFragment().also {
                it.selectIndex = listType
                it.selectedUsers.addAll(selectedUsers)
                it.defaultUsers.addAll(relationUsers)
                it.limit = maxCount
            }
        }

    /**
     * AtList, RepostMutualFollow and Relation use RelationUserSearchGetter; PrivateMessage,
     * BlackList and any unlisted type use UserSearchPageLoader with atUsers.
     */
    override fun getDataGetBinder(): KeyWordDataBinder<*, *> =
        when (searchType) {
            UserSearchType.AtList, UserSearchType.RepostMutualFollow, UserSearchType.Relation -> RelationUserSearchGetter(
                MutableLiveData<Any>(), this, searchType
            )
            UserSearchType.PrivateMessage, UserSearchType.BlackList -> UserSearchPageLoader(
                MutableLiveData<Any>(), this, searchType, atUsers
            )
            else -> UserSearchPageLoader(MutableLiveData<Any>(), this, searchType, atUsers)
        }

    /**
     * An unlisted searchType yields an empty class name.
     */
    override fun getAdapterClassName(): String =
        when (searchType) {
            UserSearchType.AtList -> AtListUserSearchAdapter::class.java.name
            UserSearchType.Relation -> RelationUserSearchAdapter::class.java.name
            UserSearchType.PrivateMessage -> PrivateMessageUserSearchAdapter::class.java.name
            UserSearchType.BlackList -> BlackListUserSearchAdapter::class.java.name
            UserSearchType.RepostMutualFollow -> UserSelectAdapter::class.java.name
            else -> ""
        }

    override fun getSupportMold(): Int {
        return if (searchType == UserSearchType.BlackList) {
            // 黑名单没有搜索页，发起搜索直接展示结果
            SEARCH
        } else {
            // Bitwise or, so both molds are supported.
            SEARCH or SUGGESTION
        }
    }

    /**
     * Refresh is always off, load-more is off for BlackList and PrivateMessage, and item listeners
     * stay on only for Relation.
     */
    override fun getListUIConfig(): ListUIConfig {
        val config = ListUIConfig()
        config.refreshEnable = false
        if(searchType == UserSearchType.BlackList || searchType == UserSearchType.PrivateMessage){
            config.loadMoreEnable = false
        }
        if(searchType != UserSearchType.Relation){
            config.itemListenerEnable = false
        }
        return config
    }

    override fun searchMoldChanged(mold: Int) {
        super.searchMoldChanged(mold)
        // SEARCH maps to action type 0 and any other mold to 1; the safe casts skip a getter or
        // adapter that isn't of the expected type.
        var actionType = if (mold == SEARCH) 0 else 1
        (searchDataGetter as? PagedLoader<*, *>)?.setActionType(actionType)
        (feedFragment?.mAdapter as? EmptyActionAdapter<*, *>)?.setActionType(actionType)
    }

    override fun initView() {
        super.initView()
        // Cancel tells the launcher about the cancellation before finishing.
        searchBar.setOnCancelClickListener {
            notifyLaunchCancel()
            finish()
        }
        searchBar.setHintRes(R.string.search)
    }

    companion object {

        /**
         * Mutable string resource that AtListUserSearchAdapter shows when the privacy check says a
         * user can't be @-ed; callers may replace it.
         */
        var canNotAtTextRes = R.string.can_not_at
    }

    annotation class UserSearchType {
        companion object {
            /**
             * 关注页搜索
             */
            const val Relation = 0

            /**
             * @列表搜索
             */
            const val AtList = 1

            /**
             * 黑名单搜索
             */
            const val BlackList = 2

            /**
             * 私信分享搜索
             */
            const val PrivateMessage = 3

            /**
             * 转发选择
             */
            const val RepostMutualFollow = 4
        }
    }
}
