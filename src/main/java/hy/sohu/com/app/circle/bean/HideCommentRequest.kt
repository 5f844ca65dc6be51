/*
 * Request acting on a single comment by id, with action_type defaulting to 1.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class HideCommentRequest : DeviceRequestParams() {
    var action_type = 1
    var comment_id = ""
}
