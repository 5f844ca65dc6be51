/*
 * Builds a dialog on top of CommonBaseDialog that hides the title image, restyles the content
 * container and buttons, and sizes itself to a fraction of the screen width. The content and the
 * buttons are chosen by integer type keys read from the arguments bundle. Content type 2 shows
 * text whose alignment LineCountGravityListener settles after layout, and type 1 shows a
 * horizontal list of users. Button type 2 gives two buttons and type 1 a single one, and each
 * click runs its listener, if one is present, before dismissing the dialog. Builder copies the
 * collected parameters onto a new instance.
 */
package hy.sohu.com.app.common.dialog

import android.view.Gravity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.dialog.commondialog.CommonBaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.ContactItemDecoration
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

class FoxTitleBgDialog: CommonBaseDialog() {
    /**
     * Fraction of the screen width used by getWidth; for a 1080 px wide screen the dialog gets
     * (1080 * 0.824).toInt() = 889 px.
     */
    private val FOX_WIDTH_SCREEN_RATIO = 0.824f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog window is created, which is why it is
        // called here in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.FoxTitleDialog);
    }

    /**
     * 创建标题图片
     */
    override fun createTitleImage(bundle: Bundle) {
        super.createTitleImage(bundle)
        //隐藏标题
        rootView.findViewById<ImageView>(R.id.iv_title).visibility = View.GONE
    }

    /**
     * 创建内容
     */
    override fun createContentView(bundle: Bundle?, inflater: LayoutInflater) {
        // getInt returns 0 for a missing key, and every value is null when the bundle is null; in
        // both cases no branch below matches and only the restyled container is shown.
        val contentType = bundle?.getInt("KEY_CONTENT_TYPE")
        val text = bundle?.getString("KEY_CONTENT_TEXT")
        val layout = rootView.findViewById<FrameLayout>(R.id.fl_content)
        val textLeft = bundle?.getBoolean("KEY_CONTENT_TEXT_LEFT")
        //父布局 修改padding
        val linearLayout = layout.parent as LinearLayout
        // The parent of fl_content must be a LinearLayout, otherwise this cast throws.
        linearLayout.setBackgroundResource(R.drawable.bg_dialogue_normal)
        linearLayout.setPadding(0, DensityUtils.dp2px(context, 15f), DensityUtils.dp2px(context, 12f), 0)
        when (contentType) {
            2 -> {
                // inflate with a parent attaches the layout to fl_content and returns fl_content
                // itself, so v is the container and the lookup searches inside it.
                val v = inflater.inflate(R.layout.view_dialog_content_style1, layout) as ViewGroup
                val contentView = v.findViewById<EmojiTextView>(R.id.tv_content)
                // The cast requires the direct parent of tv_content to be a FrameLayout.
                val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
                // Left alignment is applied at once; otherwise gravity is decided once lineCount
                // is known after layout, e.g. text wrapping to 3 lines goes left and a 1-line text
                // goes center.
                if (textLeft == true) {
                    //布局居左
                    layoutParams.gravity = Gravity.LEFT
                } else {
                    //单行居中，多行居左
                    contentView.viewTreeObserver.addOnGlobalLayoutListener(LineCountGravityListener(contentView, layoutParams))
                }
                contentView.text = text
            }
            1 -> {
                //横向滑动个人信息
                val v = inflater.inflate(R.layout.view_fox_bg_dialog_recycleview, layout) as ViewGroup
                val tvTitleText = v.findViewById<EmojiTextView>(R.id.tv_contact_dialog_title)
                val recyclerView = v.findViewById<RecyclerView>(R.id.rv_contact_dialog)
                val title = bundle?.getString("KEY_TITLE_TEXT") //标题
                // The list must be present, because casting null to the non-null ArrayList type
                // throws.
                val infoDataList = bundle?.getSerializable("KEY_USER_DATA_LIST") as ArrayList<UserDataBean> //用户person数据列表
                tvTitleText.text = title
                val adapter = ContactDialogAdapter(context)
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.addItemDecoration(ContactItemDecoration(DensityUtils.dp2Px(context, 7f), 0, false))
                recyclerView.adapter = adapter
                adapter.dataList = infoDataList
            }
        }
    }

    /**
     * 创建按钮
     */
    override fun createBtnView(bundle: Bundle?, inflater: LayoutInflater) {
        val layout = rootView.findViewById<FrameLayout>(R.id.fl_bottom)
        val btnType = bundle?.getInt("KEY_BTN_TYPE")
        // Listeners are stored in the bundle as binders and cast back; a missing key leaves the
        // listener null, so that button only dismisses.
        val leftListener = bundle?.getBinder("KEY_LEFT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val rightListener = bundle?.getBinder("KEY_RIGHT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val bottomListener = bundle?.getBinder("KEY_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        when (btnType) {
            2 -> {
                //两按钮样式
                inflater.inflate(R.layout.view_dialog_button_style1_text, layout)
                val leftBtn = rootView.findViewById<TextView>(R.id.tv_leftBtn)
                val rightBtn = rootView.findViewById<TextView>(R.id.tv_rightBtn)
                val leftText = bundle?.getString("KEY_BTN_TEXT_LEFT")
                val rightText = bundle?.getString("KEY_BTN_TEXT_RIGHT")
                //修改Fox  bg 图像
                leftBtn.setBackgroundResource(R.drawable.dialog_fox_title_leftbtn_4dp_background)
                rightBtn.setBackgroundResource(R.drawable.dialog_fox_title_rightbtn_4dp_background)
                leftBtn.text = leftText
                rightBtn.text = rightText
                leftBtn.setOnClickListener {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    leftListener?.onBtnClick(this)
                    dismiss()
                }
                rightBtn.setOnClickListener {
                    rightListener?.onBtnClick(this)
                    dismiss()
                }
            }
            1 -> {
                // Reuses the two-button layout; hiding the right button and the divider leaves one
                // button bound to KEY_BTN_TEXT and KEY_BTN_LISTENER.
                inflater.inflate(R.layout.view_dialog_button_style1_text, layout)
                val horizontalView = rootView.findViewById<View>(R.id.divider_horizontal) //中间分割线
                val leftBtn = rootView.findViewById<TextView>(R.id.tv_leftBtn)
                val rightBtn = rootView.findViewById<TextView>(R.id.tv_rightBtn)
                val bottomText = bundle?.getString("KEY_BTN_TEXT")
                rightBtn.visibility = View.GONE
                leftBtn.visibility = View.VISIBLE
                horizontalView.visibility = View.GONE
                leftBtn.setBackgroundResource(R.drawable.dialog_fox_title_btn_4dp_background)
                leftBtn.text = bottomText
                leftBtn.setOnClickListener {
                    bottomListener?.onBtnClick(this)
                    dismiss()
                }
            }
        }
    }

    override fun getWidth(): Int {
        //FOX  对话框宽度约占屏幕82%
        return (DensityUtils.getScreenWidth(activity) * FOX_WIDTH_SCREEN_RATIO).toInt()
    }

    /**
     * Parameters are collected by the base builder, and applyTo copies them onto the freshly
     * created dialog.
     */
    class Builder : CommonBaseDialog.Builder() {
        override fun build(): FoxTitleBgDialog {
            val dialog = FoxTitleBgDialog()
            getDialogParams().applyTo(dialog)
            return dialog
        }
    }
}
