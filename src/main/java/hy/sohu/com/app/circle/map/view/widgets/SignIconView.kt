/*
 * Shows a sign entry as a rounded coloured background, an icon and a label, inflated from a layout
 * into this LinearLayout when the view is built. bindSignData fills all three from a SignBean and
 * relies on init having set the lateinit views first.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.profile.bean.SignBean

import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ImageLoadUtils

class SignIconView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var bgView: View
    lateinit var iconImageView: ImageView
    lateinit var actionText: TextView
    private val cornerRadiusDp = 21f
    init {
        initViews(context)
    }

    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_map_sign_action_view, this)
        bgView = findViewById(R.id.v_sign_background)
        iconImageView = findViewById(R.id.img_icon)
        actionText = findViewById(R.id.tv_text)
    }

    fun bindSignData(signData: SignBean){
        val drawable = GradientDrawable()
        try {
            // An unparseable bgColor makes parseColor throw, and the catch falls back to a fixed
            // colour so the background always gets one.
            drawable.setColor(ColorStateList.valueOf(Color.parseColor(signData.bgColor)))
        }catch (e: Exception){
            drawable.setColor(ColorStateList.valueOf(Color.parseColor("#987BFF")))
        }
        // The 21 dp radius is turned into pixels on each bind using this view's context.
        drawable.cornerRadius = DensityUtils.dp2px(context,cornerRadiusDp).toFloat()
        bgView.background= drawable

        ImageLoadUtils.loadImageLogError(iconImageView,signData.signIcon)
        actionText.text = signData.signName

    }
}
