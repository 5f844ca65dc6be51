/*
 * Shows a certification mark icon at a fixed pixel size and hides itself when the mark or its icon
 * URL is missing. setData loads the icon and sets a click listener that opens a popup with the
 * certificate text. onMeasure ignores the parent's measure specs and always reports mWidthPx by
 * mHeightPx; setIconSize replaces both with one square size and requests layout.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import hy.sohu.com.app.timeline.bean.OfficialMark

import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ImageLoadUtils
import unnamed.Logger2
import unnamed.OfficialMarkPopup

/**
 * Description: 认证ui view
 *
 */
class OfficialMarkView : AppCompatImageView {
    /**
     * Default size is 35dp by 14dp, converted to pixels when the view is constructed.
     */
    var mWidthPx = DensityUtils.dp2px(context,35f)
    var mHeightPx = DensityUtils.dp2px(context,14f)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr)

    /**
     *
     * @param isNeedClick : 默认是需要点击的（不传为true）
     */
    fun setData(data: OfficialMark?, isNeedClick:Boolean? = true) {
        Logger2.info("OfficialMark",data?.certificateText)
        if (data==null || data.iconUrl.isEmpty()){
            visibility = GONE
            setOnClickListener(null)
            return
        }else{
            visibility = VISIBLE
        }
        ImageLoadUtils.loadPlaceholderImage(this@OfficialMarkView, data.iconUrl, 0, null)
        setOnClickListener {
            // The listener is set even when isNeedClick is false or null, so the view still takes
            // the click but shows no popup.
            if (isNeedClick == true) {
                OfficialMarkPopup(context).show(this@OfficialMarkView, data.certificateText)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(mWidthPx, mHeightPx)
    }

    /**
     * Description: 修改宽高大小
     * @param sizeDp dp
     */
    fun setIconSize(sizeDp: Int) {
        mWidthPx = DensityUtils.dp2px(context,sizeDp)
        mHeightPx = DensityUtils.dp2px(context,sizeDp)
        requestLayout()
    }
}
