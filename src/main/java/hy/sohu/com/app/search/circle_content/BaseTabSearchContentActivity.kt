/*
 * Sets up the base search screen for circle content: results go to a CircleSearchFragment, and
 * data comes from a CircleSearchGetter built from a fresh MutableLiveData and this activity.
 */
package hy.sohu.com.app.search.circle_content

import androidx.lifecycle.MutableLiveData
import unnamed.BaseSearchActivity
import hy.sohu.com.app.search.circle.CircleSearchFragment
import hy.sohu.com.app.search.circle.CircleSearchGetter
import unnamed.BaseListFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig

open class BaseTabSearchContentActivity : BaseSearchActivity() {

    // One result list (createSearchFragment), no suggestion page.
    override fun getSupportMold(): Int = SEARCH

    override fun createSearchFragment(): BaseListFragment<*, *> {
        return CircleSearchFragment()
    }

    /**
     * No arguments are passed, so every ListUIConfig default applies.
     */
    override fun getListUIConfig(): ListUIConfig {
        return ListUIConfig(
        )
    }

    /**
     * Each call builds a separate getter with its own MutableLiveData, so two calls share no
     * state.
     */
    override fun getDataGetBinder(): CircleSearchGetter {
        val circleConfigGetter = CircleSearchGetter(MutableLiveData(),this)
        return circleConfigGetter
    }

    override fun getAdapterClassName(): String = ""
}
