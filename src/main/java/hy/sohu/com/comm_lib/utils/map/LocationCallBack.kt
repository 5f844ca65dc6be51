package hy.sohu.com.comm_lib.utils.map

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient

/**
 * The answer of AmapUtil.startLocation: one fix, or why there is none. The client is the one that
 * located (null when none was started), for the caller to stop and destroy.
 */
interface LocationCallBack {
    fun onLocationChanged(amapLocation: AMapLocation, locationClient: AMapLocationClient?)

    fun onLoactionFailure(msg: String, locationClient: AMapLocationClient?)
}
