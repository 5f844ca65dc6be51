/*
 * A TextView whose two constructors both hand the new view to IconBitmapFactory.setupIconFont, so
 * every instance made through them gets that setup. There is no one-argument constructor, so an
 * AttributeSet, which may be null, is always needed.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.IconBitmapFactory

/** 一个能展示 iconfont 字符的 TextView */
open class IconTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyIconFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        applyIconFont(context)
    }

    fun applyIconFont(context: Context) {
        IconBitmapFactory.setupIconFont(this)
    }
}
