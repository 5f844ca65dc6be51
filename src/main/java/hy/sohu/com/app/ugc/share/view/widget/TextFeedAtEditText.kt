/*
 * An at/face edit text for feed text that uses a 1.2 line-spacing multiplier except on Huawei
 * devices. While laying out, it shrinks its font from 18sp to 16sp once the text reaches six
 * lines. That check runs only after a TextFeedView has been attached with setTextFeedView.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.text.Layout
import android.util.AttributeSet

import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.comm_lib.utils.DensityUtils

import unnamed.HuaweiChecker
import unnamed.Logger2

class TextFeedAtEditText : HyAtFaceEditText {
    private var textFeedView: TextFeedView? = null
    private var defaultCount = 20

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    init {
        if (!HuaweiChecker.isHuawei()) {
            setLineSpacing(0f, 1.2f)
        }
    }
    /**
     * super.onLayout runs only when a text layout exists, a TextFeedView is attached, and no
     * shrink happens in this pass. When the font is shrunk, this pass skips super.onLayout, and
     * the new size triggers a fresh layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        Logger2.log("dev_tracker", "try to layout")

        val layout = getLayout()

        if (layout != null) {
            val lineCount = this.getLayout().lineCount
            val feedTextView = textFeedView
            if (feedTextView != null) {
                Logger2.log("dev_tracker", "getLineCount: " + this.getLayout().lineCount + " textSize: " + textSize)

                // 行数过多时缩小字号,等待重新布局
                if (this.getLayout().lineCount >= 6 &&
                                textSize == DensityUtils.sp2px(context, 18f).toFloat()) {
                             // The Kotlin textSize setter takes sp, so this means 16sp. For
                             // example, six lines at 18sp become 16sp. On the next pass the size
                             // no longer equals 18sp, so layout proceeds normally even if six or
                             // more lines remain.
                             textSize = 16f
                        }else{
                             super.onLayout(changed, left, top, right, bottom)
                       }


                }
            }
        }

    /**
     * Stores the owning TextFeedView. onLayout uses it only as a non-null gate for the shrink
     * check.
     */
    fun setTextFeedView(view: TextFeedView) {
        textFeedView = view
    }
    }
