/*
 * A search screen scoped to one circle. The search bar's cancel button closes it, and the bottom
 * navigation is hidden. Results come from CircleSearchContentGetter and
 * CircleSearchContentFragment, which are built from the optional circleBean. The circle's id and
 * name are copied into the view model, the fragment arguments and the getter, and each falls back
 * when no circle is set. Each refresh response is also reported as a stat event carrying the
 * keyword and the circle.
 */
package hy.sohu.com.app.circle.market.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.CircleMarketViewModel
import unnamed.CircleSearchContentAdapter2
import unnamed.CircleSearchContentFragment
import hy.sohu.com.app.search.circle_content.CircleSearchContentGetter
import unnamed.KeyWordDataBinder
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import androidx.lifecycle.ViewModelProvider
class MarketSearchActivity : BaseSearchActivity() {
    lateinit var circleViewModel: CircleMarketViewModel
    @JvmField
    var circleBean: CircleBean? = null

    override fun getSupportMold(): Int {
        return SEARCH;
    }

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
    }

    override fun initView() {
        // Runs before super.initView() and before circleBean is read further down.
        LauncherService.bind(this)
        super.initView()
        circleViewModel = ViewModelProvider(this).get(CircleMarketViewModel::class.java)
        searchBar.setShowCancel(true)
        searchBar.setHintText(getString(R.string.circletogeter_search_circle))
        searchBar.setOnCancelClickListener {
            finish()
        }
        navigation.visibility = View.GONE
        // Both view-model fields keep their defaults when no circle was passed.
        if (circleBean != null) {
            circleViewModel.circleId = circleBean!!.circleId
            circleViewModel.publishId = circleBean!!.circleName
        }

    }

    override fun receiveRefreshData(response: BaseResponse<*>) {
        super.receiveRefreshData(response)
        var statEvent = StatEvent()
        statEvent.sourceId = 322
        statEvent.activityInfo = searchDataGetter.keyWord
        // With no circle this yields "null_null", since Kotlin string templates print null as
        // text.
        statEvent.message = "${circleBean?.circleName}_${circleBean?.circleId}"
        statEvent.status = 83
        ReportManager.getInstance()?.reportEvent(statEvent)
    }

    override fun createSearchFragment(): BaseListFragment<*, *> {
        var mCircleContentFragment = CircleSearchContentFragment()
        var bundle = Bundle()
        // Stored under the key "circleBean"; a null bean is stored as a null value.
        bundle.putSerializable("circleBean", circleBean)
        mCircleContentFragment.arguments = bundle
        return mCircleContentFragment
    }

    /**
     * Returns the adapter's fully qualified class name as a string, not an adapter instance.
     */
    override fun getAdapterClassName(): String = CircleSearchContentAdapter2::class.java.name

    override fun getDataGetBinder(): KeyWordDataBinder<*, *> {
        return CircleSearchContentGetter(
            MutableLiveData(),
            this,
            circleId = circleBean?.circleId ?: "",
            circleName = circleBean?.circleName ?: ""
        )
    }

    override fun getListUIConfig(): ListUIConfig {
        var config = ListUIConfig()
        // Pull-to-refresh is turned off for the result list.
        config.refreshEnable = false
        return config
    }
}
