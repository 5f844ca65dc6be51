/*
 * Sets up the half-screen school picker. It returns false from shouldSearchOnEmptyKeyword and
 * builds a SchoolSearchFragment that uses SchoolSearchAdapterImpl with pull-to-refresh off. The
 * fragment gets a SchoolGetter bound to this activity's lifecycle, and the title and search hint
 * are set after the base view setup.
 */
package hy.sohu.com.app.search.halfscreensearch.school

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.schoolsearch.SchoolGetter
import hy.sohu.com.app.search.schoolsearch.SchoolSearchFragment
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean
import hy.sohu.com.app.search.schoolsearch.SearchSchoolListBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseHalfSearchActivity
import unnamed.BaseListFragment
import unnamed.SchoolSearchAdapterImpl

class HalfSchoolSearchActivity : BaseHalfSearchActivity() {

    override fun shouldSearchOnEmptyKeyword() = false

    override fun createSearchFragment(): BaseListFragment<BaseResponse<SearchSchoolListBean>, SearchSchoolBean> {
        val fragment = SchoolSearchFragment()
        val config = ListUIConfig()
        config.refreshEnable = false
        fragment.setBundle(
            SchoolSearchAdapterImpl::class.java.name,
            config
        )
        // Each call builds a fresh getter with its own empty LiveData, so the fragments never
        // share one.
        fragment.setDataGetter(
            SchoolGetter(
                MutableLiveData(), this
            )
        )
        return fragment
    }

    override fun initView() {
        super.initView()
        setTitleText("所在学校")
        setSearchHint("搜索学校")
    }
}
