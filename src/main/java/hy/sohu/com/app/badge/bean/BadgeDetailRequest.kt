/*
 * Request parameters for one badge's detail, naming the badge and the user.
 */
package hy.sohu.com.app.badge.bean

import unnamed.DeviceRequestParams

//勋章详情
class BadgeDetailRequest : DeviceRequestParams(){
    var badge_id = ""
    var user_id = ""
}
