/*
 * Screen for publishing a job post to a circle: the user fills in a title, a description, an
 * optional phone number and a work location picked on a separate search screen. The publish button
 * in the navigation bar is enabled only when the required fields pass their checks. Both text
 * watchers and the location callback feed into updateSubmitState, while tapping publish checks the
 * phone and passes the fields to the view model. A successful result from resultLiveData notifies
 * circle sections over LiveDataBus, reports a stat event and closes the screen. A keyboard
 * listener resizes a bottom spacer so the form can scroll above the keyboard.
 */
package hy.sohu.com.app.circle.job


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sohu.generate.CircleRecruitSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.job.bean.JobPublishResult
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.app.webview.jsbridge.jsexecutor.NotifyCircleSectionExecutor
import hy.sohu.com.ui_lib.widgets.HyNavigation
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import unnamed.CirclePublishViewModel
import unnamed.ClickListenerWrapper
import unnamed.MaxLengthInputFilter
import hy.sohu.com.report_module.ReportManager
import unnamed.SimpleTextWatcher
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.ToastUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import androidx.lifecycle.ViewModelProvider

class JobUgcActivity : BaseActivity() {

    lateinit var hyNavigation: HyNavigation
    lateinit var etJobName: EditText
    lateinit var etJobDesc: EditText
    lateinit var etPhone: EditText
    lateinit var tvAddress: TextView
    lateinit var bottom: View
    lateinit var scroll: ScrollView
    lateinit var ll: LinearLayout
    lateinit var workLocationLayout: View
    lateinit var jobViewModel: CirclePublishViewModel

    /**
     * Set only by LocationSearchCallback and stays null until a location is picked; it is passed
     * to publishJob as it is.
     */
    private var location: MapDataBean? = null
    private var tvOverHint: TextView? = null
    private var circleId = ""
    private var circleName = ""
    /**
     * Limit on the width that TagTextUtil.getStringWidth measures for the description; the
     * overflow hint halves the excess when it shows a character count.
     */
    private val maxLength = StaticMemory.pageSize * 2

    override fun getContentViewResId() = R.layout.activity_job_ugc
    /**
     * Needs initView to have run first, because jobViewModel is lateinit and is assigned there.
     */
    override fun initData() {
        circleId = intent.getStringExtra("circleId") ?: ""
        circleName = intent.getStringExtra("circleName") ?: ""
        jobViewModel.resultLiveData.observe(this) {
            // Only status-ok results are handled; any other result leaves the screen open with the
            // form intact.
            if (it.isStatusOk()) {
                LiveDataBus.post(NotifyCircleSectionExecutor.NotifyCircleSectionEvent(circleId, 1, "job"))
                val event = StatEvent().apply {
                    sourceId = 387
                    message = "${this@JobUgcActivity.circleName}_${this@JobUgcActivity.circleId}"
                    // If data is absent or has no newFeedId, toString on the null value stores the
                    // text null.
                    imageUrl = ((it.data as JobPublishResult?)?.newFeedId).toString()
                }
                ReportManager.getInstance().reportEvent(event)
                finish()
            }
        }
    }

    override fun initView() {
        jobViewModel = ViewModelProvider(this).get(CirclePublishViewModel::class.java)
        hyNavigation = findViewById(R.id.hyNavigation)
        etJobName = findViewById(R.id.etJobName)
        etJobDesc = findViewById(R.id.etJobDesc)
        etPhone = findViewById(R.id.etPhone)
        tvAddress = findViewById(R.id.tv_address)
        bottom = findViewById(com.sohu.scad.R.id.bottom)
        scroll = findViewById(R.id.scroll)
        ll = findViewById(R.id.ll)
        workLocationLayout = findViewById(R.id.workLocationLayout)
        tvOverHint = findViewById<TextView?>(R.id.tv_over_hint)
        hyNavigation.setRightNormalButtonVisibility(View.VISIBLE)
        // Publish starts disabled, and only updateSubmitState turns it on.
        hyNavigation.setRightNormalButtonEnabled(false)
        hyNavigation.setRightNormalButtonText(StringUtil2.getStringRes(R.string.team_up_publish_title))

        etJobName.filters = arrayOf<InputFilter>(MaxLengthInputFilter(15))
    }

    private val addressText: String
        get() = tvAddress.text.toString().trim()

    private val jobDescText: String
        get() = etJobDesc.text.toString().trim()

    private val jobNameText: String
        get() = etJobName.text.toString().trim()

    private val phoneText: String
        get() = etPhone.text.toString().trim()

    /**
     * True when the trimmed description is wider than maxLength, which blocks publishing.
     */
    private val isOverLimit: Boolean
        get() = TagTextUtil.getStringWidth(jobDescText) > maxLength

    /**
     * Checks only a length of 11 and a leading 1; the other characters are not checked.
     */
    private fun isPhoneValid(): Boolean {
        return phoneText.length == 11 && phoneText.startsWith("1")
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除尚未执行的延迟任务
        bottom.handler?.removeCallbacksAndMessages(null)
    }

    override fun setListener() {
        hyNavigation.setDefaultGoBackClickListener(this)
        val simpleTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        }
        // Description watcher: it shows or hides the overflow hint before refreshing the button.
        val simpleTextWatcher1 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val length = TagTextUtil.getStringWidth(s.toString())
                    Log.d("IReportPageView", "afterTextChanged: $length $maxLength")
                    if (length > maxLength) {
                        tvOverHint?.visibility = View.VISIBLE
                        Log.d("IReportPageView", "afterTextChanged: ${(length - maxLength) / 2}")
                        // The excess width is halved and rounded half up; for example, 5 over the
                        // limit gives 2.5, which shows as 3.
                        tvOverHint?.text = String.format("已超%s字", Math.round((length - maxLength) * 1.0f / 2.0f))
                        // Refreshes the button here too, so it becomes disabled as soon as the
                        // limit is crossed.
                        updateSubmitState()
                        return
                    }
                    tvOverHint?.visibility = View.GONE
                    updateSubmitState()
                }
            }

        }
        etJobName.addTextChangedListener(simpleTextWatcher)
        etJobDesc.addTextChangedListener(simpleTextWatcher1)
        workLocationLayout.setOnClickListener(ClickListenerWrapper {
            CircleRecruitSearchActivityLauncher.Builder()
                .setCallback(LocationSearchCallback(this))
                .lunch(this)
        })
        hyNavigation.setRightNormalButtonClickListener(View.OnClickListener {
            // An empty phone is accepted, but a non-blank one must pass isPhoneValid; the infix
            // and evaluates both sides.
            if (StringUtil2.isNotBlank(phoneText) and !isPhoneValid()) {
                ToastUtil.showToastText(this, "请填写11位手机号")
                return@OnClickListener
            }
            jobViewModel.publishJob(circleId, jobNameText, jobDescText, location, phoneText)
        })
        KeyboardVisibilityEvent.setEventListener(this, this,
            KeyboardVisibilityEventListener { isOpen: Boolean ->
                if (isOpen) {
                    bottom.visibility = View.VISIBLE
                    val rect = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(rect)
                    // Height of the window hidden below the visible frame, used as the keyboard
                    // height; for example, a decor height of 2000 and a visible bottom of 1200
                    // give an 800 spacer.
                    val rootInvisibleHeight = window.decorView.height - rect.bottom
                    bottom.layoutParams.height = rootInvisibleHeight
                    // Waits 300 ms so the layout settles with the spacer before scrolling to the
                    // end of the form, and scrolls only when the phone field has focus.
                    bottom.postDelayed(Runnable {
                        if (etPhone.hasFocus()) {
                            scroll.smoothScrollTo(0, ll.bottom)
                        }
                    }, 300)
                } else {
                    // Hiding the spacer when the keyboard closes removes the extra scroll space.
                    bottom.visibility = View.GONE
                }
            })
    }

    private fun updateSubmitState() {
        // The phone and the location object are not required here; the address text is checked
        // instead, and the callback fills it together with location.
        if (StringUtil2.isNotBlank(jobNameText) && StringUtil2.isNotBlank(jobDescText) && StringUtil2.isNotBlank(addressText) && !isOverLimit) {
            hyNavigation.setRightNormalButtonEnabled(true)
        } else {
            hyNavigation.setRightNormalButtonEnabled(false)
        }
    }

    /**
     * Receives the result of the recruit search screen and keeps a reference to the activity to
     * update its fields.
     */
    class LocationSearchCallback(private val activity: JobUgcActivity) :
        CircleRecruitSearchActivityLauncher.CallBack {
        override fun onSuccess(bean: MapDataBean) {
            activity.location = bean
            activity.tvAddress.text = bean.caption
            activity.updateSubmitState()
        }

        /**
         * Cancelling keeps whatever location and address were already chosen.
         */
        override fun onCancel() {

        }
    }
}
