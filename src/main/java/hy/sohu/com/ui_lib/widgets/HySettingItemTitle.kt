/*
 * Shows the classification heading above a settings row: a title text plus an optional clickable
 * area (layoutClick) made of a label and an image. showClickableIcon fills that area with an icon
 * resource and showClickableDrawable with a drawable, and each installs a click handler. That
 * handler ignores rapid repeat clicks, puts the caller's titleClickTag on the clicked view's tag
 * and forwards the click to the listener stored by setTitleClick. The listener is read at click
 * time, so it may be set before or after the heading is shown. Clicks on the heading itself are
 * only logged.
 */
package hy.sohu.com.ui_lib.widgets


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.ClickGuard
import unnamed.Logger2
import unnamed.StringUtil2

/**
 * @des 分类功能的标题
 */
class HySettingItemTitle : FrameLayout {

    var tvGroupName: TextView? = null
    var flTitleDivider: RelativeLayout? = null
    var layoutClick: LinearLayout? = null
    var ivClick: ImageView? = null
    var tvClick: TextView? = null

    var listener: View.OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.hy_item_setting_group_title_layout, this)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        tvGroupName = view.findViewById(R.id.tvGroupName)
        flTitleDivider = view.findViewById(R.id.flTitleDivider)
        layoutClick = view.findViewById(R.id.layoutClick)
        tvClick = view.findViewById(R.id.tvClick)
        ivClick = view.findViewById(R.id.ivClick)
        setOnClickListener { view ->
            onTitleClick(view)
        }
    }

    fun setTitleText(title: String) {
        // A blank title hides the text view. The !! assumes tvGroupName was found during
        // inflation.
        if (!StringUtil2.isBlankText(title)) {
            tvGroupName?.text = title
            tvGroupName!!.visibility = View.VISIBLE
        } else {
            tvGroupName!!.visibility = View.GONE
        }
    }

    /**配整配置统一设置点击
     * 文字+图标点击标题
     */
    fun showClickableIcon(title: String, titleTvClick: String, titleIvClick: Int,titleClickTag:String ="") {
        setTitleText(title)
        if (!TextUtils.isEmpty(titleTvClick)) {
            layoutClick?.visibility = View.VISIBLE
            tvClick?.text = titleTvClick
            ivClick?.setImageResource(titleIvClick)
            // Each call replaces the previous handler, and the new handler captures this call's
            // titleClickTag.
            layoutClick?.setOnClickListener { v ->
                handleIconClick(titleClickTag, this, v)
            }
        } else {
            layoutClick?.visibility = View.GONE
            layoutClick?.setOnClickListener(null)
        }
    }
    /**配整配置统一设置点击
     * 文字+图片点击
     */
    fun showClickableDrawable(title: String, titleTvClick: String, titleIvDrawable: Drawable?,titleClickTag:String ="") {
        setTitleText(title)
        if (!TextUtils.isEmpty(titleTvClick)) {
            layoutClick?.visibility = View.VISIBLE
            tvClick?.text = titleTvClick
            ivClick?.setImageDrawable(titleIvDrawable)
            layoutClick?.setOnClickListener { v ->
                handleTextClick(titleClickTag, this, v)
            }
        } else {
            layoutClick?.visibility = View.GONE
            layoutClick?.setOnClickListener(null)
        }
    }

    /**
     * Passing null stops forwarding. Clicks on layoutClick still pass the guard and set the tag,
     * but nothing is called.
     */
    fun setTitleClick(listener: View.OnClickListener?) {
        this.listener = listener
    }


    companion object {
        fun handleIconClick(tag: String, title: HySettingItemTitle, v: View) {
            if (!ClickGuard.isFastClick()) {
                // The tag is set on the clicked view before the listener runs, so one shared
                // listener can tell which heading was tapped by reading v.tag.
                v.tag = tag
                title.listener?.onClick(v)
            }
        }

        /**
         * Behaves exactly like handleIconClick and is used for the drawable variant.
         */
        fun handleTextClick(tag: String, title: HySettingItemTitle, v: View) {
            if (!ClickGuard.isFastClick()) {
                v.tag = tag
                title.listener?.onClick(v)
            }
        }

        fun onTitleClick(view: View) {
            Logger2.log("ming", "HySettingItemTitle")
        }
    }
}
