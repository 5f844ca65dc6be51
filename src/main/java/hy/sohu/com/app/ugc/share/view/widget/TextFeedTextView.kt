/*
 * A read-only emoji text view for feed text that uses a 1.2 line-spacing multiplier except on
 * Huawei devices. Touches that land on a clickable span always reach the normal TextView handling.
 * Touches elsewhere in spannable text are handled only while consumerTouchEvent is true.
 * TextFeedView attaches itself and passes its type in through the setters.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

import unnamed.HighlightLinkMovementMethod
import unnamed.HuaweiChecker
import unnamed.Logger2

class TextFeedTextView : EmojiTextView {
    private var textFeedView: TextFeedView? = null
    private var baseType = 0
    private val tag = "TextFeedTextView"
    private val lineMode = 1

    /**
     * Starts at baseType (0). TextFeedView overwrites it through setType with its own type.
     */
    var mType = baseType
    /**
     * Defaults to true, so by default touches off a span are handled like any other touch.
     */
    private var consumerTouchEvent = true

    init {
        if (!HuaweiChecker.isHuawei()) {
            setLineSpacing(0f, 1.2f)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        Logger2.log("dev_tracker", "try to layout")
        super.onLayout(changed, left, top, right, bottom)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * The span lookup runs only for non-empty Spannable text; plain or empty text always goes
     * straight to super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!TextUtils.isEmpty(this.text)
                && this.text is Spannable) {
            val clickSpan = HighlightLinkMovementMethod.getInstance().findClickableSpanAt(this, event)
            Log.d(tag,"onTouchEvent: $clickSpan")
            if (clickSpan != null) {
                return super.onTouchEvent(event)
            } else {// 触摸点不在span上时,由consumerTouchEvent决定是否消费事件
                // When consumerTouchEvent is false, the && short-circuits. super.onTouchEvent is
                // then skipped, and the false result leaves the event to the parent.
                return consumerTouchEvent && super.onTouchEvent(event)
            }
        } else {
            return super.onTouchEvent(event)
        }
    }

    fun setConsumerTouchEvent(consumer: Boolean) {
        this.consumerTouchEvent = consumer
    }

    fun setTextFeedView(view: TextFeedView) {
        this.textFeedView = view
    }

    fun setType(type: Int) {
        this.mType = type
    }
}
