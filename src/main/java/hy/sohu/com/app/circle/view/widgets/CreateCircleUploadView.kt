/*
 * Lets the user pick one photo, shows it as a preview, uploads it through CreateCircleViewModel
 * and hands the uploaded logo to a listener. currentSate drives the UI: 1 shows the dashed
 * placeholder, 2 shows the preview with an uploading hint and a non-clickable modify area, and 3
 * shows the preview with a modify hint. Clicks on either area open the photo wall, whose
 * completion callback moves the view to 2 and then to 3 on success or back to 1 on failure. The
 * state number is carried across instance-state saves by CircleSavedState. The host context must
 * be a FragmentActivity, because both the view model lookup and the photo wall cast it.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.customview.view.AbsSavedState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.CreateCircleViewModel
import unnamed.ImageLoader2
import unnamed.Logger2
import unnamed.MediaUtils
import unnamed.ListResultListener
import unnamed.StringUtil2

class CreateCircleUploadView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Two-argument constructor used by XML inflation; it passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigned in init through the activity-scoped ViewModelProvider, so components sharing the
     * same activity get the same view model instance.
     */
    lateinit var mViewModel: CreateCircleViewModel
    var circleId: String? = null
    private val tag = "CreateCircleUploadView"
    /**
     * Called only after a successful upload, with the logo's url replaced by the one the upload
     * returned and its size taken from the local file.
     */
    var upLoadListener: ((CircleLogoBean) -> Unit)? = null

    // 1: default, 2: uploading, 3: uploaded and can be modified
    var currentSate: Int = 1

    /**
     * Child views looked up once in init from the inflated layout.
     */
    var ll_default: LinearLayout
    var rl_modify: RelativeLayout
    var iv_upLoad: ImageView
    var tv_state_hint: TextView


    /**
     * The views must be assigned before setState(1) reads them; inflating with this as root
     * attaches the layout as children of this view.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_create_circle_upload, this)
        ll_default = view.findViewById(R.id.ll_default)
        rl_modify = view.findViewById(R.id.rl_modify)
        iv_upLoad = view.findViewById(R.id.iv_upLoad)
        tv_state_hint = view.findViewById(R.id.iv_state_hint)
        setState(1)
        bindClickListeners()
        initViewModel()
    }

    /**
     * True after a successful upload, or after restoring a saved state of 3.
     */
    fun isModifyState(): Boolean {
        return currentSate == 3
    }

    /**
     * Throws ClassCastException if the view's context is not a FragmentActivity.
     */
    fun initViewModel() {
        mViewModel = ViewModelProvider(context as FragmentActivity).get(CreateCircleViewModel::class.java)
    }

    fun bindClickListeners() {
        ll_default.setOnClickListener(this)
        rl_modify.setOnClickListener(this)
    }

    /**
     * 进入相册墙选择的图片
     */
    fun openPhotoWall() {
        // Configures the picker for a single photo, with editing and the camera entry enabled.
        PhotoWall.create(context as FragmentActivity)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(true)
                .setShowOriginal(false)
                .setMultipleSelect(false)
                .setMaxCount(1)
                .setShowCamera(true)
                .setMinCount(2)
                .setOnMediaResourceListener2(object : ListResultListener<Any?> {
                    override fun onProgress(imgList: List<Any?>) {
                        super.onProgress(imgList)
                    }

                    // Only the first selected item is used, and it is cast to MediaFileBean.
                    override fun onComplete(imgList: List<Any?>) {

                        val mSelectedList = imgList[0] as MediaFileBean
                        val url = mSelectedList.absolutePath
                        // A blank path returns without changing state, so the view keeps whatever
                        // it showed before.
                        if (url.isBlank())
                            return

                        Logger2.debug(tag, ":" + mSelectedList.absolutePath)

                        val logo = CircleLogoBean().apply {
                            this.url = mSelectedList.absolutePath
                        }
                        // If the size can't be read, that is, either dimension is 0, the logo
                        // falls back to a 72dp square converted to pixels.
                        val size = MediaUtils.getMediaSize(mSelectedList.absolutePath)
                        if (size[0] == 0 || size[1] == 0) {
                            logo.width = DensityUtils.dp2px(context, 72f)
                            logo.height = DensityUtils.dp2px(context, 72f)
                        } else {
                            logo.width = size[0]
                            logo.height = size[1]
                        }
                        // Switching to 2 before the upload starts shows the local preview and
                        // makes the modify area ignore taps until the result arrives.
                        setState(2)
                        setImageUrl(url)
                        // On success the logo url becomes the url returned by the upload, the view
                        // moves to 3 and the listener is notified; on failure it returns to 1,
                        // which hides the preview. The photo's orientation is passed along with
                        // the path.
                        mViewModel.uploadCircleLogo(url, { url1, success ->
                            if (success) {
                                logo.url = url1
                                setState(3)
                                upLoadListener?.invoke(logo)
                            } else
                                setState(1)
                        },mSelectedList.orientation)

                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
                .checkAndLaunch()
    }

    /**
     * Both areas open the picker; in state 2 rl_modify is not clickable, so taps there do nothing
     * during an upload.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_default -> {
                openPhotoWall()
            }
            R.id.rl_modify -> {
                openPhotoWall()
            }
        }
    }



    /**
     * Holds only the state number on top of the superclass state; the int is written after the
     * super data and must be read back in the same order.
     */
    internal class CircleSavedState : AbsSavedState {
        var state: Int = 1

        constructor(source: Parcelable) : super(source)

        /**
         * Reads the state int after the superclass constructor has consumed its own part of the
         * parcel.
         */
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            state = source.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(state)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CircleSavedState> {
                override fun createFromParcel(source: Parcel): CircleSavedState {
                    return CircleSavedState(source, null)
                }

                override fun newArray(size: Int): Array<CircleSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Any state not produced by onSaveInstanceState here is passed to the superclass unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is CircleSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // Cast and restore from saved state
        super.onRestoreInstanceState(state.superState)
        Logger2.debug(tag, "onRestoreInstanceState: ${state.state}")
        // An upload that was running is not resumed, so the default state is shown instead.
        setState(if (state.state == 2) 1 else state.state)
    }

    /**
     * Returns null when the superclass saved nothing, so no state number is kept in that case.
     */
    override fun onSaveInstanceState(): Parcelable? {
        Logger2.debug(tag, "onSaveInstanceState: ")
        val superState = super.onSaveInstanceState()
        if (superState != null) {
            val s = CircleSavedState(superState)
            s.state = currentSate
            return s
        }
        return null
    }

    /**
     * Loads the given path or url into the preview image; openPhotoWall passes the local file path
     * before the upload starts.
     */
    fun setImageUrl(imageUrl: String) {
        ImageLoader2.loadImageLogError(iv_upLoad, imageUrl)
    }

    /**
     * Same effect as assigning upLoadListener directly.
     */
    fun setUpLoadListenerEx(listener: ((CircleLogoBean) -> Unit)?) {
        upLoadListener = listener
    }

    /**
     * Values other than 1, 2 and 3 update currentSate but change no view. State 1 restores the
     * dashed background, while 2 and 3 clear it so the preview shows without a border.
     */
    fun setState(state: Int) {
        currentSate = state
        when (state) {
            1 -> {
                ll_default.visibility = VISIBLE
                rl_modify.visibility = GONE
                setBackground(resources.getDrawable(R.drawable.shape_radius_4dp_dash_gap_3dp_width_6dp_height_2dp))
            }
            3 -> {
                ll_default.visibility = GONE
                rl_modify.visibility = VISIBLE
                rl_modify.isClickable = true
                setBackground(null)
                tv_state_hint.text = StringUtil2.getString(R.string.create_circle_modify_photo)
            }
            2 -> {
                ll_default.visibility = GONE
                rl_modify.visibility = VISIBLE
                rl_modify.isClickable = false
                setBackground(null)
                tv_state_hint.text = StringUtil2.getString(R.string.create_circle_modify_uploading)
            }
        }
    }
}
