/*
 * Request applying an operation code to one board, with operation defaulting to 0 and section_type
 * to 1.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class BoardStatusRequest : BaseRequest(){
    var circle_id: String? = null
    var board_id: String? = null
    var operation: Int? = 0
    var section_type: Int = 1
}
