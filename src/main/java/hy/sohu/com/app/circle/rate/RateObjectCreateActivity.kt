/*
 * Collects a name, a description and an optional picture for a rate object on a half-screen page,
 * then submits them through RateObjectViewModel with objectId. Tapping the upload area opens
 * PhotoWall; a MediaSelectionState broadcast at position 4 sends its first file to
 * MediaUploadViewModel for compression and upload, and a successful upload result sets the preview
 * and picUrl. isSubmitting guards the right navigation button: submitting sets it, and it is
 * cleared when submitRateObject returns false or a submit result arrives. updateSubmitButton
 * enables the button only when no submit is pending and the name is not empty. A successful submit
 * closes the page.
 */
package hy.sohu.com.app.circle.rate


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.generate.RateObjectCreateActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.feedoperation.view.HyCommonAtFaceEditText
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickGuard
import unnamed.CollectionUtils2
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectViewModel
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.MediaSelectionState
import unnamed.MediaUploadViewModel
import unnamed.ImageLoadUtils
import unnamed.ViewUtil
import unnamed.StringUtil2
import androidx.lifecycle.ViewModelProvider
import unnamed.ListResultListener

class RateObjectCreateActivity : BaseHalfActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var imgUpload: ImageView
    private lateinit var rlUploadImg: RelativeLayout
    private lateinit var etRateobjectName: HyCommonAtFaceEditText
    private lateinit var etRateobjectDesc: HyCommonAtFaceEditText
    private lateinit var tv_change: TextView
    private lateinit var tv_add: TextView

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        imgUpload = findViewById(R.id.img_upload)
        rlUploadImg = findViewById(R.id.rl_upload_img)
        etRateobjectName = findViewById(R.id.et_rateobject_name)
        etRateobjectDesc = findViewById(R.id.et_rateobject_desc)
        tv_change = findViewById(R.id.tv_change)
        tv_add = findViewById(R.id.rateobject_add)
        ViewUtil.applyStyle(tv_add)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_rateobject_create
    }

    /**
     * ViewModel
     */
    private var createViewModel: MediaUploadViewModel? = null
    private var rateObjectViewModel: RateObjectViewModel? = null

    /**
     * 变量
     */
    private var picUrl: String = ""

    /**
     * Blocks repeated submits, and keeps updateSubmitButton from re-enabling the button while a
     * request is pending.
     */
    private var isSubmitting = false

    @JvmField
    var objectId: String = ""

    override fun initData() {
        createViewModel = ViewModelProvider(this).get(MediaUploadViewModel::class.java)
        rateObjectViewModel = ViewModelProvider(this).get(RateObjectViewModel::class.java)
        // The view model survives recreation of the activity, so a submit still in flight brings
        // back the loading state instead of allowing a second submit.
        if (rateObjectViewModel?.isRequesting() == true) {
            isSubmitting = true
            navigation.getRightNormalButton().setStatus(HyNormalButton.Status.LOADING)
        }
        createViewModel?.getUploadResult()?.observe(this) { result ->
            if (result.isStatusOk()) {
                Logger2.log("zf___", "requestCode:${result.requestCode}")
                // requestCode carries the chosen MediaFileBean as JSON and is decoded only to
                // preview the local file; the uploaded address comes from result.data.picUrl, and
                // each later upload replaces it.
                val item = GsonUtils.fromJsonClass(result.requestCode, MediaFileBean::class.java) as MediaFileBean
                ImageLoadUtils.loadImageSimple(imgUpload, item.absolutePath)
                picUrl = result.data.picUrl
                tv_change.visibility = View.VISIBLE
                updateSubmitButton()
            }
        }
        rateObjectViewModel?.getSubmitResult()?.observe(this) { result ->
            isSubmitting = false
            if (result.isStatusOk()) {
                finish()
            } else {
                navigation.getRightNormalButton().setStatus(HyNormalButton.Status.NORMAL)
                updateSubmitButton()
            }
        }
        LiveDataBus.get(MediaSelectionState::class.java).observe(this) { state ->
            if (!CollectionUtils2.isEmpty(state.getMediaList())) {
                // Only selections reported at position 4 are handled, and only the first file is
                // used; a null first item or a blank path uploads nothing, and a first item that
                // is not a MediaFileBean makes the cast throw.
                if (state.getPosition() == 4) {
                    val list = state.getMediaList()
                    val item = list?.get(0) as MediaFileBean?
                    item?.let {
                        val path = item.getAbsolutePath()
                        if (!path.isNullOrBlank()) {
                            createViewModel?.compressAndUpload(item)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        RateObjectCreateActivityLauncher.bind(this)
        navigation.setRightNormalButtonEnabled(false)
        mHandler.postDelayed(Runnable { focusNameInput() }, 200L)
    }

    private fun focusNameInput() {
        etRateobjectName.requestFocus()
        ClickGuard.showKeyboard(mContext, etRateobjectName)
    }

    override fun setListener() {
        navigation.setRightNormalButtonClickListener {
            if (isSubmitting) {
                return@setRightNormalButtonClickListener
            }

            isSubmitting = true
            navigation.getRightNormalButton().setStatus(HyNormalButton.Status.LOADING)
            // A false return, or a null view model through ?: false, is treated as a failed start,
            // and the state is rolled back right here instead of in the submit-result observer.
            var requestResult = rateObjectViewModel?.submitRateObject(objectId,
                etRateobjectName.getText().toString(), etRateobjectDesc.getText().toString(), picUrl
            ) ?:false
            if (!requestResult) {
                isSubmitting = false
                navigation.getRightNormalButton().setStatus(HyNormalButton.Status.NORMAL)
                updateSubmitButton()
            }
        }
        navigation.setTextLeftClickListener { finish() }
        rlUploadImg.setOnClickListener {
            PhotoWall.create(this@RateObjectCreateActivity)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(true)
                .setShowOriginal(false)
                .setMultipleSelect(true)
                .setMaxCount(1)
                .setShowCamera(false)
                .setOnMediaResourceListener2(PhotoWallCallback())
                .checkAndLaunch()
        }
        // The button is re-evaluated after every edit of the name; the description has no watcher,
        // so it never affects the button.
        etRateobjectName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                updateSubmitButton()
            }
        })
    }

    private fun updateSubmitButton() {
        if (isSubmitting) {
            return
        }
        // Only the name decides: "Phone" enables the button and "" disables it, whatever the
        // description or picture.
        val isNameEmpty = StringUtil2.isEmpty(etRateobjectName.getText().toString())
        navigation.setRightNormalButtonEnabled(!isNameEmpty)
    }

    /**
     * Receives the picker's result list and does nothing with it.
     */
    class PhotoWallCallback : ListResultListener<Any?> {
        override fun onComplete(list: List<Any?>) {
        }
    }
}
