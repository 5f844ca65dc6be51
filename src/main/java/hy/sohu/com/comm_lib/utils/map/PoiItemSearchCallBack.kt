/*
 * A single-method callback that delivers one LocationData, which may be null, rather than a list.
 */
package hy.sohu.com.comm_lib.utils.map

interface PoiItemSearchCallBack {
    fun onPoiItemSearched(locationData: LocationData?)
}
