/*
 * Device request fields for querying one user, with the fields, rela_ids and conversationId
 * strings empty until a caller sets them.
 */
package hy.sohu.com.app.relation.user_relations.bean

import unnamed.DeviceRequestParams
class UserQueryRequest : DeviceRequestParams() {
    var user_id: String = ""
    var fields: String = ""
    var rela_ids: String = ""
    var conversationId: String = ""
}
