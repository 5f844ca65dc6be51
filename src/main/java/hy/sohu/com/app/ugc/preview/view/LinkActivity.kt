/*
 * A half-screen page where the user types or pastes a link, optionally prefilled from the
 * launching intent. initView reads the link and activityId extras, and onResume copies the link
 * into the field once. A TextWatcher keeps the right "add" button in its loading state while the
 * field is empty and enables it when there is text. Confirming takes the first URL found in the
 * text, passes it through BaiduPanHelper.stripExtractCodeSuffix, posts a LinkSelectedEvent and
 * closes the page. The left cancel text closes the page and posts a PageCancelEvent.
 */
package hy.sohu.com.app.ugc.preview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.UrlMatcher
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HyOperationEditText
import java.util.regex.Pattern
import unnamed.BaiduPanHelper
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.PageCancelEvent
import unnamed.ToastUtil

/**
 *  ****************************************************************
 *
 *  类描述 ：输入链接地址页面
 *
 *  ****************************************************************
 */
class LinkActivity : BaseHalfActivity() {
    private val tag = "LinkActivity_mh"

    private lateinit var navigation: HyNavigation
    private lateinit var addLinkTitle: TextView
    private lateinit var addLinkDesc: TextView
    private lateinit var inputLink: HyOperationEditText
    private lateinit var clearInput: ImageView

    private lateinit var inputLayout: RelativeLayout
    private lateinit var rootLayout: RelativeLayout

    // 传递进来的地址需要设置给输入栏
    private var linkUrl = ""
    // 标识当前来动作的作用域id
    private var activityId = ""

    companion object Launcher {
        /**
         * The internal constructor makes create() the entry point from outside the module. The
         * extra keys used here must match the ones initView reads.
         */
        class IntentBuilder internal constructor(activity: Activity) {
            private val intent: Intent = Intent(activity, LinkActivity::class.java)
            private val activity = activity

            fun withLink(url: String): IntentBuilder {
                intent.putExtra("extra_link", url)
                return this
            }

            fun withActivityId(id: String): IntentBuilder {
                intent.putExtra("extra_activity_id", id)
                return this
            }

            /**
             * The page is started without a result, so its answer leaves only through RxBus events
             * keyed by the activityId.
             */
            fun launch() {
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun create(activity: Activity): IntentBuilder {
            return IntentBuilder(activity)
        }
    }

    /**
     * The back arrow is replaced by a left "cancel" text, and the right button starts in its
     * loading state because the field is still empty at this point.
     */
    private fun initNavigation() {
        navigation.setDefaultGoBackClickListener(this)
        navigation.hideDivider()
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonText(resources.getString(R.string.add))
        navigation.setLeftText(resources.getString(R.string.cancel))
        navigation.setGoBackVisibility(View.GONE)
        navigation.setTextLeftVisibility(View.VISIBLE)
        navigation.startRightNormalButtonLoading()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setFromBottomToTop(true)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)

    }

    override fun onResume() {
        super.onResume()
        // Clearing linkUrl after use keeps a later resume from overwriting whatever the user has
        // edited since. The button reset here mirrors the watcher's non-empty branch.
        if (!TextUtils.isEmpty(linkUrl)) {
            inputLink.setText(linkUrl)
            inputLink.setSelection(linkUrl.length)
            linkUrl = ""  // 使用了就清空
            clearInput.visibility = View.VISIBLE
            navigation.resetRightNormalButton()
            navigation.setRightNormalButtonEnabled(true)
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation=findViewById(R.id.navigation)
        addLinkTitle=findViewById(R.id.addLinkTitle)
        addLinkDesc=findViewById(R.id.addLinkDesc)
        inputLink=findViewById(R.id.inputLink)
        clearInput=findViewById(R.id.clearInput)
        inputLayout=findViewById(R.id.inputLayout)
        rootLayout=findViewById(R.id.rootLayout)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_link
    }

    override fun initData() {
        SoftInputUtils.showSoftInput2(inputLink, null)

    }

    override fun initView() {
        // A missing extra leaves the empty-string default, and that empty id is then what the
        // outgoing events carry.
        val id = intent.getStringExtra("extra_activity_id")
        val url = intent.getStringExtra("extra_link")
        if (url != null) {
            linkUrl = url
        }
        if (id != null) {
            activityId = id
        }
        initNavigation()
    }

    override fun setListener() {
        inputLink.addTextChangedListener(object : TextWatcher {
            // An empty field hides the clear icon and returns the button to loading; any text
            // shows the icon and re-enables the button.
            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString() ?: ""
                val empty = TextUtils.isEmpty(content)
                if (!empty) {
                    clearInput.visibility = View.VISIBLE
                    navigation.resetRightNormalButton()
                    navigation.setRightNormalButtonEnabled(true)
                } else {
                    clearInput.visibility = View.GONE
                    navigation.startRightNormalButtonLoading()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        navigation.setRightNormalButtonClickListener {
            val url = inputLink.text.toString()
            // TextUtils.isEmpty only checks length, so whitespace-only input gets through. With no
            // pattern match, that text is then sent on unchanged.
            if (!TextUtils.isEmpty(url)) {
                val statEvent = StatEvent()
                statEvent.sourceId = 102
                val manager = ReportManager.getInstance()
                // ReportManager.getInstance() may return null, and in that case the report is
                // skipped.
                manager?.report(statEvent)

                var extractUrl = extractUrl(url)
                Logger2.log("LinkActivity", "regresh:${url}")
                Logger2.log("LinkActivity", "regresh:${extractUrl}")
                extractUrl = BaiduPanHelper.INSTANCE.stripExtractCodeSuffix(extractUrl)
                // The event carries both the cleaned URL and the raw typed text, so a subscriber
                // can use either.
                RxBus.getInstance().post(LinkSelectedEvent(activityId, extractUrl, url))
                // The exit animation is started and the keyboard hidden before finish(), while the
                // window still exists.
                setFromTopToBottom(true, mRootView)
                SoftInputUtils.hideSoftInputForActivity(this, null)
                finish()
            } else {
                ToastUtil.showToastByResId(this, R.string.add_link_empty)
            }
        }
        navigation.setTextLeftClickListener {
            setFromTopToBottom(true, mRootView)
            SoftInputUtils.hideSoftInputForActivity(this, null)
            finish()
            // This is the same PageCancelEvent the photo flow treats as a cancel. Any subscriber
            // whose id equals activityId reacts to it.
            RxBus.getInstance().post(PageCancelEvent(activityId))
        }
        clearInput.setOnClickListener {
            // Setting empty text also fires the watcher, which hides the icon and puts the button
            // back into loading.
            inputLink.setText("")
            it.visibility = View.GONE
        }
    }

    /**
     *  从输入的字符串中提取网址来
     */
    fun extractUrl(url: String): String {
        // find() returns the leftmost match of the UrlMatcher.text10 pattern. If nothing matches,
        // the whole input is returned as is.
        var toUrl = url
        val p = Pattern.compile(UrlMatcher.text10)
        val m = p.matcher(url)
        if (m.find()) {
            toUrl = m.group()
        }
        return toUrl
    }

    /**
     * The getters are functions that read the private fields when called, so declaring them before
     * the fields still returns the constructor values.
     */
    class LinkSelectedEvent(activityId: String, url: String, rawText: String) : BusEvent {
        fun getActivityId() = activityId
        fun getUrl() = url
        fun getRawText() = rawText
        private var activityId = activityId
        private var url = url
        private var rawText = rawText
    }
}
