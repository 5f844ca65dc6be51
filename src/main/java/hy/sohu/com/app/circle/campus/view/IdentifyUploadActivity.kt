/*
 * Runs the student-card step of campus identity verification: the user photographs a card, the
 * image is uploaded, its key is submitted for review, and the page then shows the review outcome.
 * initView takes identifyBean after LauncherService.bind, records its starting status and school,
 * and turns tagged MediaSelectionState events into uploads through CampusVerifyViewModel.
 * setListener wires the buttons and observes the view model's submit, picture and upload results.
 * Every change edits the one identifyBean in place and posts it to statusLiveData, whose observer
 * redraws the whole page from auditStatus and uploadState.
 */
package hy.sohu.com.app.circle.campus.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.sohu.generate.SelectSchoolActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.scad.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.campus.bean.IdentifyBean
import hy.sohu.com.app.circle.campus.bean.IdentityStatusEvent
import hy.sohu.com.app.circle.campus.bean.PicInfo
import hy.sohu.com.app.circle.campus.bean.SubmitData
import hy.sohu.com.app.circle.view.widgets.CustomUnderLineTextView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation

import java.io.IOException

import okhttp3.ResponseBody

import unnamed.CampusVerifyViewModel
import unnamed.ChatImageUrlLoader
import unnamed.ClickListenerWrapper
import unnamed.ColorUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ImageLoadUtils
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.Logger2
import unnamed.MediaSelectionState
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider

class IdentifyUploadActivity : BaseActivity() {

    private lateinit var identifyDes: ImageView
    private lateinit var defaultIdentify: ImageView
    private lateinit var photograph: ImageView
    private lateinit var identifyLayout: RelativeLayout
    private lateinit var sampleTitle: TextView
    private lateinit var cameraSample: ImageView
    private lateinit var btnSubmit: HyNormalButton
    private lateinit var titleBar: HyNavigation
    private lateinit var scrollIdentify: ScrollView
    private lateinit var changSchool: TextView
    private lateinit var centerCamera: ImageView
    private lateinit var retryCamera: ImageView
    private lateinit var studentCard: ImageView
    private lateinit var aduitTip: TextView
    private lateinit var errorMsg: TextView
    private lateinit var textTip: CustomUnderLineTextView

    /**
     * Read in initView right after LauncherService.bind; if it is still null there, the activity
     * finishes. It is saved and restored under the key "schoolIdenity", and observers change it in
     * place rather than replacing it.
     */
    @JvmField
    var identifyBean: IdentifyBean? = null
    // 0: no picture yet, 1: uploading, 2: upload succeeded, 3: upload failed
    private var uploadState = 0
    lateinit var campusViewModel: CampusVerifyViewModel
    /**
     * Its value is always the current identifyBean, so setting it works only as a trigger that
     * re-runs the render observer in setListener.
     */
    private var statusLiveData = MutableLiveData<IdentifyBean>()
    /**
     * Set just before submitIdentity and cleared by any submitResult, success or not, so repeated
     * taps while a request is pending send nothing.
     */
    private var submitting = false
    /**
     * auditStatus as it was when the page opened; in audit state 0 the change-school link is shown
     * only when this was 2.
     */
    var originStatus = 0
    /**
     * schoolId as it was when the page opened; in audit state 2, submit is enabled only once the
     * bean's schoolId differs from this.
     */
    var originSchoolId = ""


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        identifyDes = findViewById(com.sohu.sohuhy.R.id.tv_identify_des)
        defaultIdentify = findViewById(com.sohu.sohuhy.R.id.default_identify)
        photograph = findViewById(com.sohu.sohuhy.R.id.photograph)
        identifyLayout = findViewById(com.sohu.sohuhy.R.id.rly_identify)
        sampleTitle = findViewById(com.sohu.sohuhy.R.id.title_sample)
        cameraSample = findViewById(com.sohu.sohuhy.R.id.img_camera_sample)
        btnSubmit = findViewById(com.sohu.sohuhy.R.id.btn_submit)
        titleBar = findViewById(com.sohu.sohuhy.R.id.title_bar)
        scrollIdentify = findViewById(com.sohu.sohuhy.R.id.scroll_identify)
        changSchool = findViewById(com.sohu.sohuhy.R.id.change_school)
        centerCamera = findViewById(com.sohu.sohuhy.R.id.center_camera)
        retryCamera = findViewById(com.sohu.sohuhy.R.id.img_retry_camera)
        studentCard = findViewById(com.sohu.sohuhy.R.id.img_student_card)
        aduitTip = findViewById(com.sohu.sohuhy.R.id.aduit_tip)
        errorMsg = findViewById(com.sohu.sohuhy.R.id.error_msg)
        // Unlike the other views, this id comes from com.sohu.scad.R, the R imported at the top.
        textTip = findViewById(R.id.text)


    }

    override fun getContentViewResId(): Int {
        return com.sohu.sohuhy.R.layout.activity_identify_upload
    }

    /**
     * Shared by the photograph and retry buttons; withType(3) and the callback are passed straight
     * to TakePhotoProxy, which checks permissions before opening.
     */
    private fun openTakePhoto() {
        TakePhotoProxy.create(this).withType(3).withCallback(MediaSelectCallback()).checkPermissionsAndOpen()
    }

    /**
     * A non-blank local path wins over server pictures, so a fresh capture shows before the server
     * list is used. Otherwise only the first PicInfo is loaded, through a Glide URL built from its
     * picUrl and permType. A null or empty pics list loads nothing, and the view keeps whatever
     * image it had.
     */
    fun loadStudentCard(identifyBean: IdentifyBean, studentCard: ImageView) {

        if (StringUtil2.isNotBlank(identifyBean.localPicPath)) {
            ImageLoadUtils.loadImageFullSize(studentCard, identifyBean.localPicPath)
        } else if (identifyBean.pics != null) {
            if (identifyBean.pics!!.size > 0) {
                val picInfo = identifyBean.pics!![0]
                val picUrl = ChatImageUrlLoader.instance.buildGlideUrl(picInfo.picUrl, picInfo.permType)
                ImageLoadUtils.loadGlideUrl(studentCard, picUrl)
            }
        }
    }


    override fun initData() {

    }

    override fun initView() {
        // Must run before identifyBean is read below, since the null check and the captured
        // originals depend on what bind leaves in that field.
        LauncherService.bind(this)
        campusViewModel = ViewModelProvider(this).get(CampusVerifyViewModel::class.java)
        setLayoutType(1)
        // The same colour is passed for both gradient ends, giving a flat underline 7dp thick.
        textTip.setGradientColors(Color.parseColor("#FFF422"), Color.parseColor("#FFF422"), DensityUtils.dp2px(mContext, 7f))
        // Fades the title bar from transparent to white over the first 100dp of scrolling. For
        // example, where 100dp is 300px, scrollY 150 gives percent 0.5 and a halfway colour, and
        // scrollY 450 is clamped to 1, fully white.
        scrollIdentify.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            Logger2.d("zf", "oldScrollY = $oldScrollY,scrollY = $scrollY")
            val colorMin = ContextCompat.getColor(HyApp.getContext(), com.sohu.sohuhy.R.color.transparent)
            val colorMax = ContextCompat.getColor(HyApp.getContext(), R.color.white)
            // A negative scrollY is skipped, so the bar keeps its last colour.
            if (scrollY >= 0) {
                val percent = (scrollY.toFloat() / DensityUtils.dp2px(HyApp.getContext(), 100f)).coerceAtMost(1f)
                Logger2.d("zf", "oldScrollY = $oldScrollY,scrollY = $scrollY,percent = $percent")
                val colorValue = ColorUtils2.interpolateColor(colorMin, colorMax, percent)
                titleBar.setBackgroundColor(colorValue)
            }
        }

        if (identifyBean == null) {
            finish()
            return
        }
        // The originals are captured before any upload or submit can change the bean, so they stay
        // the baseline for the whole visit.
        originSchoolId = identifyBean?.schoolId?:""
        originStatus = identifyBean!!.auditStatus
        // The first post draws the initial page from the bean's auditStatus, with uploadState
        // still 0.
        statusLiveData.value = identifyBean!!

        LiveDataBus.get(MediaSelectionState::class.java).observe(this, { ep ->
            Logger2.d("zf___", "event = ${ep.position}")
            // Only events whose tag equals this activity's toString are handled, which by default
            // includes the instance's identity hash, so selections made for other screens are
            // ignored.
            if (ep.tag == toString()) {
                // From a list only the first file is used.
                if (ep.position == 4) {// a list of media was returned
                    ep.mediaList?.let {
                        // uploadState and auditStatus are set before posting, so the render draws
                        // the "uploading" branch with the local preview, and only then does the
                        // upload start.
                        uploadState = 1
                        identifyBean!!.auditStatus = 0
                        identifyBean!!.localPicPath = it[0].absolutePath
                        statusLiveData.value = identifyBean!!
                        campusViewModel.uploadPic(it[0])
                    }
                } else if (ep.position == 3) {// a single media was returned
                    ep.media?.let {
                        uploadState = 1
                        identifyBean!!.auditStatus = 0
                        identifyBean!!.localPicPath = it.absolutePath
                        statusLiveData.value = identifyBean!!
                        campusViewModel.uploadPic(it)
                    }
                }
            }
        })


    }

    /**
     * Rebinding can replace identifyBean from the new intent, and the post then redraws the page
     * for it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        LauncherService.bind(this)
        statusLiveData.value = identifyBean!!
    }

    /**
     * The persistable-bundle pair keeps the same three values as the plain pair below, but not
     * uploadState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle, persistentState: PersistableBundle) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        identifyBean = savedInstanceState.getParcelable("schoolIdenity")
        originStatus = savedInstanceState.getInt("orginStatus")
        originSchoolId = savedInstanceState.getString("orginSchoolId", "")
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putParcelable("schoolIdenity", identifyBean)
        outState.putInt("orginStatus", originStatus)
        outState.putString("orginSchoolId", originSchoolId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Besides the bean and originals, uploadState is saved, so a recreated page can show
     * "uploaded" or "failed" instead of the empty camera prompt.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("schoolIdenity", identifyBean)
        outState.putInt("orginStatus", originStatus)
        outState.putString("orginSchoolId", originSchoolId)
        outState.putInt("uploadState", uploadState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If no bean was saved, the current one is kept instead of being set to null.
        savedInstanceState.getParcelable<IdentifyBean>("schoolIdenity")?.let { identifyBean = it }
        originStatus = savedInstanceState.getInt("orginStatus", originStatus)
        originSchoolId = savedInstanceState.getString("orginSchoolId", originSchoolId)
        // A restored value only fills in the default: after recreation uploadState starts at 0 and
        // takes the saved value (for example 2), but a state reached in this instance is never
        // overwritten.
        if (uploadState == 0) {
            uploadState = savedInstanceState.getInt("uploadState", 0)
        }
        identifyBean?.let { statusLiveData.value = it }
    }

    override fun setListener() {
        titleBar.setGoBackClickListener {
            finish()
        }


        photograph.setOnClickListener(ClickListenerWrapper {
            openTakePhoto()
        })
        retryCamera.setOnClickListener(ClickListenerWrapper {
            openTakePhoto()
        })

        // A request is sent only when nothing is pending, the bean has a pics list and its first
        // entry has a picKey; otherwise the tap does nothing. schoolId is asserted non-null, and
        // the fixed third argument 1 is passed as is.
        btnSubmit.setOnClickListener(ClickListenerWrapper {
            if (!submitting) {
                identifyBean?.let { bean ->
                    bean.pics?.let { it1 ->
                        val picKey = it1[0]?.picKey
                        picKey?.let {
                            submitting = true
                            campusViewModel.submitIdentity(bean.schoolId!!, it, 1)
                        }
                    }
                }

            }
        })

        changSchool.setOnClickListener(ClickListenerWrapper {
            // Hands the current bean to the school selector.
            SelectSchoolActivityLauncher.Builder().setSchoolBean(identifyBean).lunch(this)
        })

        // On failure, only the submitting flag is reset: the page stays as it was and submit can
        // be tapped again.
        campusViewModel.submitResult.observe(this, {
            submitting = false
            if (it.isSuccessful) {
                // The server's audit status and rejection reason overwrite the bean before
                // redrawing, so the page jumps to the verified, rejected or under-review layout
                // the server gives.
                identifyBean!!.auditStatus = (it.data as SubmitData).auditStatus
                identifyBean!!.reason = (it.data as SubmitData).notPassReason
                statusLiveData.value = identifyBean!!
                if (identifyBean!!.auditStatus == 1) {
                    ToastUtil.show(mContext, "提交成功")
                } else if (identifyBean!!.auditStatus == 3) {
                    ToastUtil.show(mContext, "提交成功")
                }
                //notify status changed
                LiveDataBus.post(IdentityStatusEvent().apply {
                    this.schoolId = identifyBean!!.schoolId?:""
                    this.schoolName = identifyBean!!.schoolName?:""
                    this.status = identifyBean!!.auditStatus })
            }
        })
        // Result of uploadPic. Either way auditStatus is forced to 0, so the editable layout is
        // redrawn with the new uploadState.
        campusViewModel.picResult.observe(this, {
            if (it.isSuccessful) {
                // The uploaded picture replaces any earlier list, so submit always sends the key
                // of the latest upload.
                identifyBean!!.pics = mutableListOf(it.data as PicInfo)
                uploadState = 2
                identifyBean!!.auditStatus = 0
                statusLiveData.value = identifyBean!!
            } else {
                // localPicPath is left as is, so the failed image stays in the preview next to the
                // retry button.
                uploadState = 3
                identifyBean!!.auditStatus = 0
                statusLiveData.value = identifyBean!!

            }
        })
        campusViewModel.uploadResult.observe(this, { it ->
            if (it.isSuccessful()) {
                try {
                    val bytes = (it.body() as ResponseBody).bytes()
                    // decodeByteArray returns null for bytes it cannot decode, in which case the
                    // card view is cleared.
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    studentCard.setImageBitmap(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        })

        // Draws the page from auditStatus: 0 is the editable capture state, 1 is verified, 2 is
        // rejected and 3 is under review. Any other value matches no branch and leaves the views
        // unchanged. Each branch sets the visibility of every view it uses, so the result does not
        // depend on the previous state.
        statusLiveData.observe(this, {
            when (identifyBean!!.auditStatus) {
                0 -> {
                    studentCard.alpha = 1f
                    when (uploadState) {
                        // No picture yet: only the camera placeholder shows, and submit stays
                        // disabled.
                        0 -> {
                            photograph.visibility = View.VISIBLE
                            centerCamera.visibility = View.VISIBLE
                            defaultIdentify.visibility = View.VISIBLE
                            retryCamera.visibility = View.GONE
                            studentCard.visibility = View.GONE
                            aduitTip.visibility = View.GONE
                            errorMsg.visibility = View.GONE
                            btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                        }
                        1, 2, 3 -> {
                            photograph.visibility = View.GONE
                            centerCamera.visibility = View.GONE
                            defaultIdentify.visibility = View.GONE
                            errorMsg.visibility = View.GONE
                            studentCard.visibility = View.VISIBLE
                            aduitTip.visibility = View.VISIBLE
                            // The preview comes only from the local file; in this state server
                            // pictures are not loaded.
                            if (StringUtil2.isNotBlank(identifyBean!!.localPicPath)) {
                                ImageLoadUtils.loadImageFullSize(studentCard, identifyBean!!.localPicPath)
                            }
                            aduitTip.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                            aduitTip.setBackgroundResource(com.sohu.sohuhy.R.drawable.shape_rect_bottom_corner_12_a4a4a4)
                            // Submit is enabled only for state 2, the else branch, after the
                            // upload has produced a picture key.
                            when (uploadState) {
                                1 -> {
                                    retryCamera.visibility = View.GONE
                                    aduitTip.text = "上传中"
                                    btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                                }
                                3 -> {
                                    retryCamera.visibility = View.VISIBLE
                                    aduitTip.text = "上传失败"
                                    btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                                }
                                else -> {
                                    retryCamera.visibility = View.VISIBLE
                                    aduitTip.text = "上传成功"
                                    btnSubmit.setStatus(HyNormalButton.Status.NORMAL)
                                }
                            }
                        }
                    }
                    // Letting the user switch schools here only when the page first opened in the
                    // rejected state.
                    if (originStatus == 2) {
                        changSchool.visibility = View.VISIBLE
                    } else {
                        changSchool.visibility = View.GONE
                    }
                    btnSubmit.text = "提交"
                }
                1 -> {
                    photograph.visibility = View.GONE
                    centerCamera.visibility = View.GONE
                    defaultIdentify.visibility = View.GONE
                    studentCard.visibility = View.VISIBLE
                    retryCamera.visibility = View.GONE
                    errorMsg.visibility = View.GONE
                    studentCard.alpha = 1f
                    aduitTip.visibility = View.VISIBLE
                    aduitTip.text = "已认证"
                    aduitTip.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    aduitTip.setBackgroundResource(com.sohu.sohuhy.R.drawable.shape_rect_bottom_corner_12_a4a4a4)
                    loadStudentCard(identifyBean!!, studentCard)
                    btnSubmit.text = "已认证"
                    changSchool.visibility = View.GONE
                    btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                }
                // The old card is shown dimmed to 0.3, with the camera kept visible so a new photo
                // can be taken, and the rejection reason is shown only when it is non-null. Submit
                // is enabled only after a different school is picked: rejected at school A,
                // choosing B enables it, while staying at A keeps it disabled until a new photo
                // moves the page to state 0.
                2 -> {
                    photograph.visibility = View.VISIBLE
                    centerCamera.visibility = View.VISIBLE
                    defaultIdentify.visibility = View.GONE
                    studentCard.visibility = View.VISIBLE
                    retryCamera.visibility = View.GONE
                    aduitTip.visibility = View.VISIBLE
                    aduitTip.text = "审核失败"
                    identifyBean!!.reason?.let {
                        errorMsg.visibility = View.VISIBLE
                        errorMsg.text = it
                    } ?: kotlin.run {
                        errorMsg.visibility = View.GONE
                    }
                    studentCard.alpha = 0.3f
                    aduitTip.setTextColor(Color.parseColor("#EC0000"))
                    aduitTip.setBackgroundResource(com.sohu.sohuhy.R.drawable.shape_rect_bottom_corner_12_ffd6d6)
                    loadStudentCard(identifyBean!!, studentCard)
                    btnSubmit.text = "提交"
                    changSchool.visibility = View.VISIBLE
                    if (originSchoolId != identifyBean!!.schoolId) {
                        btnSubmit.setStatus(HyNormalButton.Status.NORMAL)
                    } else {
                        btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                    }
                }
                // Under review: read-only, showing the submitted card, with submit disabled and
                // labelled to match.
                3 -> {
                    photograph.visibility = View.GONE
                    centerCamera.visibility = View.GONE
                    defaultIdentify.visibility = View.GONE
                    studentCard.visibility = View.VISIBLE
                    retryCamera.visibility = View.GONE
                    errorMsg.visibility = View.GONE
                    studentCard.alpha = 1f
                    aduitTip.visibility = View.VISIBLE
                    aduitTip.text = "审核中"
                    aduitTip.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    aduitTip.setBackgroundResource(com.sohu.sohuhy.R.drawable.shape_rect_bottom_corner_12_a4a4a4)
                    loadStudentCard(identifyBean!!, studentCard)
                    btnSubmit.text = "审核中"
                    changSchool.visibility = View.GONE
                    btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)

                }
            }
        })
    }


    companion object MediaSelectCallbackHolder {


    }


}
