/*
 * Lets the user replace a circle's logo (type 0) or its background (any other type) from a
 * half-screen activity. The public fields are set before launch, and initView reads them to pick
 * the texts, resize the image box, show the audit overlay and load the current picture. Tapping
 * the image or the upload button opens a single-photo PhotoWall picker, and the chosen file goes
 * to CircleManageViewModel with its size and orientation. Results come back three ways: logo
 * changes as a ModifyResultEvent on RxBus, NamedFlag on LiveDataBus matched by circleId, and the
 * reset result through resetBgResult. The view fields are lateinit, so findViewsGenerateByTool
 * must run before initView or setListener touches them.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProviders


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBg
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import unnamed.ListResultListener
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.CircleManageViewModel
import hy.sohu.com.app.circle.event.CircleBgEvent
import unnamed.ImageLoadUtils
import unnamed.MediaUtils
import unnamed.ModifyResultEvent
import unnamed.NamedFlag
import unnamed.RxBus

// 圈子头像与背景编辑与修改
class CircleImageEditActivity : BaseHalfActivity() {

    /**
     * Only the value 0 selects the logo path; any other value gets the background layout, but the
     * audit-failure, reset-link and image-loading branches test for exactly 1.
     */
    @JvmField
    var type = 0  // 0：头像修改；1：背景修改
    /**
     * When true, the overlay is shown, the upload button is disabled and taps on the image
     * container are ignored, so no new image can be picked.
     */
    @JvmField
    var auditing = false
    /**
     * Read only for backgrounds (type 1), where it is checked before auditing, so a failed
     * background shows the failure text with the button enabled even if auditing is also true.
     */
    @JvmField
    var auditFailed = false
    /**
     * Shows the reset link, and only when type is 1.
     */
    @JvmField
    var canResetBg = false
    private lateinit var viewModel: CircleManageViewModel
    private lateinit var titleView: TextView
    private lateinit var closeView: ImageView
    private lateinit var imageContainer: FrameLayout
    private lateinit var imageView: HyRoundedImageView
    private lateinit var cameraView: ImageView
    private lateinit var auditingMask: View
    private lateinit var auditingView: TextView
    private lateinit var uploadButton: HyNormalButton
    private lateinit var limitHintView: TextView
    private lateinit var resetBgView: TextView
    private lateinit var loadingView: LoadingViewSns
    /**
     * Sent with every upload and reset, and compared with incoming NamedFlag and ModifyResultEvent
     * values so results for other circles are ignored.
     */
    @JvmField
    var circleId = ""

    // 暂存本地url
    @JvmField
    var localImagePath = ""

    /**
     * For a logo it is loaded with Glide only when not empty; for a background it is loaded
     * blurred, but only when localImagePath is empty.
     */
    @JvmField
    var imageUrl = ""

    companion object {}

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        LauncherService.bind(this)
        titleView = findViewById(R.id.tv_title)
        closeView = findViewById(R.id.iv_close)
        imageContainer = findViewById(R.id.fl_image_container)
        imageView = findViewById(R.id.iv_image)
        cameraView = findViewById(R.id.iv_camera)
        auditingMask = findViewById(R.id.v_auditing_mask)
        auditingView = findViewById(R.id.tv_auditing)
        uploadButton = findViewById(R.id.btn_upload)
        limitHintView = findViewById(R.id.tv_limit_hint)
        resetBgView = findViewById(R.id.tv_reset_bg)
        loadingView = findViewById(R.id.loading_view)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_image_edit
    }

    override fun initData() {
        // Only the reset result is observed here; upload results arrive through the two event
        // buses in onNoticeModify and setListener.
        viewModel = ViewModelProviders.of(this).get(CircleManageViewModel::class.java)
        viewModel.resetBgResult.observe(this) {
            onUploadResponse(it)
        }
    }

    override fun initView() {
        // The check keeps a repeated initView from registering the same subscriber twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        if (type == 0) {
            titleView.text = getString(R.string.circle_logo_change)
            uploadButton.text = getString(R.string.circle_image_edit_upload_logo)
            limitHintView.text = getString(R.string.circle_logo_change_des)
        } else {
            titleView.text = getString(R.string.circle_notice_change_bg)
            uploadButton.text = getString(R.string.circle_image_edit_upload_bg)
            limitHintView.text = getString(R.string.edit_circle_bg_limit)
            // The cast assumes the container's parent is a RelativeLayout; the background box
            // becomes full width and 240dp high, with a 52dp top margin and 28dp side margins.
            val layoutParams = imageContainer.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = DensityUtils.dp2px(this, 240f)
            layoutParams.topMargin = DensityUtils.dp2px(this, 52f)
            layoutParams.marginStart = DensityUtils.dp2px(this, 28f)
            layoutParams.marginEnd = DensityUtils.dp2px(this, 28f)
            imageContainer.layoutParams = layoutParams
        }

        if (type == 1 && auditFailed) {
            // 如果是背景修改 并且 状态是审核失败
            auditingMask.visibility = View.VISIBLE
            auditingView.text = getString(R.string.circle_bg_audit_fail)
            auditingView.visibility = View.VISIBLE
            uploadButton.isEnabled = true
        } else if (auditing) {
            // 如果是正在审核
            auditingMask.visibility = View.VISIBLE
            auditingView.visibility = View.VISIBLE
            // While auditing, the overlay keeps the text from the layout, since only the failure
            // case sets it.
            uploadButton.isEnabled = false
        }

        if (type == 1 && canResetBg) {
            resetBgView.visibility = View.VISIBLE
        }
        // A local file path wins over the server URL, so a background picked earlier shows sharp,
        // while the remote one is blurred with radius 280.
        if (type == 1) {
            // 背景编辑进入
            if (localImagePath.isNotEmpty()) {
                // 如果是本地照片背景
                ImageLoadUtils.loadImageSimple(imageView, localImagePath)
            } else {
                // 服务器地址背景
                ImageLoadUtils.loadImageBlurredRadius(imageView, imageUrl, 280)
            }
        } else {
            if (imageUrl.isNotEmpty()) {
                Glide.with(this).load(imageUrl).centerCrop().into(imageView)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops RxBus from delivering events to a destroyed activity.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * For logos the loading view is hidden on any event, even one for another circle. The screen
     * closes only when the circle matches, the response succeeded and the request carried a
     * non-empty logo URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeModify(notice: ModifyResultEvent) {
        // 只有头像修改才通过事件处理
        if (type == 0) {
            loadingView.hide()
            if (notice.request?.circle_id == circleId && notice.response?.isSuccessful == true) {
                if (!notice.request?.circle_logo_url.isNullOrEmpty()) {
                    finish()
                }
            }
        }
    }

    override fun setListener() {
        closeView.setOnClickListener {
            finish()
        }

        imageContainer.setOnClickListener {
            // The upload button has no such check; it depends on being disabled while auditing.
            if (!auditing) {
                pickImage()
            }
        }

        uploadButton.setOnClickListener {
            pickImage()
        }

        resetBgView.setOnClickListener {
            // The result comes back through resetBgResult into onUploadResponse, which hides this
            // loading view.
            LoadingUtils.show(loadingView)
            viewModel.resetCircleBackground(circleId)
        }

        // Any flag whose name equals circleId hides the loading view, and only an enabled flag
        // closes the screen, so a disabled flag leaves the user free to retry.
        LiveDataBus.getChannel(NamedFlag::class.java).observe(this) { flag ->
            if (flag.name == this.circleId) {
                loadingView.hide()
                if (flag.isEnabled) {
                    finish()
                }
            }
        }
    }

    private fun pickImage() {
        // Gives 3 for logos and 4 for backgrounds; besides going to the picker, onComplete uses
        // this value to choose which upload to call.
        val minCount = if (type == 0) 3 else 4
        PhotoWall.create(this)
            .setMediaType(MediaType.PHOTO)
            .setEnableEdit(true)
            .setShowOriginal(false)
            .setMultipleSelect(false)
            .setMaxCount(1)
            .setShowCamera(true)
            .setMinCount(minCount)
            .setOnMediaResourceListener2(object : ListResultListener<MediaFileBean> {
                override fun onProgress(results: List<MediaFileBean>) {
                    super.onProgress(results)
                }

                override fun onComplete(results: List<MediaFileBean>) {
                    // Only the first result is used, since the picker allows one selection.
                    val mediaBean = results[0]
                    // Returning before the loading view is shown means a blank path never leaves a
                    // spinner on screen.
                    if (mediaBean.absolutePath.isBlank()) {
                        return
                    }

                    // 调用接口上传。
                    LoadingUtils.show(loadingView)
                    if (minCount == 3) {
                        val logoBean = CircleLogoBean()
                        logoBean.url = mediaBean.absolutePath
                        // Width and height are copied only when both are non-zero; a result of
                        // 1080 and 0 leaves both at the bean's defaults.
                        val pair = MediaUtils.getMediaSize(mediaBean.absolutePath)
                        if (pair[0] != 0 && pair[1] != 0) {
                            logoBean.width = pair[0]
                            logoBean.height = pair[1]
                        }
                        // The logo goes up as a bean, plus the photo's orientation.
                        viewModel.uploadCircleLogo(circleId, logoBean,mediaBean.orientation)
                    } else {
                        val circleBg = CircleBg()
                        circleBg.url = mediaBean.absolutePath
                        val pair = MediaUtils.getMediaSize(mediaBean.absolutePath)
                        if (pair[0] != 0 && pair[1] != 0) {
                            circleBg.width = pair[0]
                            circleBg.height = pair[1]
                        }
                        // The background is sent as separate url, width and height values, so
                        // unset sizes go out as the CircleBg defaults.
                        viewModel.uploadCircleBackground(circleId, circleBg.url, circleBg.width, circleBg.height,mediaBean.orientation)
                    }
                }

                override fun onCancel() {
                    super.onCancel()

                }
            })
            .checkAndLaunch()
    }

    /**
     * This only receives the reset-background result. The loading view is hidden even on failure.
     * On success other screens are told through CircleBgEvent, the audit overlay is cleared,
     * and the remote image is shown blurred again, even if a local path was loaded before.
     */
    private fun onUploadResponse(response: BaseResponse<*>) {
        loadingView.hide()
        if (response.isSuccessful) {
            LiveDataBus.getChannel(CircleBgEvent::class.java).setValue(CircleBgEvent(circleId))
            auditingMask.visibility = View.GONE
            auditingView.visibility = View.GONE
            uploadButton.isEnabled = true
            ImageLoadUtils.loadImageBlurredRadius(imageView, imageUrl, 280)
        }
    }

}
