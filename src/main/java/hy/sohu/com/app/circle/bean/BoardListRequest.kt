/*
 * Request for a circle's board list, with section_type defaulting to 0.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class BoardListRequest : BaseRequest(){
    var circle_id:String? = null
    var section_type: Int = 0
}
