/*
 * Serializable comment that can render its content as rich text, with mentions styled through
 * TextFormatUtils.
 */
package hy.sohu.com.app.timeline.bean

import android.text.SpannableStringBuilder
import java.io.Serializable
import java.util.Collections
import unnamed.TextFormatUtils

data class HotCommentTimelineBean(
        val at: List<AtIndexUserBean>,
        val commentId: String,
        val content: String
) : Serializable {
    fun parseRichText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)

        if (at.isNotEmpty()) {
            // Mentions are sorted in place by their natural order before spans are built.
            Collections.sort(at)
            return TextFormatUtils.buildTextNoFlag(content, at, null, 1)
        }
        // With no mentions, the plain content comes back unstyled.
        return builder
    }
}
