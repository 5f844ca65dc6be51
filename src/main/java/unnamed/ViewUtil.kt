package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Small view helpers: visibility switches that tolerate a null view, bold titles, and clearing
 * the content of recycled views.
 */
object ViewUtil {

    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        if (view != null && view.visibility != visibility) {
            view.visibility = visibility
        }
    }

    @JvmStatic
    fun show(view: View?) = setVisibility(view, View.VISIBLE)

    @JvmStatic
    fun hide(view: View?) = setVisibility(view, View.GONE)

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun gone(view: View?) = hide(view)

    /** Draws the text in bold, whatever typeface the view has. */
    @JvmStatic
    fun applyBoldStyle(textView: TextView?) {
        textView ?: return
        textView.paint.isFakeBoldText = true
        textView.invalidate()
    }

    /** Title texts (tabs, headers) are drawn bold. */
    @JvmStatic
    fun applyTextStyle(textView: TextView?) = applyBoldStyle(textView)

    /** Applies the text style to a text view, or to every text view inside a group such as a panel. */
    @JvmStatic
    fun applyStyle(view: View?) {
        when (view) {
            is TextView -> applyTextStyle(view)
            is ViewGroup -> for (i in 0 until view.childCount) applyStyle(view.getChildAt(i))
        }
    }

    /** Clears what a recycled holder showed: text views lose their text, image views their image. */
    @JvmStatic
    fun resetViews(vararg views: View?) {
        for (view in views) {
            when (view) {
                is TextView -> view.text = ""
                is ImageView -> view.setImageDrawable(null)
            }
        }
    }
}
