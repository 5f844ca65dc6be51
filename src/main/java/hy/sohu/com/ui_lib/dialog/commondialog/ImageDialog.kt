/*
 * Shows a dialog that holds only an image, taken from a resource id in the bundle, with a close
 * icon in the bottom area and the title image block hidden. Clicking the close icon dismisses the
 * dialog. The width is widthRatio times the screen width, and the nested Builder creates the
 * dialog and applies the builder settings to it.
 */
package hy.sohu.com.ui_lib.dialog.commondialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hy.sohu.com.ui_lib.R
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * 只有一张图的dialog The dialog show image only
 */
class ImageDialog : CommonBaseDialog() {
    private fun onCloseClick(dialog: ImageDialog, view: View) {
        // dismissAllowingStateLoss does not throw when the host's state has already been saved.
        dialog.dismissAllowingStateLoss()
    }

    /** 关闭按钮 */
    override fun setupBottomButtons(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        val closeLayout = rootView.findViewById<FrameLayout>(R.id.fl_bottom)
        // The bottom area's background is cleared (color 0 is fully transparent), so only the
        // close icon shows there.
        closeLayout.setBackgroundColor(0)

        val view = inflater.inflate(R.layout.view_dialog_button_close, closeLayout)
        val closeImageView = view.findViewById<ImageView>(R.id.ivClose)

        val dialog = this
        closeImageView.setOnClickListener { view ->
            onCloseClick(dialog, view)
        }
    }


    override fun setupContent(savedInstanceState: Bundle?, inflater: LayoutInflater) {
        // A null bundle gives 0 through the elvis operator, and a bundle without the key also
        // gives 0 from getInt.
        val imageId = savedInstanceState?.getInt("KEY_IMAGE_ID") ?: 0

        val contentLayout = rootView.findViewById<FrameLayout>(R.id.fl_content)
        // The background is set on the content container and not on the image itself.
        contentLayout.setBackgroundResource(R.drawable.dialog_all_10dp_background)

        val view = inflater.inflate(R.layout.view_dialog_image, contentLayout)
        val image = (view as ViewGroup).findViewById<ImageView>(R.id.image)
        image.setImageResource(imageId)

    }

    /**
     * 隐藏标题栏 hide title layout
     */
    override fun hideTitleImage(savedInstanceState: Bundle) {
        super.hideTitleImage(savedInstanceState)
        rootView.findViewById<View>(R.id.layout_title_img).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getDialogWidth(): Int {
        // widthRatio is declared further down, but it is set during construction, before this
        // method can be called.
        return (DensityUtils.getScreenWidth(mContext) * widthRatio).toInt()
    }

    class Builder : CommonBaseDialog.DialogBuilder() {
        override fun create(): ImageDialog {
            val dialog = ImageDialog()
            builder().applyTo(dialog)
            return dialog
        }
    }

    /**
     * This is the same 0.824 fraction as in FoxTitleBgDialog; for example, a 720 px screen gives
     * 593 px.
     */
    private val widthRatio = 0.824f

}
