/*
 * Request to create a board; every field carries @Exclude(includeIfNotEmpty = 2), and all are
 * nullable except section_type, which defaults to 1.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import hy.sohu.com.app.common.net.BaseRequest

class BoardCreateRequest : BaseRequest(){
    @Exclude(includeIfNotEmpty = 2)
    var circle_id: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var board_name: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var anonymous: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var feature: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var anonymous_type: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var section_type: Int = 1
}
