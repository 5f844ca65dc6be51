/*
 * Shows feed text in one of two modes chosen from XML attributes at construction: an editable
 * TextFeedAtEditText, or a read-only HyExpandLayout whose text view handles span taps, long-press
 * popups and expand/collapse. The constructor reads the editable flag and the type. initLayout
 * then inflates the layout, binds both children, hides the unused one and sizes the background for
 * the type. For read-only views it also wires the listeners through initExpandListeners. Span taps
 * go to openProfile or openTagLine, which choose a source code from the hosting activity, and tag
 * taps are also reported by trackTagClick.
 */
package hy.sohu.com.app.ugc.share.view.widget

import android.content.Context
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.tagline.view.TagLineActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.expandlayout.HyExpandLayout
import hy.sohu.com.app.timeline.view.widgets.together.TogetherActivity
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import hy.sohu.com.comm_lib.utils.DensityUtils

import io.reactivex.functions.Consumer

import hy.sohu.com.app.HyApp
import unnamed.AppLaunchReporter
import unnamed.ClickGuard
import unnamed.LinkSpan
import unnamed.LinkSpan2
import hy.sohu.com.report_module.ReportManager
import unnamed.SpanTouchListener
import unnamed.StatEvent
import unnamed.TextPopupHelper
import unnamed.WebPageLauncher

class TextFeedView : RelativeLayout {

    private lateinit var mRootView: View

    private lateinit var textFeedBg: RelativeLayout
    private lateinit var feedItemExpandableLayout: HyExpandLayout
    /**
     * It is read once by initLayout to pick a mode. The textFeedTextView getter reads it each
     * time, so changing it later makes the getter return the hidden child.
     */
    var mEditable = true
    /**
     * Holds the popup returned by the last long-press.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created in initExpandListeners. The long-press handler reads its down coordinates to place
     * the popup.
     */
    var mAtTouchListener: SpanTouchListener? = null
    private var defaultType = 0

    private val lineMode = 1

    private lateinit var etFeedTypeText: TextFeedAtEditText
    private lateinit var textFeedRoot: RelativeLayout

    /**
     * Defaults to 0, which is defaultType. Any other value selects the centred, fixed-size
     * background layout and turns off the read-only listeners.
     */
    var mType = defaultType
    private lateinit var mContext: Context

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        mContext = context
        // The attributes are read before initLayout because both the mode and the sizing branch on
        // mEditable and mType.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextFeedView)
        mEditable = typedArray.getBoolean(R.styleable.TextFeedView_textFeed_editable, true)
        mType = typedArray.getInt(R.styleable.TextFeedView_textFeed_type, defaultType)
        typedArray.recycle()

        initLayout()
    }

    var mData: NewFeedBean? = null
    fun setData(mData: NewFeedBean) {
        this.mData = mData
    }

    /**
     * Returns whichever child is visible for the mode: the edit text when mEditable is true,
     * otherwise the expandable layout's text view.
     */
    val textFeedTextView: TextView
        get() {
            if (mEditable) {
                return etFeedTypeText
            } else {
                return feedItemExpandableLayout.getShowTextview()
            }
        }

    val textFeedBgContainer: RelativeLayout
        get() = textFeedBg

    /**
     * When true, plain taps on the read-only text are not forwarded to mOnClickListener.
     */
    private var showAtFeedDetail = false
    var mOnClickListener: OnClickListener? = null

    private val tag = "TextFeedView"
    private fun initExpandListeners() {
        // Only the default type gets span, long-press, click and expand handling.
        if (mType != defaultType) return

        var atConsumer = Consumer<ClickableSpan> {

            when (it) {
                is LinkSpan -> {
                    // Only span types 1 (profile) and 3 (tag) act; other types are ignored.
                    when (it.type) {

                        1 -> {
                            openProfile(it.id, it.name)
                        }


                        3 -> {
                            openTagLine(it.id, it.name)
                            // This runs even when openTagLine returned early on an empty id or a
                            // fast click. trackTagClick has its own empty-id check.
                            trackTagClick(it.id)
                        }
                    }
                }

                is LinkSpan2 -> {
                    if (!ClickGuard.isFastClick()) {
                        WebPageLauncher.openUrl(mContext, it.label)
                    }
                }
            }
        }
        // The listener is given the same text view it is set on, so it records the down point that
        // the long-press handler uses.
        mAtTouchListener = SpanTouchListener(atConsumer, feedItemExpandableLayout.getShowTextview())
        feedItemExpandableLayout.getShowTextview().setOnTouchListener(mAtTouchListener)
        // Returning true consumes the long-press, so it does not also count as a click.
        // mAtTouchListener is assigned just above, so the !! holds here.
        feedItemExpandableLayout.getShowTextview().setOnLongClickListener ({
            popupWindow = TextPopupHelper.show(HyApp.context, feedItemExpandableLayout.getShowTextview(), feedItemExpandableLayout.getShowTextview(), mAtTouchListener!!.downX, mAtTouchListener!!.downY)
            true
        })

        feedItemExpandableLayout.getShowTextview().setOnClickListener{
            if (!showAtFeedDetail) {
                mOnClickListener?.onClick(it)
            }
        }
        // Writes the new expand state onto the bound bean. Nothing is stored if setData has not
        // been called.
        feedItemExpandableLayout.setExpandStateChangeListener {
            mData?.showAllText = it
        }
    }

    /**
     * This must run after inflation into mRootView. Both children are bound in either mode, so
     * setNeedWidgetMore can reach the expandable layout even when the view is editable.
     */
    private fun bindViews() {
        etFeedTypeText = mRootView.findViewById(R.id.et_feed_type_text)
        feedItemExpandableLayout = mRootView.findViewById(R.id.feed_item_expandable_layout)
        textFeedBg = mRootView.findViewById(R.id.text_feed_bg)
        textFeedRoot = mRootView.findViewById(R.id.text_feed_root)
    }


    /**
     * The change is posted, so 14dp is applied after the current message, such as a pending
     * layout, has finished. It overrides any size set earlier, including the edit text's shrink to
     * 16sp.
     */
    fun scheduleTextSizeUpdate() {
        var textSize = 14f
        textFeedTextView.post({
            textFeedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        })
    }

    private fun initLayout() {
        // Passing this as the root attaches the inflated layout to this view, so mRootView is this
        // view as well.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_feed, this)

        bindViews()
        if (mEditable) {
            etFeedTypeText.visibility = VISIBLE
            feedItemExpandableLayout.visibility = GONE

            etFeedTypeText.setTextFeedView(this)

        } else {
            feedItemExpandableLayout.visibility = VISIBLE
            etFeedTypeText.visibility = GONE

            feedItemExpandableLayout.showTextview.setTextFeedView(this)

            feedItemExpandableLayout.showTextview.setType(mType)

        }

        // Example on a 1080px-wide screen at density 3. For the default type, 28dp is 84px, so the
        // width is 996. For other types, 172dp is 516px, giving a width of 564 and a height of
        // 564*260/345 = 425 under integer division.
        var txtMaxW: Int
        if (mType == defaultType) {
            val sWidth = DensityUtils.getScreenWidth(mContext)
            txtMaxW = sWidth - DensityUtils.dp2px(mContext, 14 * 2f)

        } else {
            val sWidth = DensityUtils.getScreenWidth(mContext)
            txtMaxW = sWidth - DensityUtils.dp2px(mContext, 172f)


            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(DensityUtils.dp2px(mContext, 11f),
                    DensityUtils.dp2px(mContext, 10f),
                    DensityUtils.dp2px(mContext, 11f),
                    DensityUtils.dp2px(mContext, 10f))

            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            feedItemExpandableLayout.showTextview.layoutParams = params
            feedItemExpandableLayout.showTextview.gravity = Gravity.CENTER

            val maxHeight = txtMaxW * 260 / 345

            val r = RelativeLayout.LayoutParams(txtMaxW, maxHeight)
            textFeedBg.layoutParams = r
        }

        // Inside InnerShareFeedActivity, the background gets a 260dp minimum height and the
        // computed width for either type.
        if (context is InnerShareFeedActivity) {
            textFeedBg.minimumHeight = DensityUtils.dp2px(mContext, 260f)
            textFeedBg.layoutParams.width = txtMaxW
            textFeedBg.requestLayout()
        }


        if (!mEditable) {
            initExpandListeners()
        }

    }


    /**
     * The fast-click guard drops rapid repeat taps. The number passed depends on the hosting
     * activity: 2 for Profile, 1 for Main, 14 for FeedDetail, 3 for Together, 13 for TagLine and 0
     * for anything else.
     */
    private fun openProfile(id: String, text: String) {
        if (ClickGuard.isFastClick()) {
            return
        }
        when (mContext) {
            is ProfileActivity -> {
                ActivityModel.toProfileActivity(mContext, 2, id, text, "")
            }

            is MainActivity -> {
                ActivityModel.toProfileActivity(mContext, 1, id, text, "")
            }
            is FeedDetailActivity -> {
                ActivityModel.toProfileActivity(mContext, 14, id, text, "")
            }
            is TogetherActivity -> {
                ActivityModel.toProfileActivity(mContext, 3, id, text, "")
            }
            is TagLineActivity -> {
                ActivityModel.toProfileActivity(mContext, 13, id, text, "")
            }
            else -> {
                ActivityModel.toProfileActivity(mContext, 0, id, text, "")
            }
        }
    }

    /**
     * Reports a stat event with source id 294 and level 1, carrying the tag id and the source page
     * of this context. Nothing is reported for a null or empty id. If ReportManager.getInstance()
     * is null, the event is skipped.
     */
    private fun trackTagClick(tagId: String?) {

        if (!TextUtils.isEmpty(tagId)){
            val statEvent = StatEvent()
            statEvent.status = AppLaunchReporter.getSourcePage(context)
            statEvent.sourceId = 294
            statEvent.level = 1
            statEvent.activityInfo = tagId
            ReportManager.getInstance()?.report(statEvent)
        }

    }

    /**
     * Returns early on an empty id or a fast click. The codes match openProfile except that Main
     * is 1 and Profile is 2, the second-to-last argument is always 1, and the checks run in a
     * different order.
     */
    fun openTagLine(tagId: String?, tagName: String) {
        if (TextUtils.isEmpty(tagId) || ClickGuard.isFastClick()) {
            return
        }
        when (mContext) {
            is MainActivity -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 1, 1, "")
            }
            is ProfileActivity -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 2, 1, "")
            }
            is TogetherActivity -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 3, 1, "")
            }
            is TagLineActivity -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 13, 1, "")
            }
            is FeedDetailActivity -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 14, 1, "")
            }
            else -> {
                ActivityModel.toTagLineActivity(mContext, tagId, tagName, 0, 1, "")
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setShowAtFeedDetail(showAtDetail: Boolean) {
        this.showAtFeedDetail = showAtDetail
    }

    /**
     * Sets whether the text can collapse. Every call also collapses it and removes the shadow.
     */
    fun setNeedWidgetMore(needWidgetMore: Boolean) {

        feedItemExpandableLayout.setCollapsible(needWidgetMore)
        feedItemExpandableLayout.setExpanded(false)
        feedItemExpandableLayout.setShadow(false)
    }
}
