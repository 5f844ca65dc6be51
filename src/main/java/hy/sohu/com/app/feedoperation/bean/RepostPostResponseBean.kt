/*
 * Holds the server's answer to a repost and turns the repost content plus its @ mention positions
 * into styled text. That text is built once and cached in richText.
 */
package hy.sohu.com.app.feedoperation.bean

import android.text.SpannableStringBuilder

import hy.sohu.com.app.timeline.bean.AtIndexUserBean

import java.io.Serializable
import java.util.Collections

import unnamed.TextFormatUtils

class RepostPostResponseBean : Serializable {
    var newFeedId: String = ""       // 新的feed id
    var sourceFeedId: String = ""    // 源feed id
    var repostFeedId: String = ""    // 转发的feed id
    var content: String = ""         // 转发时候的内容（可能带@）
    var at: List<AtIndexUserBean>? = null
    var addCount: Int = 0

    var requestCode: String = ""     // 3表示纯转发

    var type: String = "2"

    var richText: SpannableStringBuilder? = null

    fun isPureRepost(): Boolean {
        return requestCode == "3"
    }


    fun parseRichText(): SpannableStringBuilder? {
        // With no mentions there is nothing to style, so null is returned.
        if (at == null || at!!.isEmpty()) {
            return null
        }
        // The text is built only on the first call with mentions. Later calls return the cached
        // text even if content or at has changed since.
        if (richText == null) {
            // Sorts the at list in place before the text is built from it.
            Collections.sort(at)
            richText = TextFormatUtils.buildTextNoFlag(this.content, at!!, null, 1)
        }
        return richText
    }
}
