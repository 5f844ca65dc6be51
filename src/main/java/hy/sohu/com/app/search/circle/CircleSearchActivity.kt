/*
 * Circle search screen built on BaseSearchActivity, supporting both search and suggestion modes.
 * mSearchType picks the result adapter and is sent through CircleSearchGetter as its header
 * parameter. mCircleId scopes the getter and is handed to a CircleFeedAdapter. In the normal type,
 * a tapped result is reported and opens the circle page. In other types, a suggestion runs a full
 * search on the circle name, and a search result opens the circle page with no edit privilege.
 * Each mode change passes a 0/1 action type to the loader and an EmptyActionAdapter, and entering
 * search mode reports the typed text.
 */
package hy.sohu.com.app.search.circle

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig

import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.CircleFeedAdapter
import unnamed.EmptyActionAdapter
import unnamed.KeyWordDataBinder
import unnamed.PagedLoader
import unnamed.PagingState
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent

open class CircleSearchActivity : BaseSearchActivity() {
    companion object {
        const val SEARCH_TYPE_NORMAL="P_CIRCLE_SQUARE"
        const val SEARCH_TYPE_FRIEND="P_FRIENDSHIP_ADD_CIRCLE_SEARCH"

        /**
         * Also serves as the page size of the history list in applyHistoryConfigParams.
         */
        const val MAX_SEARCH_HISTORY_COUNT=4
    }
    @JvmField
    var mSearchType: String =SEARCH_TYPE_NORMAL
    @JvmField
    var mCircleId: String = ""  //当前要搜索的circleid
    @JvmField
    var mFrom: String = ""    //来源页面
    private var isAddedDecoration:Boolean = true



    override fun getReportPageEnumId(): Int {
        // Report page ids 139 and 140 are picked by the mFrom string; any other source uses the
        // base id.
        return when (mFrom) {
            "circlesquareactivity" -> {
                139
            }
            "circleclassifyactivity" -> {
                140
            }
            else ->{ super.getReportPageEnumId() }
        }
    }

    override fun setListener() {
        super.setListener()

        searchBar.setOnCancelClickListener {
            finish()
        }
    }
    override fun initView() {
        super.initView()
        searchBar.setHintRes(R.string.timeline_search_circle)
    }
    override fun getListUIConfig(): ListUIConfig {
        val uiConfig = ListUIConfig()
        // Pull-to-refresh is off for this result list.
        uiConfig.refreshEnable = false
        return uiConfig
    }
    override fun createSearchFragment(): BaseListFragment<*, *> {
        return CircleSearchFragment().apply {
            onItemClickListener = object : CircleSearchFragment.OnItemClickListener {
                override fun onClick(view: View, position: Int, data: CircleSearchBean) {
                    if (mSearchType == SEARCH_TYPE_NORMAL) {
                        var editPrivilege = 0
                        // Only a launch from circle_default_fragment passes edit privilege 67;
                        // every other source passes 0.
                        if (mFrom == "circle_default_fragment"){
                            editPrivilege = 67
                        }


                        var mkeyword: String = ""
                        if (searchDataGetter != null) {
                            mkeyword = searchDataGetter!!.keyWord
                        }
                        val sta = StatEvent()
                        sta.sourceId = 75
                        sta.source = "圈子"
                        // Fields are joined with "|||" and the position is one-based; for example,
                        // row 0, keyword "a" and circle "X" with id 9 give "1|||a|||X_9".
                        sta.activityInfo = "${position + 1}|||$mkeyword|||${data.circleName}_${data.circleId}"
                        ReportManager.getInstance()?.report(sta)

                        ActivityModel.toCircleTogetherActivity(
                            mContext, data.circleId, data.circleName, data.circleLogo, 10, editPrivilege,"",""
                        )
                    }

                    else if (searchMold == SUGGESTION) {
                        forceSearch(data.circleName)
                    } else {

                        ActivityModel.toCircleTogetherActivity(mContext, data.circleId, data.circleName, data.circleLogo,10, 0,"","")
                    }
                }

            }
        }
    }
    override fun getDataGetBinder(): KeyWordDataBinder<*, *>? {
        return CircleSearchGetter(MutableLiveData(), this).apply {
            hearderParams = mSearchType
            circleId = mCircleId
        }
    }
    override fun getSupportMold(): Int {
        return SEARCH or SUGGESTION
    }
    override fun applyHistoryConfigParams(config: PagingState?) {
        // History is one page of at most four entries, marked finished so no further pages load.
        config?.finished=true
        config?.pageSize= MAX_SEARCH_HISTORY_COUNT
    }


    override fun getAdapterClassName(): String? {
        // The normal type shows CircleSearchAdapter rows; the other types reuse CircleFeedAdapter.
        return if(mSearchType == SEARCH_TYPE_NORMAL) CircleSearchAdapter::class.java.name else CircleFeedAdapter::class.java.name
    }

    override fun searchMoldChanged(mold: Int) {
        super.searchMoldChanged(mold)

        // SEARCH maps to action type 0, and any other mold, such as SUGGESTION, maps to 1.
        val actionType = if (mold == SEARCH) {
            0
        } else {
            1
        }
        val loader = searchDataGetter
        if (loader is PagedLoader<*, *>) {
            loader.setActionType(actionType)
        }

        feedFragment?.run {
            if (mAdapter is EmptyActionAdapter<*, *>) {
                (mAdapter as EmptyActionAdapter<*, *>).setActionType(actionType)
            }
        }
        feedFragment?.run {
            // The circle id reaches the adapter only when the fragment's adapter is a
            // CircleFeedAdapter.
            if (mAdapter is CircleFeedAdapter) {
                (mAdapter as CircleFeedAdapter).setCircleId(mCircleId)
            }
        }

        if (mold == SEARCH) {
            val sta = StatEvent()
            sta.sourceId = 233
            sta.activityInfo = searchBar.text.toString()
            ReportManager.getInstance()?.report(sta)
        }
        else{
            isAddedDecoration = true
        }
    }


}
