/*
 * A single-method callback that hands implementers the search results as an ArrayList of
 * LocationData.
 */
package hy.sohu.com.comm_lib.utils.map

//地址名称搜索监听
interface GeoNameSearchCallBack {
    fun onGeocodeSearched(locationDatas: ArrayList<LocationData>)
}
