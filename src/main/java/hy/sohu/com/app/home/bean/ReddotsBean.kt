/*
 * Holds the server's list of red-dot notices and looks one up by feature id. Two Reddot objects
 * are equal when their featureId matches.
 */
package hy.sohu.com.app.home.bean

class ReddotsBean {
    var noticeList: ArrayList<Reddot>? = null

    /**
     * Returns the first entry with a matching featureId, or null when the list is null or holds no
     * match.
     */
    fun getRoddotById(featureId: Int): Reddot? {
        noticeList?.let {
            for (reddot in it) {
                if (reddot.featureId == featureId) {
                    return reddot
                }
            }
        }
        return null
    }

    /**
     * Puts the entries back to back inside brackets, as "[Reddot(...)Reddot(...)]". Returns an
     * empty string when the list is null.
     */
    override fun toString(): String {
        noticeList?.let {
            val sb = StringBuilder("[")
            for (reddot in it) {
                sb.append(reddot.toString())
            }
            sb.append("]")
            return sb.toString()
        }
        return ""
    }

    class Reddot {
        override fun toString(): String {
            return "Reddot(featureId=$featureId, version=$version, isShow=$isShow, count=$count)"
        }

        /**
         * Compares only featureId, so two notices with different version, isShow or count are
         * still equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            return other is Reddot && other.featureId == featureId
        }

        /**
         * 红点类型
         */
        var featureId = 0

        // 红点版本号
        var version = 0

        /**
         * 红点展示状态
         */
        var isShow = 0

        /**
         * 角标数字
         */
        var count = 0
    }
}
