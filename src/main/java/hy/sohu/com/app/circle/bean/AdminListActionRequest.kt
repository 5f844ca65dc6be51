package hy.sohu.com.app.circle.bean

import unnamed.BaseRequest

class AdminListActionRequest : BaseRequest(){
    var circle_id: String = ""
    var request_id: String = ""
    /**
     * action is 1 unless the caller sets another value.
     */
    var action:Int = 1
}
