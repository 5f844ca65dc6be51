/*
 * Shows one line of classification description text inflated from
 * hy_item_setting_group_des_layout. HySettingItem shows or hides it and sets its text through
 * setDes. A click anywhere on the view goes to the companion onDesClick, which only writes a log
 * entry.
 */
package hy.sohu.com.ui_lib.widgets


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.Logger2

/**
 * @des 分类功能的描述
 */
class HySettingItemDes : FrameLayout {


    var tvGroupName: TextView? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.hy_item_setting_group_des_layout, this)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        tvGroupName = view.findViewById(R.id.tvGroupDes)
        setOnClickListener { view ->
            onDesClick(view)
        }
    }

    /**
     * If tvGroupDes is not in the layout, tvGroupName is null and the text is silently dropped.
     */
    fun setDes(des: String) {
        tvGroupName?.let {
            it.text = des
        }
    }


    // ===================== click ========================================
    companion object {
        fun onDesClick(view: View) {
            Logger2.log("ming", "HySettingItemDes")
        }
    }

}
