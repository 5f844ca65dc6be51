/*
 * A header card that asks the user to finish their profile. showProgress sets the title with a
 * bold percentage, the description and the button text, and reports a show event. The button
 * layout shakes through a shared helper while the view is attached. The close icon and the button
 * each report their own click id, then forward to the one listener given to
 * setOnViewClickListener. That listener must be set before any tap, or the lateinit access throws.
 */
package hy.sohu.com.app.discover.view.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.IconTextView
import unnamed.DelayedShakeHelper
import hy.sohu.com.report_module.ReportManager
class NewFriendRecHeader @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val tag = "NewFriendHeader"

    private lateinit var rootLayout: ViewGroup
    private lateinit var bkgImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var descTv: TextView
    private lateinit var btnTv: TextView
    private lateinit var btnLayout: HyRoundConorLayout
    private lateinit var closeImg: IconTextView
    private lateinit var listener: OnClickListener

    /**
     * Views are bound before the listeners because bindClickListeners uses closeImg and btnLayout.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_newfriend_rec_header, this)
        bindViews(view)
        bindClickListeners()
    }

    fun showProgress(dataIntegrity:Int){
        // For dataIntegrity 60, the title is the find_info text followed by "60%", and only "60%"
        // is bold.
        titleTv.text = buildTitleSpan(context?.resources?.getText(R.string.find_info).toString(),"${dataIntegrity}%")
        descTv.text = context?.resources?.getText(R.string.find_info_desc)
        btnTv.text = context?.resources?.getText(R.string.goto_complete)
        ReportManager.getInstance().reportShow(48)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start receives the button layout, while stop takes no view, and the helper is a single
        // shared instance.
        DelayedShakeHelper.SingletonHolder.helper.start(btnLayout)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DelayedShakeHelper.SingletonHolder.helper.stop()
    }

    /**
     * 绑定点击行为
     */
    fun bindClickListeners() {
        closeImg.setOnClickListener {
            onCloseClick(it)
        }
        btnLayout.setOnClickListener {
            onBtnLayoutClick(it)
        }
    }

    fun bindViews(view: View) {
        rootLayout = view.findViewById(R.id.new_friend_root_layout)
        bkgImg = view.findViewById(R.id.bkgImg)
        titleTv = view.findViewById(R.id.titleTv)
        descTv = view.findViewById(R.id.descTv)
        btnTv = view.findViewById(R.id.btnTv)
        btnLayout = view.findViewById(R.id.btnLayout)
        closeImg = view.findViewById(R.id.closeImg)
    }

    /**
     * Both clicks reach the same listener, which can tell them apart by the view passed in,
     * btnLayout or closeImg.
     */
    private fun onBtnLayoutClick(it: View?) {
        ReportManager.getInstance()?.reportClick(278)
        listener.onClick(it)
    }

    private fun onCloseClick(it: View?) {
        ReportManager.getInstance()?.reportClick(279)
        listener.onClick(it)
    }

    fun buildTitleSpan(content: String, dataIntegrity: String): SpannableString {
        val span = SpannableString(content + dataIntegrity)
        // Bold covers only the appended part, from content.length to the end; the exclusive flags
        // keep text later inserted at either edge from turning bold.
        span.setSpan(StyleSpan(Typeface.BOLD), content.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * 供外部注册回调
     */
    fun setOnViewClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    companion object {
        private var keyPrefix = "new_friend_rec_header_"

        fun getKeyPrefix(): String {
            return keyPrefix
        }
    }
}
