/*
 * Builds a dialog whose middle area and button row are each inflated into a container, chosen by
 * integer type keys in the arguments Bundle. setupViews fills the content area with a contact
 * list, a text or a checkbox, and setupContent adds one button or a left and right pair. The
 * checkbox writes its state into the shared checked field, and the single and right button
 * handlers pass that field to their ButtonClickBinder. initDialog hides the close icon and applies
 * bottomSpace.
 */
package unnamed

import com.sohu.sohuhy.R


import hy.sohu.com.comm_lib.utils.DensityUtils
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
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.dialog.commondialog.ContactDialogAdapter
import hy.sohu.com.ui_lib.dialog.commondialog.ContactItemDecoration
import hy.sohu.com.ui_lib.dialog.commondialog.DialogUserBean
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

class CommonDialog : CommonDialogFragment() {
    /**
     * Last state of the checkbox shown by content type 3; it stays false for other content and is
     * handed to listeners by the single and right button handlers.
     */
    private var checked: Boolean = false
    private var bottomSpace = true
    /**
     * Fraction of the screen width the dialog takes; e.g. a 1080 px wide screen gives (1080 *
     * 0.824).toInt() = 889 px.
     */
    private val widthRatio = 0.824f

    class Builder : CommonDialogFragment.Builder() {

        /**
         * Params collected on the builder are applied once, here, to the newly created fragment.
         */
        override fun build(): CommonDialog {
            return CommonDialog().apply {
                params.applyToFragment(this)
            }
        }
    }

    override fun getDialogWidth(): Int {
        return (DensityUtils.getScreenWidth(hostContext) * widthRatio).toInt()
    }

    /**
     * Toggles the view by hand and mirrors the result into checked, so the button handlers later
     * see the user's last choice.
     */
    private fun onCheckedClick(checkBox: CheckedTextView) {
        checkBox.isChecked = !checkBox.isChecked
        checked = checkBox.isChecked
    }

    /**
     * Single-button layout: the listener gets the one-argument callback, then the one carrying
     * checked. The dialog is dismissed afterwards in every case, even with a null listener.
     */
    private fun onSingleBtnClick(
        btnListener: ButtonClickBinder?,
        v: View,
    ) {
        btnListener?.onBtnClick(this)
        if (btnListener is ButtonClickBinder) {
            (btnListener as? ButtonClickBinder)?.onBtnClick(this, checked)
        }
        dismissSelf()
    }

    /**
     * Left button of the pair: notifies without checkbox state and always dismisses.
     */
    private fun onLeftBtnClick(
        btnListener: ButtonClickBinder?,
        v: View,
    ) {
        btnListener?.onBtnClick(this)
        dismissSelf()
    }

    /**
     * Right button of the pair: the checked-carrying callback runs first, then the one-argument
     * one. The dialog closes only when autoDismiss is exactly true, so null or false leaves it
     * open.
     */
    private fun onRightBtnClick(
        btnListener: ButtonClickBinder?,
        autoDismiss: Boolean?,
        v: View,
    ) {
        (btnListener as? ButtonClickBinder)?.onBtnClick(this, checked)
        btnListener?.onBtnClick(this)
        if (autoDismiss == true) dismissSelf()
    }

    /**
     * KEY_BTN_TYPE picks the layout: 1 is a single button and 2 a left and right pair.
     * Bundle.getInt returns 0 for a missing key, so without it no buttons are added. Each layout
     * reads only its own listener key.
     */
    override fun setupContent(
        args: Bundle?,
        inflater: LayoutInflater,
    ) {
        val container = rootView.findViewById<FrameLayout>(R.id.buttonContainer)
        val btnType =
            if (args != null) {
                args!!.getInt("KEY_BTN_TYPE")
            } else {
                null
            }
        val btnListenerLeft = args?.getBinder("KEY_LEFT_BTN_LISTENER") as ButtonClickBinder?
        val btnListenerRight = args?.getBinder("KEY_RIGHT_BTN_LISTENER") as ButtonClickBinder?
        val btnListener = args?.getBinder("KEY_BTN_LISTENER") as ButtonClickBinder?
        if (btnType != null && btnType == 1) {
            inflater.inflate(R.layout.single_button, container)
            val button1 = rootView.findViewById<HyNormalButton>(R.id.firstButton)
            val btnText = if (args != null) args!!.getString("KEY_BTN_TEXT") else null
            button1.visibility = View.VISIBLE
            button1.text = btnText
            button1.setOnClickListener {
                onSingleBtnClick(
                    btnListener,
                    it,
                )
            }
            return
        }
        if (btnType != null && btnType == 2) {
            inflater.inflate(R.layout.double_buttons, container)
            val button1 = rootView.findViewById<TextView>(R.id.firstButton)
            val button2 = rootView.findViewById<HyButtonWithLoading>(R.id.secondButton)
            val btnTextLeft = if (args != null) args!!.getString("KEY_BTN_TEXT_LEFT") else null
            val btnTextRight = if (args != null) args!!.getString("KEY_BTN_TEXT_RIGHT") else null
            button1.text = btnTextLeft
            button2.setText(btnTextRight ?: "")
            // getBoolean yields false when the key is absent, so the right button keeps the dialog
            // open unless this flag was set.
            val autoDismissOnRightClick =
                if (args != null) args!!.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK") else null
            // The right button starts in its normal state, not loading.
            button2.setBtnStatus(HyNormalButton.Status.NORMAL)
            button1.setOnClickListener {
                onLeftBtnClick(
                    btnListenerLeft,
                    it,
                )
            }
            button2.setOnClickListener {
                onRightBtnClick(
                    btnListenerRight,
                    autoDismissOnRightClick,
                    it,
                )
            }
        }
    }

    /**
     * KEY_CONTENT_TYPE selects the middle area: 2 is plain text, 3 text with a checkbox and 1 a
     * horizontal contact list. Any other value, including the 0 a missing key gives, leaves the
     * area empty.
     */
    override fun setupViews(
        args: Bundle?,
        inflater: LayoutInflater,
    ) {
        val contentType =
            if (args != null) {
                args!!.getInt("KEY_CONTENT_TYPE")
            } else {
                null
            }
        val contentText = if (args != null) args!!.getCharSequence("KEY_CONTENT_TEXT") else null
        val middleContent = rootView.findViewById<FrameLayout>(R.id.contentContainer)
        // getInt returns 0 when the alignment key is unset, which falls into the final
        // left-aligned branch.
        val align = if (args != null) args!!.getInt("KEY_CONTENT_TEXT_LEFT") else null
        if (contentType != null && contentType == 2) {
            val contentView = inflater.inflate(R.layout.text_content, middleContent) as ViewGroup
            val textView = contentView.findViewById<EmojiTextView>(R.id.mainText)
            val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
            // Left is set now, and the listener may switch to center after the first layout, once
            // the line count is known. An explicit center skips that check.
            if (align == Gravity.LEFT) {
                textView.viewTreeObserver.addOnGlobalLayoutListener(
                    LayoutGravityListener(textView, layoutParams),
                )
                layoutParams.gravity = Gravity.LEFT
            } else if (align == Gravity.CENTER) {
                layoutParams.gravity = Gravity.CENTER
            } else {
                layoutParams.gravity = Gravity.LEFT
            }
            textView.text = contentText
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // The text given by setContent (KEY_TITLE_TEXT) is the dialog's message, in the span passes' content view.
            rootView.findViewById<EmojiTextView>(R.id.dialogContent).text = args?.getCharSequence("KEY_TITLE_TEXT")
            return
        }
        if (contentType != null && contentType == 3) {
            val contentView = inflater.inflate(R.layout.checkbox_content, middleContent) as ViewGroup
            val titleTV = contentView.findViewById<EmojiTextView>(R.id.mainText)
            val checkBox = contentView.findViewById<CheckedTextView>(R.id.checkBox)
            val textViewContent = contentView.findViewById<TextView>(R.id.contentText)
            val button1Text = if (args != null) args!!.getString("KEY_TITLE_TEXT") else null
            val buttonListener =
                if (args != null && args!!.getBinder("KEY_RIGHT_BTN_LISTENER") != null) {
                    args!!.getBinder(
                        "KEY_RIGHT_BTN_LISTENER",
                    ) as ButtonClickBinder
                } else {
                    null
                }
            titleTV.text = button1Text
            textViewContent.text = contentText
            checkBox.setOnClickListener { onCheckedClick(checkBox) }
            return
        }
        if (contentType != null && contentType == 1) {
            val contentView = inflater.inflate(R.layout.contact_content, middleContent) as ViewGroup
            val titleTV = contentView.findViewById<EmojiTextView>(R.id.contactTitle)
            val contacts = contentView.findViewById<RecyclerView>(R.id.contactList)
            val button1Text = if (args != null) args!!.getString("KEY_TITLE_TEXT") else null
            // The !! throws if args or the list is missing. The elements must be DialogUserBean,
            // as the later cast is unchecked.
            val userDataList =
                args?.getSerializable(
                    "KEY_USER_DATA_LIST",
                )!! as ArrayList<*>
            titleTV.text = button1Text

            val contractItemAdapter = ContactDialogAdapter(context)
            contacts.layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )
            contacts.addItemDecoration(
                ContactItemDecoration(
                    DensityUtils.dp2px(context, 7f),
                    0,
                    false,
                ),
            )
            contacts.adapter = contractItemAdapter
            @Suppress("UNCHECKED_CAST")
            contractItemAdapter.setContacts(userDataList as List<DialogUserBean>)
        }
    }

    override fun initDialog(bundle: Bundle) {
        super.initDialog(bundle)
        val imageView = rootView.findViewById<ImageView>(R.id.closeIcon)
        imageView.visibility = View.GONE
        // bottomSpace is read only here, so changing it after initDialog has run does not update
        // the view.
        rootView.findViewById<View>(R.id.fl_bottom).visibility = if (bottomSpace) View.VISIBLE else View.GONE
    }

    /** Shows or hides the space under the buttons; set before the dialog is shown. */
    fun setBottomSpace(show: Boolean): CommonDialog {
        bottomSpace = show
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Single-line text is centered, multi-line text stays left-aligned
    internal class LayoutGravityListener(
        private val textView: EmojiTextView,
        private val layoutParams: FrameLayout.LayoutParams,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * lineCount is only meaningful once the text has been laid out, so the choice is made in
         * the first global layout callback. The listener removes itself first because assigning
         * layoutParams requests another layout, which would call it again.
         */
        override fun onGlobalLayout() {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val lineCount: Int = textView.lineCount
            if (lineCount > 1) {
                layoutParams.gravity = Gravity.LEFT
            } else {
                layoutParams.gravity = Gravity.CENTER
            }
            textView.layoutParams = layoutParams
        }
    }
}
