package hy.sohu.com.app.relation.user_relations.bean

import unnamed.RequestParams

/**
 * Every field defaults to an empty string rather than null.
 */
class UserQueryRequest : RequestParams() {
    var user_id: String = ""
    var fields: String = ""
    var rela_ids: String = ""
    var conversationId: String = ""
}
