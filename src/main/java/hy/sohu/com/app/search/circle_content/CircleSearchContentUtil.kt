/*
 * Builds styled text for circle search results: a rounded, outlined tag label, a space, then the
 * result text parsed as HTML, so any markup in the text renders as styling.
 */
package hy.sohu.com.app.search.circle_content

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.search.circle_content.widget.RoundBackgroundColorSpan
import hy.sohu.com.comm_lib.utils.DensityUtils
object CircleSearchContentUtil{

    /**
     * 获取高亮字符串
     */
    fun getSpanText(text: String,tag:String): SpannableStringBuilder {
        // The order is fixed: tag span first, then a plain space, then the HTML-parsed text.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getSpanWithStroke(tag))
            .append(" ")
            .append(Html.fromHtml(text))
        return spannableStringBuilder
    }


    fun getSpanWithStroke(tag: String): SpannableString {
        val spannableString = SpannableString(tag)
        // The fill and outline colours are fixed hex values passed to RoundBackgroundColorSpan,
        // together with a 20 dp size converted to pixels.
        val bkColor = Color.parseColor("#E9E9EF")
        val strokeColor = Color.parseColor("#ACADB5")
        val textColorSpan = RoundBackgroundColorSpan(
            bkColor,
            strokeColor,
            DensityUtils.dp2px(HyApp.getContext(), 20f)
        )
        // The span covers the whole tag. An empty tag produces a zero-length span. With
        // SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would be styled and text appended
        // at the end would not.
        spannableString.setSpan(textColorSpan, 0, tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
