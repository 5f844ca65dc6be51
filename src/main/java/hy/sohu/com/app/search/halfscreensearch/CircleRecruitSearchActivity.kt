/*
 * Half-screen work-location search with a city chooser beside a location result list. The search
 * fragment's data source is kept in listGetter. Picking a city switches to the search fragment,
 * gives the source a target location holding that city, and refreshes. The source's result live
 * data feeds the reported city back into currentCity and the chooser label. setListener can
 * observe only if getListGetter has already run; otherwise the safe call skips the observer.
 */
package hy.sohu.com.app.search.halfscreensearch

import android.os.Bundle
import androidx.lifecycle.Observer
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.ui_lib.search.HySearchBar
import unnamed.BaseFragment2
import unnamed.BaseHalfSearchActivity
import unnamed.BaseListFragment
import unnamed.CityAreaRepository
import unnamed.CityChooseFragment
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.LocationSearchDataSource
import androidx.lifecycle.MutableLiveData
import unnamed.LocationSearchAdapter
import unnamed.LocationSearchFragment
import unnamed.Logger2

class CircleRecruitSearchActivity : BaseHalfSearchActivity() {
    override fun createChooseFragment(): BaseFragment2 {
        return CityChooseFragment().apply {
            arguments = Bundle().apply {
                // The chooser receives the city as it stands when this fragment is built.
                putString("city_key", currentCity)
            }
            setOnChooseListener { onCitySelected(it) }
        }
    }

    override fun createSearchFragment(): BaseListFragment<*, *> {
        return ListFragmentUtils.createListFragment(object : ListFragmentCallbacks {
            override fun getListGetter(): DataGetBinder<*, *> {
                val getter = LocationSearchDataSource(MutableLiveData<Any>(), this@CircleRecruitSearchActivity)
                // Kept so that onCitySelected and setListener can reach the same source the list
                // uses.
                this@CircleRecruitSearchActivity.listGetter = getter
                return getter
            }

            override fun getListAdapter(): String {
                return LocationSearchAdapter::class.java.name
            }

            override fun getListFragment(): BaseListFragment<*, *> {
                return LocationSearchFragment()
            }
        })
    }

    var currentCity: String = ""

    override fun initData() {
        super.initData()
        // Area data is requested once the base data setup is done.
        CityAreaRepository.instance.loadAreas(mContext, null)
    }

    override fun initView() {
        super.initView()
        setTitleText("工作地点")
        setSearchBarStyle(HySearchBar.Style.TYPE_3)
        setSearchHint("搜索附近位置")
    }

    override fun setListener() {
        super.setListener()
        listGetter?.resultLiveData?.observe(this, Observer(::onMapDataChanged))
    }

    var listGetter: LocationSearchDataSource? = null

    private fun onCitySelected(city: String) {
        showSearchFragment()
        Logger2.f("xm--city", city)
        // Replaces the target with a fresh bean that carries only the city, so any other location
        // fields from before are dropped.
        listGetter?.targetLocation = MapDataBean().apply {
            this.city = city
        }
        setChooseText(city)
        refreshSearchResult()
    }

    private fun onMapDataChanged(data: MapDataBean?) {
        if (data != null) {
            // A null city becomes an empty string for both currentCity and the label. A null data
            // object changes nothing.
            currentCity = data.city ?: ""
            setChooseText(data.city ?: "")
        }
    }

    companion object

}
