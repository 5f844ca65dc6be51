/*
 * Shows a single drawable image in a dialog sized to a fraction of the screen width, with a close
 * button in the content area. Factory stores the image resource id in the builder params, build
 * copies them onto a new fragment, and setupViews reads the id back from the bundle under
 * KEY_IMAGE_ID.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.DensityUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sohu.sohuhy.R

class ImageDialogFragment: CommonDialogFragment() {

    /**
     * A 1080px-wide screen gives 1080 × 0.824 = 889.92, truncated to 889px by toInt.
     */
    private val widthRatio = 0.824f

    override fun getDialogWidth() = (DensityUtils.getScreenWidth(hostContext) * widthRatio).toInt()

    override fun initDialog(bundle: Bundle) {
        super.initDialog(bundle)
        // Hides the base layout's ll_dialog section.
        rootView.findViewById<View>(R.id.ll_dialog).visibility = View.GONE
    }

    override fun setupViews(
        bundle: Bundle?,
        inflater: LayoutInflater
    ) {
        // A missing bundle or key gives 0, which leaves the ImageView without an image.
        val id = bundle?.getInt("KEY_IMAGE_ID") ?: 0
        rootView.findViewById<FrameLayout>(R.id.fl_content).run {
            setBackgroundResource(R.drawable.component_dialog_bg)
            // Inflating with a parent attaches the layout and returns that parent, so the lookup
            // below searches inside fl_content.
            val view=inflater.inflate(R.layout.v_image_dialog, this)
            view.findViewById<ImageView>(R.id.iv).setImageResource(id)

        }
    }

    override fun setupContent(
        bundle: Bundle?,
        inflater: LayoutInflater
    ) {
        rootView.findViewById<FrameLayout>(R.id.v_content).run {
            // A transparent background leaves only the close button visible in this area.
            setBackgroundColor(0)
            inflater.inflate(R.layout.vg_close_container, this)
                .findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener {
                    this@ImageDialogFragment.dismissDialog()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    class Factory : CommonDialogFragment.Builder(){
        /** The image the dialog shows (KEY_IMAGE_ID). */
        fun setImageRes(id: Int): Factory {
            params.imageId = id
            return this
        }

        /**
         * apply returns the new fragment after the stored params are copied onto it.
         */
        override fun build() = ImageDialogFragment().apply {
            params.applyToFragment(this)
        }
    }
}
