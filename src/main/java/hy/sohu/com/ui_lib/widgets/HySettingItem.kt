/*
 * Renders one row of a settings screen from a BaseSettingItemBean. The child views are inflated
 * once in the constructor, and bindData then passes each bean field to a private setter that
 * changes the visibility or content of those views. Above the row it can show a classification
 * heading (HySettingItemTitle) and a description (HySettingItemDes), set either from the bean or
 * through the public show and hide methods. Several setters touch the same views, so the order
 * inside bindData matters: updateArrow runs after setArrowVisible and overrides it, and the
 * middle-text branch runs last and hides the arrow again. The row can be bound again because
 * setTags first clears the tag views added by an earlier bind.
 */
package hy.sohu.com.ui_lib.widgets


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.ImageLoadUtils
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.ViewUtil

/**
 * @des 设置页面通用 组件
 */
class HySettingItem : FrameLayout {

    lateinit var tvSettingTitle: TextView
    private lateinit var tvSettingDes: TextView
    lateinit var ivSettingArrow: ImageView
    lateinit var tvSettingTitleMiddle: TextView
    lateinit var tvSettingRightText: EmojiTextView
    lateinit var settingDivider: View
    lateinit var llRightArrow: RelativeLayout
    lateinit var switchButton: SwitchButton
    lateinit var clasifyTitle: HySettingItemTitle
    private lateinit var clasifyDes: HySettingItemDes
    lateinit var flBottom: FrameLayout
    lateinit var redPoint: View
    lateinit var rlTitle: RelativeLayout
    lateinit var layoutSettingTitle: LinearLayout
    /**
     * Unlike the lateinit fields these three are nullable, and every use goes through a safe call,
     * so a layout without these ids only skips the logo and hint.
     */
    var flTitleDivider: LinearLayout? = null
    var tvLogohint: TextView? = null
    var ivLogo: ImageView? = null

    /**
     * This is the only constructor, so the row is built from XML or with an explicit (possibly
     * null) AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // returned view is the item itself and the lookups in bindViews search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.hy_item_layout_setting, this)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        tvSettingTitle = view.findViewById(R.id.tvSettingTitle)
        tvSettingDes = view.findViewById(R.id.tvSettingDes)
        ivSettingArrow = view.findViewById(R.id.ivSettingArrow)
        // The default arrow is drawn from an icon string at size 13 in the arrow colour.
        // updateArrow redraws the same bitmap when arrow is true, so the two calls must stay in
        // step.
        ivSettingArrow.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_arrow_right, 13, R.color.color_arrow))
        tvSettingTitleMiddle = view.findViewById(R.id.tvSettingTitleMiddle)
        tvSettingRightText = view.findViewById(R.id.tvSettingRightText)
        settingDivider = view.findViewById(R.id.settingDivider)
        llRightArrow = view.findViewById(R.id.llRightArrow)
        switchButton = view.findViewById(R.id.switchButton)
        clasifyTitle = view.findViewById(R.id.clasifyTitle)
        clasifyDes = view.findViewById(R.id.clasifyDes)
        flBottom = view.findViewById(R.id.flBottom)
        redPoint = view.findViewById(R.id.redPoint)
        rlTitle = view.findViewById(R.id.rlTitle)
        flTitleDivider = view.findViewById(R.id.flTitleDivider)
        layoutSettingTitle = view.findViewById(R.id.layoutSettingTitle)
        tvLogohint = view.findViewById(R.id.tvLogohint)
        ivLogo = view.findViewById(R.id.ivLogo)
    }

    private fun setTitle(title: String?) {
        tvSettingTitle.text = title
    }

    private fun setDes(des: String?) {
        // An empty or null description is GONE, so it takes no space in the row.
        tvSettingDes.visibility = if (TextUtils.isEmpty(des)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvSettingDes.text = des
    }

    private fun setLogo(logoUrl: String?, logoHint: String?) {
        // The literal text "null" is treated like an empty URL, so it never reaches the image
        // loader.
        if (TextUtils.isEmpty(logoUrl) || "null" == logoUrl) {
            ivLogo?.visibility = View.GONE
        } else {
            ivLogo?.visibility = View.VISIBLE
            ImageLoadUtils.loadImageLogError(ivLogo, logoUrl)
        }

        // The hint is handled separately from the logo, so either one can show without the other.
        if (TextUtils.isEmpty(logoHint)) {
            tvLogohint?.visibility = View.GONE
        } else {
            tvLogohint?.visibility = View.VISIBLE
            tvLogohint?.text = logoHint
        }
    }

    private fun setDividerVisible(show: Boolean) {
        settingDivider.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setArrowVisible(arrow: Boolean) {
        ivSettingArrow.visibility = if (arrow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setRightText(rightText: CharSequence?) {
        // When right text is shown, the red point's LEFT_OF rule is removed. When the text is
        // hidden, the rule is added again so the dot sits just left of the arrow.
        if (!StringUtil2.isBlankText(rightText.toString())) {
            ViewUtil.visible(tvSettingRightText)
            tvSettingRightText.text = rightText
            //增加默认右侧文本和红点
            val lp = redPoint.layoutParams as RelativeLayout.LayoutParams
            lp.removeRule(RelativeLayout.LEFT_OF)
        } else {
            ViewUtil.gone(tvSettingRightText)
            val lp = redPoint.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.LEFT_OF, R.id.ivSettingArrow)
        }
    }

    private fun setTags(data: ArrayList<String>?) {
        // Removes every child after the first one. This drops the tags from an earlier bind so
        // repeated binds do not stack tags, and the first child is left alone.
        while (layoutSettingTitle.childCount > 1) {
            layoutSettingTitle.removeViewAt(layoutSettingTitle.childCount - 1)
        }
        if (data != null && data.size > 0) {
            // dp1 is the pixel size of one dp. At density 3.0 it is 3, which gives an 18px left
            // margin and padding of 9px by 3px. At density 1.5 the padding truncates dp1 to 1
            // first (3px by 1px), while the margin is (1.5*6).toInt() = 9px.
            val dp1: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, resources.displayMetrics)
            // A single LayoutParams instance is shared by every tag view added in this call.
            val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                this.leftMargin = (dp1 * 6).toInt()
                this.gravity = Gravity.CENTER_VERTICAL
            }
            data.forEach {
                val textView = TextView(context).apply {
                    this.text = it
                    setTextColor(resources.getColor(R.color.color_tag_text))
                    // The size is in dp, not sp, so tag text does not follow the system font
                    // scale.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setBackgroundResource(R.drawable.app_red_line)
                    setPadding(dp1.toInt() * 3, dp1.toInt(), dp1.toInt() * 3, dp1.toInt())
                    layoutParams = param
                }
                layoutSettingTitle.addView(textView)
            }
        }
    }

    private fun updateRightSwitch(rightCheckBox: Boolean, checked: Boolean) {
        Logger2.log("jd___", "updateRightSwitchButton rightCheckBox = $rightCheckBox")
        // In switch mode the whole right-arrow container is hidden and replaced by the switch. The
        // checked state is only applied in this branch.
        if (rightCheckBox) {
            llRightArrow.visibility = View.GONE
            switchButton.visibility = View.VISIBLE
            switchButton.setIsToggleOn(checked)
        } else {
            llRightArrow.visibility = View.VISIBLE
            switchButton.visibility = View.GONE
        }
    }

    private fun updateArrow(arrow: Boolean, checked: Boolean) {
        // Without an arrow the row behaves as a selectable option: a size-20 check mark when
        // checked, otherwise no icon. With an arrow the arrow bitmap is redrawn, because an
        // earlier bind may have replaced it with the check mark.
        if (!arrow) {
            if (checked) {
                ivSettingArrow.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_checked, 20, R.color.color_checked))
                ivSettingArrow.visibility = View.VISIBLE
            } else {
                ivSettingArrow.visibility = View.GONE
            }
        } else {
            ivSettingArrow.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_arrow_right, 13, R.color.color_arrow))
            ivSettingArrow.visibility = View.VISIBLE
        }
    }

    private fun setRightTextColor(color: Int) {
        // color is a colour resource id, not an ARGB value. An id that does not resolve makes
        // getColor throw Resources.NotFoundException.
        tvSettingRightText.setTextColor(resources.getColor(color))
    }

    private fun setRedPointVisible(show: Boolean) {
        redPoint.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    fun hideClassifyTitle() {
        clasifyTitle.visibility = View.GONE
    }
    fun hideClassifyDes() {
        clasifyDes.visibility = View.GONE
    }
    fun showClassifyDes(des: String) {
        clasifyDes.apply {
            visibility = View.VISIBLE
            setDes(des)
        }
    }
    /**
     * Chooses one of three heading forms. With empty clickable text, only the title is shown and
     * the click area is hidden with its listener cleared. With an icon id that is null or 0, the
     * text is shown with titleIvDrawable. Otherwise the text is shown with the icon resource.
     */
    fun showClassifyTitle(title: String, titleTvClick: String, titleIvClick: Int?, titleClickTag: String, titleIvDrawable: Drawable?) {
        clasifyTitle.apply {
            visibility = View.VISIBLE
            if (TextUtils.isEmpty(titleTvClick)) {
                layoutClick?.visibility = View.GONE
                layoutClick?.setOnClickListener(null)
                setTitleText(title)
            } else if (titleIvClick == null || titleIvClick == 0) {
                showClickableDrawable(title, titleTvClick, titleIvDrawable, titleClickTag)
            } else {
                showClickableIcon(title, titleTvClick, titleIvClick, titleClickTag)
            }

        }
    }
    // ================================= bind data =====================================
    fun bindData(data: BaseSettingItemBean) {
        setTitle(data.title)
        setDes(data.des)
        setDividerVisible(data.showDivider)
        setClassifyTitleData(data.showClassifyTitle, data.classifyTitle, data.titleTvClick, data.titleIvClick,data.titleClickTag,data.titleIvDrawable)
        setClassifyDes(data.classifyDes)
        setRightText(data.rightText)
        setArrowVisible(data.arrow)
        setTags(data.titleTagList)
        setLogo(data.logoUrl, data.logoHint)
        updateRightSwitch(data.isSwitchBtn, data.switchBtnChecked)
        setRightTextColor(data.rightTextColor)
        updateArrow(data.arrow, data.isSelected)
        setRedPointVisible(data.redPointShow)
        // Middle-text mode shows the title in tvSettingTitleMiddle instead of tvSettingTitle and
        // hides the arrow, overriding updateArrow above. middleColor is a colour resource id.
        if (data.middleText) {
            ViewUtil.gone(tvSettingTitle)
            ViewUtil.visible(tvSettingTitleMiddle)
            ViewUtil.gone(ivSettingArrow)
            tvSettingTitleMiddle.text = data.title
            tvSettingTitleMiddle.setTextColor(resources.getColor(data.middleColor))
        } else {
            // The else branch does not touch the arrow, so whatever updateArrow decided stays in
            // place.
            ViewUtil.visible(tvSettingTitle)
            ViewUtil.gone(tvSettingTitleMiddle)
        }
    }

    private fun setClassifyTitleData(show: Boolean, title: String?, titleTvClick: String, titleIvClick: Int?, titleClickTag: String, titleIvDrawable: Drawable?) {
        if (show){
            // A null title becomes "" because showClassifyTitle takes a non-null String.
            showClassifyTitle(title ?: "", titleTvClick, titleIvClick, titleClickTag, titleIvDrawable)
        }else{
            hideClassifyTitle()
        }
    }
    private fun setClassifyDes(des: String?) {
        // Null and empty both hide the description. The ?: "" only satisfies the non-null
        // parameter, since this branch already has text.
        if (TextUtils.isEmpty(des)) {
            hideClassifyDes()
        } else {
            showClassifyDes(des ?: "")
        }
    }

}
