/*
 * Shows the title strip of a half-screen pop dialog by inflating a layout with one title TextView
 * and offering setters that style it. The title view is bound in initView, so every setter needs
 * initView to have run first or the lateinit field throws. setTitleText makes the title visible
 * only for non-empty text; null or empty input changes nothing.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import hy.sohu.com.ui_lib.R

class HyHalfPopDialogTopView : BaseHalfPopupDialogView {
    private lateinit var  mTvTitle:TextView

    /**
     * Empty body, so no listeners are attached to the title.
     */
    private fun setupListeners() {

    }

    private fun initViews(view: View) {
        mTvTitle = view.findViewById(R.id.tv_title)
    }

    override fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_halfpopdialog_top, this)
        initViews(view)
        setupListeners()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context,attributes: AttributeSet?) : super(context,attributes)
    constructor(context: Context,attrs: AttributeSet?, defStyle: Int) : super(context,attrs,defStyle)
    constructor(context: Context,attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context,attrs,defStyle,defStyleRes)

    fun setTitleText(text:String?){
        if(!TextUtils.isEmpty(text)){
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.text = text
        }
    }

    /**
     * The value is in sp, as TextView.setTextSize(float) reads it.
     */
    fun setTitleTextSize( size: Float){
        mTvTitle.textSize = size
    }

    fun setTitleTextColor( color :Int){
        mTvTitle.setTextColor(color)
    }

    fun setTitleBold(bold:Boolean){
        // A null typeface with a style makes TextView use the default family in that style, so any
        // custom font on the title is replaced.
        mTvTitle.setTypeface(null,if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setTitleGravity(gravity:Int){
        mTvTitle.gravity = gravity
    }


}
