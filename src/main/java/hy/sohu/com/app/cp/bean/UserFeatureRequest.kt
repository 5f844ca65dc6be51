/*
 * Request parameters for submitting a user's features, built on the device parameters; photos and
 * selected tags travel as single strings.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

class UserFeatureRequest : DeviceRequestParams() {
    var gender: Int = 0
    @Exclude(includeIfNotEmpty = 2)
    var height: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var birthday: String = ""
    var city:String=""
    var area_id:String=""
    var education: Int = 0
    var picture_list: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var selected_tag_list:String= ""
}
