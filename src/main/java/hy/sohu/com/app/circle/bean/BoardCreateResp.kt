/*
 * Serializable board-creation reply with nullable ids and name, and with anonymous and feature
 * defaulting to 0.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class BoardCreateResp : Serializable {
    var circle_id: String? = null
    var board_name: String? = null
    var boardId: String? = null
    var anonymous: Int = 0
    var feature: Int = 0
}
