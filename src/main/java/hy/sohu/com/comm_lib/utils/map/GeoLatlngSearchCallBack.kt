/*
 * Implementers receive their results as one ArrayList of LocationData through a single method.
 */
package hy.sohu.com.comm_lib.utils.map

//经纬度搜索监听
interface GeoLatlngSearchCallBack {
    fun onRegeocodeSearched(locationDatas: ArrayList<LocationData>)
}
