/*
 * Response holder, not Serializable, carrying a feed id and a comment id, both empty by default.
 */
package hy.sohu.com.app.circle.bean

class DeleteBumpResp {
    var feedId: String = ""
    var commentId: String = ""
}
