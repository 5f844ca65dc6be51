/*
 * Builds a dialog without a title image whose bottom area and content area are chosen by integer
 * codes in the passed bundle. setupBottomButtons inflates either a single button (code 1) or a
 * left/right pair (code 2) and wires up the listeners stored as binders. setupContent inflates a
 * text with a check box (3), a horizontal contact list (1) or plain text (2). The checked field
 * links the two areas: the check box toggles it, and the button listeners receive it.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

import kotlin.jvm.internal.Ref

/**
 * 不显示标题图片的弹窗，内容可以是文本、联系人列表或带勾选框的文本
 * dialog without title image, content can be text, a contact list or text with a check box
 */
class FoxTitleBgDialog : CommonBaseDialog() {
    /**
     * This is the dialog width as a fraction of the screen width, used by getDialogWidth. For
     * example, a 1080 px screen gives 889 px, because 1080 × 0.824 = 889.92 is truncated by toInt.
     */
    private val widthRatio = 0.824f//dialog的宽度占屏幕宽度的比例


    override fun setupBottomButtons(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val bottomLayout = rootView.findViewById<FrameLayout>(R.id.fl_bottom)

        // getInt returns 0 when the key is absent, and a null bundle gives null; neither matches a
        // branch of the when below, so no buttons are inflated.
        val dialogButtonStyle = savedInstanceState?.getInt("KEY_BTN_TYPE")
        // The listeners are stored in the bundle as binders and cast back to the click-listener
        // interface here.
        val leftBtnListener =
            savedInstanceState?.getBinder("KEY_LEFT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val rightBtnListener =
            savedInstanceState?.getBinder("KEY_RIGHT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        val singleBtnListener =
            savedInstanceState?.getBinder("KEY_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener?
        when (dialogButtonStyle) {
            // Code 1 uses the single-button layout, in which the one button carries the tv_leftBtn
            // id.
            1 -> {
                inflater.inflate(R.layout.view_dialog_button_style2, bottomLayout)
                val singleButton = rootView.findViewById<HyNormalButton>(R.id.tv_leftBtn)
                singleButton.visibility = View.VISIBLE
                singleButton.setText(
                    savedInstanceState?.getString("KEY_BTN_TEXT"))
                // Both onBtnClick overloads are called, first without and then with the current
                // check state, and then the dialog is dismissed.
                singleButton.setOnClickListener {
                    singleBtnListener?.onBtnClick(this)
                    singleBtnListener?.onBtnClick(this, checked)
                    dismissAllowingStateLoss()
                }
            }

            // Code 2 shows two buttons. The left button always dismisses the dialog, while the
            // right one dismisses it only when the auto-dismiss flag was stored as true.
            2 -> {
                inflater.inflate(R.layout.view_dialog_button_style1, bottomLayout)
                val leftBtn = rootView.findViewById<TextView>(R.id.tv_leftBtn)
                val rightBtn = rootView.findViewById<HyButtonWithLoading>(R.id.tv_rightBtn)

                val leftText =
                    savedInstanceState?.getString("KEY_BTN_TEXT_LEFT")
                val rightText =
                    savedInstanceState?.getString("KEY_BTN_TEXT_RIGHT")
                leftBtn.text = leftText
                // A missing right-button text becomes an empty string.
                rightBtn.setText(rightText ?: "")


                val autoDismissOnRightClick =
                    savedInstanceState?.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK")
                // The right button is put into the NORMAL state each time the buttons are set up.
                rightBtn.setBtnStatus(HyNormalButton.ButtonState.NORMAL)
                leftBtn.setOnClickListener {
                    leftBtnListener?.onBtnClick(this)
                    dismissAllowingStateLoss()
                }
                rightBtn.setOnClickListener {
                    rightBtnListener?.onBtnClick(this, checked)
                    rightBtnListener?.onBtnClick(this)
                    // A null bundle makes this null, which fails the == true test, so the dialog
                    // stays open unless the listener closes it.
                    if (autoDismissOnRightClick == true) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Holds the check state for content type 3. It starts as false, only onCheckChanged changes
     * it, and the button listeners read it.
     */
    private var checked = false

    /**
     * Flips the CheckedTextView held in h and copies its new state into the given dialog's checked
     * field, so a later button click passes that state on; h must hold a CheckedTextView for the
     * casts to succeed.
     */
    private fun onCheckChanged(h: Ref.ObjectRef<View>, dialog: FoxTitleBgDialog, view: View) {
        (h.element as CheckedTextView).isChecked = !(h.element as CheckedTextView).isChecked
        dialog.checked = (h.element as CheckedTextView).isChecked
    }

    /**
     * This is a one-shot listener: once the text has been laid out, it sets LEFT gravity if the
     * text wraps to more than one line and CENTER gravity otherwise.
     */
    class LineCountLayoutListener(
        private val textViewRef: Ref.ObjectRef<EmojiTextView>,
        private val layoutParamsRef: Ref.ObjectRef<FrameLayout.LayoutParams>
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so it runs only once; assigning layoutParams below
            // starts another layout pass, which would otherwise call it again.
            textViewRef.element!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // lineCount is only reliable after layout, which is why this check runs in a global
            // layout callback and not during setup.
            val lineCount = textViewRef.element!!.lineCount
            if (lineCount > 1) {
                layoutParamsRef.element!!.gravity = Gravity.LEFT
            } else {
                layoutParamsRef.element!!.gravity = Gravity.CENTER
            }
            textViewRef.element!!.layoutParams = layoutParamsRef.element
        }
    }

    override fun setupContent(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val content: CharSequence? =
            savedInstanceState?.getCharSequence("KEY_CONTENT_TEXT")
        val contentType = savedInstanceState?.getInt("KEY_CONTENT_TYPE")
        val contentLayout = rootView.findViewById<FrameLayout>(R.id.fl_content)

        // The alignment code works as follows: 3 decides by line count, 17 centers the text, and
        // any other value, including the missing-key default 0, aligns it left.
        val aligType = savedInstanceState?.getInt("KEY_CONTENT_TEXT_LEFT")
        when (contentType) {
            // Code 3 puts the title text into tv_content and the content text into tv_middle_text,
            // and shows a check box.
            3 -> {
                val view1 =
                    inflater.inflate(R.layout.view_dialog_content_style3, contentLayout) as ViewGroup
                val tvContent = view1.findViewById<EmojiTextView>(R.id.tv_content)
                val h = Ref.ObjectRef<View>()
                h.element = view1.findViewById(R.id.ctv_check)

                val centerFox = view1.findViewById<TextView>(R.id.tv_middle_text)
                val titleText =
                    savedInstanceState?.getString("KEY_TITLE_TEXT")
                if (savedInstanceState?.getBinder("KEY_RIGHT_BTN_LISTENER") != null) {
                    val foxBg =
                        savedInstanceState.getBinder("KEY_RIGHT_BTN_LISTENER") as HyDialogInterface.OnBtnClickListener
                }
                tvContent.text = titleText
                centerFox.text = content

                // Clicking the check box toggles both the view and this dialog's checked field.
                val dialog = this
                (h.element as CheckedTextView).setOnClickListener { view ->
                    onCheckChanged(h, dialog, view)
                }

            }

            // Code 1 shows a title and a horizontal contact list filled from the serialized user
            // list.
            1 -> {
                val view1 = inflater.inflate(
                    R.layout.view_fox_bg_dialog_recycleview,
                    contentLayout
                ) as ViewGroup

                val tvTitleText = view1.findViewById<EmojiTextView>(R.id.tv_contact_dialog_title)
                val recyclerview = view1.findViewById<RecyclerView>(R.id.rv_contact_dialog)
                val titleText =
                    savedInstanceState?.getString("KEY_TITLE_TEXT")
                // A user list must be stored for this content type, because this cast does not
                // accept null.
                val userList =
                    savedInstanceState?.getSerializable("KEY_USER_DATA_LIST") as ArrayList<DialogUserBean>
                tvTitleText.text = titleText
                val adapter = ContactDialogAdapter(context)
                recyclerview.layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
                // 7 dp, converted to pixels, is passed to ContactItemDecoration.
                recyclerview.addItemDecoration(
                    ContactItemDecoration(
                        DensityUtils.dp2px(
                            context, 7f
                        ), 0, false
                    )
                )
                recyclerview.adapter = adapter
                adapter.dataList = userList
            }

            // Code 2 shows plain text whose gravity follows the alignment code and whose size is
            // fixed at 16 dip.
            2 -> {
                val view1 =
                    inflater.inflate(R.layout.view_dialog_content_style1, contentLayout) as ViewGroup
                val tvContent = view1.findViewById<View>(R.id.tv_content)
                val layoutParams = tvContent.layoutParams as FrameLayout.LayoutParams
                // For code 3 the gravity starts as LEFT, and LineCountLayoutListener switches it
                // to CENTER after layout if the text fits on one line.
                if (aligType == 3) {
                    // 多行时居左，单行时居中
                    tvContent.viewTreeObserver
                        .addOnGlobalLayoutListener(LineCountLayoutListener(
                            Ref.ObjectRef<EmojiTextView>().apply {
                                // tv_content in this layout must be an EmojiTextView for this cast
                                // to succeed.
                                element = tvContent as EmojiTextView
                            }, Ref.ObjectRef<FrameLayout.LayoutParams>().apply {
                                element = layoutParams
                            }
                        ))
                    layoutParams.gravity = Gravity.LEFT
                } else if (aligType == 17) {
                    layoutParams.gravity = Gravity.CENTER
                } else {
                    layoutParams.gravity = Gravity.LEFT
                }
                (tvContent as EmojiTextView).text = content
                (tvContent as EmojiTextView).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 16f
                )
            }
        }
    }

    override fun hideTitleImage(savedInstanceState: Bundle) {
        super.hideTitleImage(savedInstanceState)
        // After the base handling, the iv_title image view is also set to GONE.
        rootView.findViewById<ImageView>(R.id.iv_title).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getDialogWidth(): Int {
        // The screen width is scaled by widthRatio and truncated to whole pixels.
        return (DensityUtils.getScreenWidth(mContext) * widthRatio).toInt()
    }

    class Builder : CommonBaseDialog.DialogBuilder() {
        override fun create(): FoxTitleBgDialog {
            val dialog = FoxTitleBgDialog()
            builder().applyTo(dialog)
            return dialog
        }
    }

}
