/*
 * Clickable compound button built from an inflated layout with a text and an icon, in a normal or
 * small variant read from the MaskPartyButton styleable. The variant sets the text size during
 * construction, and sets the background and a fixed height of 50 or 37 dp in a posted callback,
 * because layoutParams are not yet assigned inside the constructor. After that, the public methods
 * change only the inner text, the icon's visibility and the text color.
 */
package hy.sohu.com.app.chat.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
class MaskPartyButton:RelativeLayout{
    private val TYPE_SMALL =1
    private var TYPE_NORMAL =0
    /**
     * Holds 0 for normal or 1 for small; any other attribute value gets neither a background nor a
     * height in initView.
     */
    private var mType:Int = 0
    private lateinit var mContext:Context
    constructor(context: Context): super(context) {
        mType = TYPE_NORMAL
        mContext = context
        initView()
    }

    /**
     * Only the constructors that take an AttributeSet read the type; the one-argument constructor
     * always builds the normal variant.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        mType = TYPE_NORMAL
        mContext = context
        // initAttrs must run before initView, which reads mType to choose the text size,
        // background and height.
        initAttrs(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        mType = TYPE_NORMAL
        mContext = context
        initAttrs(attrs)
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?){
        if(attrs != null){
            val attributes = context.obtainStyledAttributes(attrs,R.styleable.MaskPartyButton)
            // 按钮类型属性的下标
            mType = attributes.getInt(0,TYPE_NORMAL)
            attributes.recycle()
        }
    }

    private lateinit var mRootView:View

    private lateinit var mText:TextView
    private lateinit var mIcon:ImageView

    private fun initView(){
        this.isClickable = true
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout and returns it, so mRootView is this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_mask_party_buttonn,this)
        mText=mRootView.findViewById(R.id.tv_mask_party)
        mIcon=mRootView.findViewById(R.id.iv_mask_party)
        // The text color, and the text size for the small type, are set here in the constructor,
        // so values the caller sets afterwards are kept.
        if(mType==TYPE_SMALL){
            mText.textSize=15f
        }
        mText.setTextColor(mContext.resources.getColor(R.color.maskparty_btn))
        post {
            if(mType==TYPE_NORMAL){
                setBackgroundResource(R.drawable.btn_mask_party_normal)
                layoutParams.height = DensityUtils.dp2Px(mContext,50f)
            }else if(mType==TYPE_SMALL){
                setBackgroundResource(R.drawable.btn_mask_party_small)
                layoutParams.height = DensityUtils.dp2Px(mContext,37f)
            }
        }

    }

    fun hideIcon(){
        mIcon.visibility= View.GONE
    }

    fun showIcon(){
        mIcon.visibility= View.VISIBLE
    }

    fun setButtonTextSize(size:Float){
        mText.textSize=size
    }

    fun setButtonText(text:String){
        mText.text=text
    }

    /**
     * Only switches the text between full and 40%-alpha color; the view's isEnabled state and
     * clickability are left unchanged.
     */
    fun setMaskPartyBtnEnabled(enable:Boolean){
        if(enable){
            mText.setTextColor(mContext.resources.getColor(R.color.maskparty_btn))
        }else{
            mText.setTextColor(mContext.resources.getColor(R.color.maskparty_btn_alpha_40))

        }
    }
}
