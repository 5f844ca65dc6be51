/*
 * Sets a text view's gravity once, after the first layout: more than one line aligns it left, and
 * one line or none centers it.
 */
package hy.sohu.com.app.common.dialog

import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

/**
 * 用于计算行数并设置文本对齐的监听器
 * @param textView 要检测的文本视图
 * @param layoutParams 要设置的布局参数
 *
 * 根据文本的显示行数动态调整其对齐方式：
 * - 单行文本：居中对齐
 * - 多行文本：左对齐
 */
internal class LineCountGravityListener(
    private val textView: EmojiTextView,
    private val layoutParams: FrameLayout.LayoutParams
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 当全局布局变化时回调
     */
    override fun onGlobalLayout() {
        // Removing itself first makes this run once; reassigning layoutParams below requests
        // another layout that would otherwise call it again.
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (textView.lineCount > 1) {
            layoutParams.gravity = Gravity.LEFT
        } else {
            layoutParams.gravity = Gravity.CENTER
        }
        // Reassigning the params requests a layout, so the changed gravity takes effect.
        textView.layoutParams = layoutParams
    }
}
