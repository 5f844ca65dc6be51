/*
 * Request parameters for listing the badges of the user in user_id.
 */
package hy.sohu.com.app.badge.bean

import unnamed.DeviceRequestParams

//勋章列表
class BadgeListRequest:DeviceRequestParams() {
  var user_id= ""
}
