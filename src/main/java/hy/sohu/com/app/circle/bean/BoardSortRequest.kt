/*
 * Request to reorder a circle's boards, passing all board ids as one string.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class BoardSortRequest : BaseRequest(){
    var circle_id: String? = null
    var board_ids: String? = null
    var section_type: Int = 1
}
