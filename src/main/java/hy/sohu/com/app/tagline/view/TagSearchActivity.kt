/*
 * Searches content inside a single tag, identified by tagId and tagName. The launcher binds those
 * fields before the base search screen sets itself up. The fields then feed the keyword loader,
 * the arguments of the result fragment, the report content and an analytics event sent on each
 * change of search mold. Refresh is disabled, only the SEARCH mold is offered, and the cancel
 * button closes the screen.
 */
package hy.sohu.com.app.tagline.view

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import hy.sohu.com.app.search.circle_content.CircleSearchContentAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.AnalyticsEvent
import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.CircleSearchContentLoader
import unnamed.KeyWordDataBinder
import unnamed.PagingState
import hy.sohu.com.report_module.ReportManager
import unnamed.TagSearchContentFragment

class TagSearchActivity : BaseSearchActivity() {

    @JvmField
    var tagId: String = ""

    @JvmField
    var tagName: String = ""

    override fun getDataGetBinder(): KeyWordDataBinder<*, *> {
        // A new, empty MutableLiveData is created for each call, and the loader is scoped by
        // tagId.
        return CircleSearchContentLoader(MutableLiveData<Any>(), this, tagId)
    }

    override fun initView() {
        // Binding runs before super.initView, so tagId and tagName hold their launch values during
        // the base setup.
        LauncherService.bind(this)
        super.initView()
        searchBar.setHint("\u5f53\u524d\u8bdd\u9898\u5185\u641c\u7d22")
    }

    override fun getListUIConfig(): ListUIConfig {
        val listUIConfig = ListUIConfig()
        listUIConfig.refreshEnable = false
        return listUIConfig
    }

    override fun getAdapterClassName(): String {
        return CircleSearchContentAdapter::class.java.name
    }

    override fun searchMoldChanged(mold: Int) {
        super.searchMoldChanged(mold)
        val event = AnalyticsEvent()
        event.setSourceId(434)
        // The source is the search bar text at the moment the mold changes.
        event.setSource(searchBar.text.toString())
        // With tagName "art" and tagId "12", the value is "art|||12", the same format that
        // getReportContent returns.
        event.setActivityInfo("$tagName|||$tagId")
        ReportManager.getInstance()?.reportAnalytics(event)
    }


    override fun createSearchFragment(): BaseListFragment<*, *> {
        val searchContent = TagSearchContentFragment()
        val bundle = Bundle()
        // The fragment receives these values as plain Bundle strings under the keys "tagId" and
        // "tagName".
        bundle.putString("tagId", tagId)
        bundle.putString("tagName", tagName)
        searchContent.arguments = bundle
        return searchContent
    }

    override fun getSupportMold(): Int {
        return SEARCH
    }

    override fun getReportPageEnumId(): Int {
        return 333
    }

    override fun getReportContent(): String {
        return "$tagName|||$tagId"
    }

    override fun setListener() {
        super.setListener()
        searchBar.setOnCancelClickListener {
            finish()
        }
    }

    override fun applyHistoryConfigParams(pagingState: PagingState?) {
        // Every field is set through a safe call, so a null pagingState leaves all of them
        // untouched.
        pagingState?.finished = true
        pagingState?.pageSize = 10
        pagingState?.cursor = "key_tag_search"
    }
}
