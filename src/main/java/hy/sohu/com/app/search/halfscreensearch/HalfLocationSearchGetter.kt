/*
 * Feeds location search results to a half-screen search list. loadData picks the search centre in
 * order: inherited searchData, then currentData, and otherwise starts a fresh location lookup.
 * getQuery builds the map POI query from the inherited keyWord, and searchLocationDataConvert
 * copies each LocationData into a MapDataBean page. isCityLimited is the only local state and is
 * read each time a query is built.
 */
package hy.sohu.com.app.search.halfscreensearch

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.amap.api.services.poisearch.PoiSearch

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.model.InitConfigRepository
import hy.sohu.com.app.search.location.BaseLocationSearchGetter
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.map.LocationData

class HalfLocationSearchGetter(val owner: LifecycleOwner) : BaseLocationSearchGetter(MutableLiveData(), owner) {

    /**
     * Copied into every query's cityLimit, so true keeps POI results inside the query's city.
     */
    var isCityLimited = true

    override fun loadData(lastData: MapDataBean?, pageInfoBean: PageInfoBean) {
        if (searchData == null) {
            val searchFragment = (owner as FragmentActivity).supportFragmentManager.findFragmentByTag("search_fragment")
            // The fragment is only used when locating. If currentData is null and no fragment
            // tagged "search_fragment" exists, the !! throws. The owner must also be a
            // FragmentActivity or the cast fails.
            if (currentData == null) location(pageInfoBean, lastData, searchFragment!!) else searchData(pageInfoBean, lastData, currentData!!)
        } else {
            searchData(pageInfoBean, lastData, searchData!!)
        }

    }

    override fun deleteData(position: Int, data: MapDataBean?) {

    }

    override fun getQuery(realSearchData: MapDataBean?): PoiSearch.Query {
        // An empty keyWord uses the current city code from config. A non-empty one passes an empty
        // city code and relies on realSearchData's city as the third argument.
        val query = if (StringUtil2.isEmpty(keyWord)) PoiSearch.Query(keyWord, InitConfigRepository.getCurrentCityCode(), realSearchData?.city)//按照当前定位城市搜索
        else PoiSearch.Query(keyWord, "", realSearchData?.city)//按照选择的城市搜索
        query.cityLimit = isCityLimited
        return query
    }

    override fun searchLocationDataConvert(pageIndex: Int, locationDatas: ArrayList<LocationData>): DataList<MapDataBean> {
        val list = DataList<MapDataBean>()
        val data = ArrayList<MapDataBean>(locationDatas.size)
        locationDatas.forEach {
            val bean = MapDataBean()
            bean.mapId = it.mapId
            bean.address = it.address
            bean.city = it.city
            bean.caption = it.caption
            bean.district = it.district
            bean.province = it.province
            bean.longitude = it.longitude
            bean.latitude = it.latitude
            bean.type = it.type
            bean.highLightString = it.highLightString
            data.add(bean)
        }
        list.setFeedList(data)
        return list
    }

    override fun convertData(response: BaseResponse<DataList<MapDataBean>>?): BaseResponse<DataList<MapDataBean>> {
        // Returns the response unchanged; a null response throws here.
        return response!!
    }
}
