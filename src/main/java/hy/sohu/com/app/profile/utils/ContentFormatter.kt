package hy.sohu.com.app.profile.utils

import android.text.SpannableString
import android.text.Spanned
import android.util.Patterns
import unnamed.UrlClickSpan

/**
 * Turns the web links in a plain text (a circle notice) into tappable UrlClickSpans.
 */
object ContentFormatter {

    @JvmStatic
    fun getSpannableString(text: String?): SpannableString {
        val result = SpannableString(text ?: "")
        val matcher = Patterns.WEB_URL.matcher(result)
        while (matcher.find()) {
            result.setSpan(UrlClickSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
