/*
 * Builds and shows a small popup with one copy label. Tapping the label puts the given text on the
 * clipboard and closes the popup.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import hy.sohu.com.app.R

/**
 * Long-press menu over a text: one "copy" item shown at the touch point that puts the text (by
 * default the text view's own) on the clipboard.
 */
object TextPopupHelper {

    @JvmStatic
    fun show(context: Context, anchor: View, textView: TextView, x: Float, y: Float, text: CharSequence = textView.text): PopupWindow {
        val item = TextView(context)
        item.setText(R.string.copy)
        // The padding unit is 10 dp in pixels. It sets the label's padding and also the popup's
        // lift above the touch.
        val pad = (context.resources.displayMetrics.density * 10).toInt()
        item.setPadding(pad, pad / 2, pad, pad / 2)
        item.setTextColor(0xFFFFFFFF.toInt())
        item.setBackgroundColor(0xCC000000.toInt())
        // The popup is created focusable, and outside touches are enabled on the next line, so it
        // can be dismissed by tapping elsewhere.
        val popup = PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        item.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The text is the one captured when show was called, not re-read from the view at tap
            // time.
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.sohu_clipboard_labal), text))
            popup.dismiss()
        }
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // x and y are relative to the anchor, so they are added to its screen position, and the
        // popup is raised by four units (40 dp). For example, an anchor at (100, 500) with a touch
        // at (20, 30) on a density-1 screen shows it at (120, 490).
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x.toInt(), location[1] + y.toInt() - pad * 4)
        return popup
    }
}
