/*
 * Serializable board list entry whose equality and hash use only boardId, so entries with equal
 * ids but different names or statuses count as equal, for example in indexOf or in sets.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class BoardListItemBean : Serializable {
    var auditStatus: Int? = 1

    var feature = 0

    var boardName: String = ""

    var boardId: String = ""

    var boardStatus: Int = 0

    var anonymous: Boolean = false

    var canRename: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BoardListItemBean
        return boardId == other.boardId
    }

    override fun hashCode(): Int {
        return boardId.hashCode() + 558
    }
}
