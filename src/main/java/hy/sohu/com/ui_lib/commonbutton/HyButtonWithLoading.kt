/*
 * Button layout that swaps its label for a loading spinner. initView inflates an inner
 * HyNormalButton and LoadingViewSns, reads type, text size and text from attributes, and makes the
 * inner button non-clickable so touches reach this layout. updateStatus keeps the last non-empty
 * label so LOADING can blank the text and a later state can restore it. onMeasure copies a
 * wrap_content width onto the inner button and makes it fill in every other case.
 */
package hy.sohu.com.ui_lib.commonbutton


import hy.sohu.com.ui_lib.R
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.LoadingUtils

/**
 *  任意宽度，带loading状态显示的button
 */
class HyButtonWithLoading(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var btn: HyNormalButton? = null
    var loading: LoadingViewSns? = null
    /**
     * Default 1 matches the attribute default read in initView.
     */
    var currentType = 1
    /**
     * Pixel value; initView replaces it with 14dp converted to pixels.
     */
    var textSizeZ = 14.0f
    var currentStatus: HyNormalButton.Status = HyNormalButton.Status.NORMAL
    /**
     * Remembered label, restored when leaving LOADING.
     */
    var btnText: CharSequence = ""

    init {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context,R.layout.btn_with_loading,this)
        btn = findViewById(R.id.btn)
        loading = findViewById(R.id.loading)

        //默认的fontsize
        textSizeZ = DensityUtils.dp2pxF(context, 14.0f)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.HyButtonWithLoading)
            currentType = typedArray.getInteger(R.styleable.HyButtonWithLoading_btn_type, 1)
            // getDimension returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX.
            textSizeZ = typedArray.getDimension(R.styleable.HyButtonWithLoading_btn_text_size,
                    DensityUtils.dp2pxF(context, 14.0f))
            val btnText = typedArray.getString(R.styleable.HyButtonWithLoading_btn_text)
            if (!TextUtils.isEmpty(btnText)) {
                setText(btnText!!)
            }
            typedArray.recycle()
        }
        // A non-clickable child does not consume touches, so clicks land on this layout;
        // useLoading is off because this layout shows its own spinner.
        btn?.isClickable = false
        btn?.useLoading = false
        setBtnStatus(HyNormalButton.Status.NORMAL)
        setBtnType(this.currentType)
        btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeZ)
    }

    /**
     * Null or empty text keeps the stored label: updateStatus(LOADING, "Send") stores "Send" and
     * blanks the button, then setBtnStatus(NORMAL) shows "Send" again.
     */
    fun updateStatus(status: HyNormalButton.Status, btnText: String?) {
        this.currentStatus = status
        if (!TextUtils.isEmpty(btnText)) {
            this.btnText = btnText as CharSequence
        }
        btn?.status = status
        when (status) {
            HyNormalButton.Status.NORMAL -> {
                btn?.text = this.btnText
                // The inflated layout must contain R.id.loading, or the !! throws.
                LoadingUtils.hide(loading!!)
                isEnabled = true
            }
            HyNormalButton.Status.SUCCESS_ENABLE -> {
                btn?.text = this.btnText
                LoadingUtils.hide(loading!!)
                isEnabled = true
            }
            HyNormalButton.Status.SUCCESS_DISABLE -> {
                btn?.text = this.btnText
                LoadingUtils.hide(loading!!)
                // SUCCESS_DISABLE is the only state that disables this layout.
                isEnabled = false
            }
            HyNormalButton.Status.LOADING -> {
                btn?.text = ""
                LoadingUtils.show(loading!!)
                // The layout stays enabled while loading, so clicks are still delivered.
                isEnabled = true
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reads this view's own width parameter, so layoutParams must be set by measure time.
        var layoutWidth = layoutParams.width
        if (layoutWidth==ViewGroup.LayoutParams.WRAP_CONTENT) btn?.layoutParams?.width=ViewGroup.LayoutParams.WRAP_CONTENT else btn?.layoutParams?.width=ViewGroup.LayoutParams.MATCH_PARENT
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置button状态
     *
     * @param status button status
     */
    fun setBtnStatus(status: HyNormalButton.Status) {
        // Passing null keeps whatever label is stored.
        updateStatus(status, null)
    }


    fun setText(@StringRes res: Int) {
        var text = context.resources.getString(res)
        // Updates the stored label too, so later status changes reuse it.
        btnText = text
        btn?.text = btnText
    }

    fun setText(text: CharSequence) {
        btnText = text
        btn?.text = btnText
    }

    fun setBtnType(type: Int) {
        currentType = type
        // The type is forwarded to the inner button, which decides how it looks.
        btn?.setButtonType(currentType)
    }
}
