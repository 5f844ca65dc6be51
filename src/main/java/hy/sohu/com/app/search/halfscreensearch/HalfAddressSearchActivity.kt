/*
 * Half-screen location search that builds its list through ListFragmentUtils callbacks. These
 * supply a LocationSearchDataSource with location disabled, LocationSearchAdapter by class name
 * and a LocationSearchFragment, with refresh turned off. Unlike CircleRecruitSearchActivity, it
 * keeps no reference to the source and overrides no chooser fragment.
 */
package hy.sohu.com.app.search.halfscreensearch

import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseHalfSearchActivity
import unnamed.BaseListFragment
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.LocationSearchDataSource
import androidx.lifecycle.MutableLiveData
import unnamed.LocationSearchAdapter
import unnamed.LocationSearchFragment

/*
所在地点的搜索
 */
class HalfAddressSearchActivity : BaseHalfSearchActivity() {
    override fun createSearchFragment(): BaseListFragment<*, *> {
        return ListFragmentUtils.createListFragment(object : ListFragmentCallbacks {
            override fun getListGetter(): DataGetBinder<*, *> {
                val listGetter = LocationSearchDataSource(MutableLiveData<Any>(), this@HalfAddressSearchActivity)
                // Turns off location on this source, which CircleRecruitSearchActivity leaves on.
                listGetter.setDisableLocation(true)
                return listGetter
            }

            // The adapter is named by its class name string rather than passed as an instance.
            override fun getListAdapter(): String {
                return LocationSearchAdapter::class.java.name
            }

            override fun getListFragment(): BaseListFragment<*, *> {
                return LocationSearchFragment()
            }

            override fun getUIConfig(): ListUIConfig {
                return ListUIConfig().apply {
                    // Refresh is disabled for this list; every other ListUIConfig setting keeps
                    // its default.
                    refreshEnable = false
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        setTitleText("所在地点")
        setSearchHint("搜索附近位置")
    }
}
