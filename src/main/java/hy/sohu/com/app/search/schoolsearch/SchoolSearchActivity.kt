/*
 * Full-screen school search that supports only the suggestion mold. It pairs SchoolSearchFragment
 * with SchoolSearchAdapter and a SchoolGetter, turns off pull-to-refresh, hides the navigation bar
 * and finishes on cancel.
 */
package hy.sohu.com.app.search.schoolsearch

import android.view.View
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseSearchActivity

/**
 * Description : 搜索学校
 */

class SchoolSearchActivity : BaseSearchActivity() {
    override fun getAdapterClassName(): String = SchoolSearchAdapter::class.java.name

    override fun createSearchFragment(): SchoolSearchFragment {
        return SchoolSearchFragment()
    }

    override fun getDataGetBinder() = SchoolGetter(MutableLiveData(), this)

    override fun getSupportMold() = SUGGESTION

    override fun getListUIConfig(): ListUIConfig {
        val config = ListUIConfig()
        config.refreshEnable = false
        return config
    }

    override fun initView() {
        super.initView()
        navigation.visibility = View.GONE
        searchBar.setHintText("搜索学校")
        // The keyboard is raised through the search bar's message queue 200 ms after setup rather
        // than at once.
        searchBar.postDelayed(Runnable { searchBar.showSoftInput() }, 200)
        searchBar.setOnCancelClickListener { finish() }
    }
}
