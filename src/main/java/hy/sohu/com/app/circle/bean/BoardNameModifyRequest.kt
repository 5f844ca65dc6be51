/*
 * Request renaming a board in a circle; all fields are nullable, and section_type defaults to 1.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class BoardNameModifyRequest : BaseRequest(){
    var circle_id: String? = null
    var board_id: String? = null
    var board_name: String? = null
    var section_type: Int? = 1
}
