/*
 * Request params whose single address_ids string names the addresses to fetch together.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class ErrandAddressShowBatchRequest: DeviceRequestParams(){
    var address_ids: String = ""
}
