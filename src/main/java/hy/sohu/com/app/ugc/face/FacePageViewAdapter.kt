/*
 * Shows emojis in a RecyclerView as title rows and emoji cells, and inserts a chosen emoji into a
 * bound edit box. bindEditText must run before any cell is touched, because it fills the lateinit
 * mEditText and sets the longPress and reportEnabled modes that later binds read. In click mode a
 * tap inserts the emoji. In long-press mode a press schedules a shared PreviewRunnable that shows
 * the shared popup after 500 ms, and the release hides it and inserts the emoji.
 */
package hy.sohu.com.app.ugc.face

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.emoji.Emoji
import hy.sohu.com.ui_lib.emoji.EmojiPositionUtil
import hy.sohu.com.ui_lib.emoji.EmojiUtils
import hy.sohu.com.ui_lib.emojitextview.EmojiKeyboardTextView
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class FacePageViewAdapter(context: Context) : HyBaseNormalAdapter<Emoji, ViewHolder>(context) {
    companion object {
        const val TYPE_TITLE = 0
        /**
         * TYPE_ITEM and TYPE_FAST_ITEM use different layouts but the same ItemViewHolder, so both
         * layouts must contain its view ids.
         */
        const val TYPE_ITEM = 1
        const val TYPE_FAST_ITEM = 2
    }

    /**
     * Pixel sizes from dp: 35 dp is the default emoji size and 28 dp the small one.
     */
    private val defaultEmojiSize = DensityUtils.dp2px(context.applicationContext, 35f)
    private val smallEmojiSize = DensityUtils.dp2px(context.applicationContext, 28f)

    /**
     * Reading this before bindEditText has run throws, so a cell touched before binding fails.
     */
    lateinit var mEditText: EditText
    var longPress: Boolean = false
    var reportEnabled: Boolean = false

    /**
     * A single popup serves every cell, so only one preview can show at a time.
     */
    var previewPopup = EmojiPopupWindow(context)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder? = null
        when (viewType) {
            TYPE_TITLE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.title_item, parent, false)
                viewHolder = TitleViewHolder(view)
            }
            TYPE_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.face_item, parent, false)
                viewHolder = ItemViewHolder(view)
            }
            TYPE_FAST_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.face_fast_item, parent, false)
                viewHolder = ItemViewHolder(view)
            }
        }
        // A viewType other than the three constants leaves the holder null, and the !! throws.
        return viewHolder!!
    }

    override fun getItemViewType(position: Int): Int {
        val item = getDataList<Emoji>()[position]
        return if (EmojiUtils.isTitle(item) || EmojiUtils.isPlaceholder(item)) {
            TYPE_TITLE
        } else {
            // The reportEnabled value at the time of the call picks the layout for every non-title
            // emoji.
            if (reportEnabled) {
                TYPE_FAST_ITEM
            } else {
                TYPE_ITEM
            }
        }
    }

    /**
     * Cells that are already bound keep their old listeners until they are bound again.
     */
    fun bindEditText(editText: EditText, longPress: Boolean, reportEnabled:Boolean = false) {
        this.mEditText = editText
        this.longPress = longPress
        this.reportEnabled = reportEnabled
    }

    fun insertEmoji(editText: EditText?, emoji: Emoji?) {
        if (editText == null || emoji == null) {
            return
        }
        (editText as HyEmojiEditText).addEmoji(emoji.emoji)
    }

    override fun onBindItemViewHolder(holder: ViewHolder, item: Emoji?, position: Int, isScrolling: Boolean) {
        if (item == null) return
        when (getItemViewType(position)) {
            TYPE_TITLE -> {
                (holder as TitleViewHolder).titleView.text = item.emoji
            }
            TYPE_ITEM, TYPE_FAST_ITEM -> {
                // Items with codePoint 0 get their background, text and listeners cleared.
                if (item.codePoint == 0) {
                    (holder as ItemViewHolder).backgroundView.setBackgroundDrawable(null)
                    holder.emojiView.text = ""
                    holder.emojiView.setOnClickListener(null)
                    holder.emojiView.setOnTouchListener(null)
                } else {
                    (holder as ItemViewHolder).emojiView.setEmojiSize(if (Character.isValidCodePoint(item.codePoint)) smallEmojiSize else defaultEmojiSize)
                    holder.backgroundView.setBackgroundDrawable(holder.defaultBackground)
                    if (!longPress) {
                        holder.emojiView.setOnClickListener {
                            if (reportEnabled) {
                                // The substring drops the first and last characters of the emoji
                                // text. For example, "abcd" is reported as "bc". Text shorter than
                                // two characters makes substring throw.
                                ReportManager.getInstance()?.report(338, 0, null, item.emoji.toString().substring(1,item.emoji.toString().length - 1))
                            }
                            insertEmoji(mEditText, item)
                            DialogUtils.instance().show(item, 0)
                        } //注册事件监听
                    } else {
                        // Long press shows a preview popup; a release then inserts the emoji
                        holder.emojiView.setOnTouchListener(object : View.OnTouchListener {
                            // Each bind creates a new listener, so downTime belongs to that
                            // binding only.
                            private var downTime: Long = 0
                            override fun onTouch(view: View, event: MotionEvent): Boolean {
                                when (event.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        downTime = System.currentTimeMillis()
                                        // The shared runnable gets a new target on every press, so
                                        // only the last pressed cell can show a preview.
                                        previewRunnable.setPreviewTarget(view, item)
                                        view.postDelayed(previewRunnable, 500)
                                        return true
                                    }
                                    MotionEvent.ACTION_UP -> {
                                        // Removing the callback here means a release before 500 ms
                                        // never shows the preview.
                                        view.removeCallbacks(previewRunnable)
                                        val time = System.currentTimeMillis() - downTime
                                        if (previewPopup.isShowing) {
                                            previewPopup.dismiss()
                                        }
                                        // A release less than 10 ms after the press is not
                                        // consumed and inserts nothing. A release at 5 ms is
                                        // ignored, and one at 600 ms inserts after the preview
                                        // closes.
                                        if (time < 10) {
                                            return false
                                        }
                                        insertEmoji(mEditText, item)
                                        DialogUtils.instance().show(item, 0)
                                        return true
                                    }
                                    MotionEvent.ACTION_CANCEL -> {
                                        view.removeCallbacks(previewRunnable)
                                        val time = System.currentTimeMillis() - downTime
                                        if (previewPopup.isShowing) {
                                            previewPopup.dismiss()
                                        }
                                        // A cancel never inserts. It only decides whether the
                                        // event counts as handled, with 10 ms itself counting as
                                        // unhandled here.
                                        if (time <= 10) {
                                            return false
                                        }
                                        return true
                                    }
                                    else -> return false
                                }
                            }
                        })
                    }
                    // In long-press mode, the text is set after the listeners for both the click
                    // and touch paths.
                    holder.emojiView.text = item.emoji
                }
            }
        }
    }

    class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        var emojiView: EmojiKeyboardTextView
        var backgroundView: View
        init {
            emojiView = itemView.findViewById(R.id.emojicon_icon)
            backgroundView = itemView.findViewById(R.id.rl_emojicon_icon)
            // Auto-resize is off so that the size set in onBindItemViewHolder is the one shown.
            emojiView.autoResize = false
        }
        /**
         * Kotlin runs initializers in the order they are written, so this reads the background
         * after the init block has assigned backgroundView. The saved background puts the
         * highlight back on a recycled cell that a codePoint 0 item had cleared.
         */
        val defaultBackground = backgroundView.background
    }

    class TitleViewHolder(itemView: View) : ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    private val previewRunnable = PreviewRunnable()

    inner class PreviewRunnable : Runnable {
        private var emoji: Emoji? = null
        private var anchorView: View? = null

        fun setPreviewTarget(view: View?, emoji: Emoji?) {
            anchorView = view
            this.emoji = emoji
        }

        // Any failure, such as a null target, is caught and printed so the delayed post cannot
        // crash the UI thread.
        override fun run() {
            try {
                previewPopup.updatePreview(EmojiPositionUtil.positionOf(emoji!!.emoji), emoji!!.emoji)
                // The x offset centers the popup over the anchor: a popup 100 wide over an anchor
                // 40 wide gives -30. The y offset -(popup height + anchor height) moves the popup
                // from below the anchor to just above it. For a popup 80 high and an anchor 40
                // high, that is -120.
                previewPopup.showAsDropDown(anchorView,
                    -(previewPopup.width - anchorView!!.measuredWidth) / 2,
                    -previewPopup.height - (anchorView!!.height))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
