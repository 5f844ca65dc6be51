/*
 * Request that carries only the id of the quick comment to delete.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

//删除快评
class DeleteQuickCommentRequest : DeviceRequestParams() {
    var comment_id: String = ""//被删除的快评
}
