/*
 * Request naming a circle and a request_id, with action defaulting to 1.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class AdminListActionRequest : BaseRequest(){
    var circle_id: String = ""
    var request_id: String = ""
    var action:Int = 1
}
