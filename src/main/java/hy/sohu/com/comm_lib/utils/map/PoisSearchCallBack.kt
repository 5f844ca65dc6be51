/*
 * A single-method callback that hands implementers the results as an ArrayList of LocationData.
 */
package hy.sohu.com.comm_lib.utils.map

//周边地点搜索监听
interface PoisSearchCallBack {
    fun onPoiSearched(locationDatas: ArrayList<LocationData>)
}
