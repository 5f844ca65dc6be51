package hy.sohu.com.app.relation.at.bean

import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.user.UserModel

class AtListRequest : BaseRequest() {
  var since_time: String = ""
  /**
   * Read once when the request object is created, not when it is sent.
   */
  var user_id = UserModel.getInstance().userId
}
