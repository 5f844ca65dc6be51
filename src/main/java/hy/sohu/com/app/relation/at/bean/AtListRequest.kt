/*
 * Holds a since_time field, empty by default, and the UserManager2 user id read at construction.
 */
package hy.sohu.com.app.relation.at.bean

import hy.sohu.com.app.common.net.BaseRequest
import unnamed.UserManager2
class AtListRequest : BaseRequest() {
  var since_time: String = ""
  var user_id = UserManager2.getInstance().userId
}
