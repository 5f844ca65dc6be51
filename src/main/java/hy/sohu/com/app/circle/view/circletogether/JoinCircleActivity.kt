/*
 * Collects a reason for a request to join a circle that needs approval and submits it through
 * CircleViewModel; when reasonMode is 1, a picked picture is also required. Typing, picking a
 * photo from PhotoWall and removing the photo all end in updateCount, which recomputes the
 * remaining count and whether the navigation bar's submit button is enabled. The submit button
 * calls onClick, which runs processImagePath through an ObservableChain emitter before
 * submitJoinRequest sends the request. Two LiveDataBus observers feed the page: one applies media
 * picks addressed to this instance, and the other closes the page when this circle's application
 * passes.
 */
package hy.sohu.com.app.circle.view.circletogether


import unnamed.RxBus
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.ugc.share.util.ImageCompressor
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import unnamed.SimpleTextWatcher
import unnamed.Logger2
import unnamed.CircleRelationEvent
import unnamed.CircleViewModel
import unnamed.ImageLoadUtils
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.JoinStatistics
import unnamed.MediaSelectionState
import unnamed.MediaUtils
import unnamed.ObservableChain
import unnamed.TagTextUtil
import unnamed.ToastUtil

/**
 *
 * 加入的圈子需要审核
 */
class JoinCircleActivity : BaseActivity(), View.OnClickListener {

    /**
     * 圈子id
     */
    @JvmField
    var circleId = ""

    /**
     * Passed unchanged to the statistics report and to the join request.
     */
    @JvmField
    var sourceType = 0
    /**
     * When 1, the picture frame is shown and submitting requires a picked picture; any other value
     * hides the frame and needs only text.
     */
    @JvmField
    var reasonMode = 0
    /**
     * Stays null until initView creates it, which is why it is used through the safe-call
     * operator.
     */
    var viewModel: CircleViewModel? = null
    @JvmField
    var reasonHint = ""
    /**
     * Sent with both the statistics report and the join request.
     */
    @JvmField
    var sourceId = ""

    /**
     * 申请附带的图片路径
     */
    var imagePath: String = ""

    /**
     * 方向
     */
    var orientation = 0
    private var hideRunnable: Runnable? = null
    internal companion object {

        const val WARN_THRESHOLD = 100
        /**
         * Reason limit used by updateCount, which shows the counter as half of the width left over
         * from twice this limit.
         */
        const val MAX_LENGTH = 200
    }

    /** 页面顶部导航栏  */
    private lateinit var nav: HyNavigation

    private lateinit var tvReasonHint: TextView

    /** 输入框  */
    private lateinit var etInput: EditText

    /** 输入剩余字数显示  */
    private lateinit var tvCount: TextView
    private lateinit var circleRoundLayout: HyRoundConorLayout
    private lateinit var joinCircleIv: HyRoundedImageView
    private lateinit var joinCircleCloseIv: AppCompatImageView
    private lateinit var joinCircleFl: FrameLayout
    private lateinit var joinCircleSv: NestedScrollView
    private lateinit var rootLayout: RelativeLayout
    /**
     * Binds every lateinit view field; reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        this.nav 		= this.findViewById<HyNavigation>(R.id.nav)
        this.tvReasonHint 	= this.findViewById<TextView>(R.id.tv_reason_hint)
        this.etInput 		= this.findViewById<EditText>(R.id.et_input)
        this.tvCount 		= this.findViewById<TextView>(R.id.tv_count)
        this.circleRoundLayout 		= this.findViewById<HyRoundConorLayout>(R.id.join_circle_rl)
        this.joinCircleIv 		= this.findViewById<HyRoundedImageView>(R.id.join_circle_iv)
        this.joinCircleCloseIv 		= this.findViewById<AppCompatImageView>(R.id.join_circle_close_iv)
        this.joinCircleFl 		= this.findViewById<FrameLayout>(R.id.join_circle_fl)
        this.joinCircleSv 		= this.findViewById<NestedScrollView>(R.id.join_circle_sv)
        this.rootLayout 		= this.findViewById<RelativeLayout>(R.id.join_circle_root)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_join_circle
    }

    /**
     * Shows the picture frame only in reasonMode 1, matching the rule in updateCount that demands
     * a picture in that mode.
     */
    override fun initData() {
        if (reasonMode == 1) {
            joinCircleFl.visibility = View.VISIBLE
        } else {
            joinCircleFl.visibility = View.GONE
        }
    }

    /**
     * Starts the counter at the full limit and disables submit because no text has been typed yet;
     * updateCount enables it later.
     */
    override fun initView() {
        LauncherService.bind(this)
        tvReasonHint.text = reasonHint
        tvCount.text = MAX_LENGTH.toString()
        viewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
        nav.setRightNormalButtonEnabled(false)
    }

    /**
     * Reports the submit click first, then trims the reason before the chain starts, so the text
     * sent is the text present at the click. Compression runs in the emitter, and its result
     * reaches submitJoinRequest through subscribeNext.
     */
    override fun onClick(v: View) {
        //提交
        JoinStatistics.report("REASON_AUDIT", sourceId, circleId, sourceType)
        val reason = etInput.text.toString().trim()
        ObservableChain().fromEmitter { processImagePath() }
            .subscribeNext { path ->
                submitJoinRequest(reason, path as String)
            }
    }

    /**
     * Removes any pending hideRunnable from the scroll view so it cannot run after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideRunnable?.let { joinCircleSv.removeCallbacks(it) }
    }

    override fun setListener() {
        nav.setRightNormalButtonClickListener(this)
        nav.setGoBackClickListener {
            onBackClick(it)
        }
        // Every text change recomputes the counter and the submit button state.
        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateCount()
            }
        })
        // Opens PhotoWall for one editable photo; the pick comes back as a MediaSelectionState
        // event handled below.
        this.joinCircleIv.setOnClickListener {
            PhotoWall.create(this)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(true)
                .setShowOriginal(false)
                .setMultipleSelect(false)
                .setMaxCount(1)
                .checkAndLaunch()
        }
        joinCircleCloseIv.setOnClickListener {
            onCloseImageClick(it)
        }
        // Finishes the page only when an event reports status PASS for this same circleId; other
        // circles and other statuses are ignored.
        LiveDataBus.get(CircleRelationEvent::class.java)
            .observe(this) { e: Any ->
                val relationEvent: CircleRelationEvent = e as CircleRelationEvent
                val status = relationEvent.getStatus()
                if (status == "PASS" && relationEvent.getCircleId() == circleId) {
                    //同意申请，关闭该申请页面
                    finish()
                }
            }
        LiveDataBus.get(MediaSelectionState::class.java)
            .observe(this) { e: Any ->
                val ep = e as MediaSelectionState
                // Only events whose tag equals this activity's toString() are handled, so picks
                // made for other screens don't change this one.
                if (ep.getTag() == this.toString()) {
                    Logger2.debug("zf___", "event = " + ep.getPosition())
                    // Position 4 delivers a list, of which only the first item is used; position 3
                    // delivers one media bean. Other positions, and null or empty payloads, are
                    // ignored.
                    if (ep.getPosition() == 4) {
                        val mediaDataList = ep.getMediaList()
                        if (mediaDataList != null && mediaDataList.size > 0) {
                            onMediaPicked(mediaDataList[0])
                        }
                    } else if (ep.getPosition() == 3) {
                        val mediaBean = ep.getMedia()
                        if (mediaBean != null) {
                            onMediaPicked(mediaBean)
                        }
                    }
                }
            }
    }

    /**
     * A non-blank path shows the close button, previews the image, stores its path and orientation
     * and confirms with a toast. A blank path only hides the close button and leaves imagePath as
     * it was. Either way, the button state is recomputed.
     */
    private fun onMediaPicked(mediaBean: MediaFileBean) {
        val path: String = mediaBean.getAbsolutePath()
        if (!path.isBlank()) {
            joinCircleCloseIv.visibility = View.VISIBLE
            ImageLoadUtils.loadImageLogError(joinCircleIv, mediaBean.getAbsolutePath())
            imagePath = mediaBean.getAbsolutePath()
            orientation = mediaBean.getOrientation()
            ToastUtil.show(this, getString(R.string.join_circle_add_joint_limit_pic_success))
        } else {
            joinCircleCloseIv.visibility = View.GONE
        }
        updateCount()
    }

    /**
     * 申请加入
     */
    private fun submitJoinRequest(reason: String, path: String) {
        // Takes the first two entries of the size array for the picture at path and forwards them
        // with the other request fields.
        val size = MediaUtils.getMediaSize(path)
        viewModel?.joinWithPicture(
            mContext, sourceId, circleId, reason, imagePath, size[0], size[1], sourceType
        )
    }

    /**
     * An empty imagePath is returned as is; otherwise imagePath is replaced by the result of
     * ImageCompressor.compressPath before being returned.
     */
    private fun processImagePath(): String {
        if (!TextUtils.isEmpty(imagePath)) {
            imagePath = ImageCompressor.compressPath(imagePath)
        }
        return imagePath
    }

    /**
     * 更新字数显示
     *
     */
    private fun updateCount() {
        // Measures the trimmed text, so leading and trailing spaces never count toward the limit.
        val editText = etInput.text.toString().trim()
        val length = TagTextUtil.getStringWidth(editText)
        // Integer division halves the width left from twice the limit: a width of 10 gives (400 -
        // 10) / 2 = 195.
        val count = (
            MAX_LENGTH * 2 - length
            ) / 2
        // The counter turns red at 10 remaining or fewer.
        if (count <= 10) tvCount.setTextColor(
            resources.getColor(R.color.Red_1)) else tvCount.setTextColor(
            resources.getColor(
                    R.color.Blk_4
                )
        )
        // Submit needs a non-negative count and non-empty text; in reasonMode 1 it also needs
        // imagePath to be set.
        val enabled: Boolean = if (reasonMode == 1) {
            (count >= 0) && (length > 0) && (!TextUtils.isEmpty(imagePath))
        } else {
            (count >= 0) && (length > 0)
        }
        nav.setRightNormalButtonEnabled(enabled)
        tvCount.text = count.toString()
    }

    /**
     * 左上角返回
     *
     * @param view
     */
    fun onBackClick(view: View?) {
        // Closes the page without submitting anything.
        finish()
    }

    /**
     * 关闭图片
     *
     * @param view
     */
    fun onCloseImageClick(view: View?) {
        // Restores the add placeholder, hides the close button and clears imagePath, then
        // recomputes, so in reasonMode 1 the submit button is disabled again.
        joinCircleIv.setImageResource(R.drawable.img_tianjia_normal)
        joinCircleCloseIv.visibility = View.GONE
        imagePath = ""
        updateCount()
    }

}
