/*
 * Serializable quick-comment resource whose equality and hash use only id, so beans with the same
 * id count as duplicates.
 */
package hy.sohu.com.app.resource.bean

import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean
import java.io.Serializable

class QuickCommentResourceBean : Serializable {
    var id = 0L
    var picType = 0
    var priority = 0
    var url = ""
    var smallUrl = ""
    var name = ""
    /**
     * A new QuickComment is built from id, smallUrl and name on every read; url and picType are
     * not passed along.
     */
    val quickComment: QuickCommentTimelineBean.QuickComment
        get() = QuickCommentTimelineBean.QuickComment(id, smallUrl, name)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QuickCommentResourceBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
