/*
 * Shows a dismissible card for a single feed that the user can send into the chat. setData
 * normalizes and stores the feed, lays out the card in initView according to the source feed's
 * template code, and reports an exposure. The send button passes the stored feed to the
 * activity-scoped ChatViewModel, hides the card, posts HideLastSeeEvent on LiveDataBus and reports
 * a click. The close icon only hides the card and posts the event. The ChatViewModel supplies the
 * image list, the title text and the user id.
 */
package hy.sohu.com.app.chat.view.widgets


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sohu.sohuhy.R

import hy.sohu.com.app.chat.viewmodel.ChatViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

import unnamed.ActivityUtils
import unnamed.DrawableBuilder
import unnamed.FeedBeanUtils
import unnamed.HideLastSeeEvent
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StringUtil2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

class ChatLastSeeFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private val logTag = "ChatLastSeeFeedView"
    private var rootLayout: ConstraintLayout
    private var typeImage: HyUIRoundImageView
    private var titleText: TextView
    private var sendButton: HyNormalButton
    private var deleteIcon: ImageView
    private var headerText: TextView
    private var videoContainer: RelativeLayout
    private var viewModel : ChatViewModel? = null
    /**
     * Stays null until setData receives a non-null feed, so a send before that passes null to
     * sendFeedMessage.
     */
    private var feedData: NewFeedBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_last_see_feed_hint, this, true)
        rootLayout = findViewById(R.id.cl_last_feed_root)
        typeImage = findViewById(R.id.iv_type)
        titleText = findViewById(R.id.tv_content)
        sendButton = findViewById(R.id.btn_send)
        deleteIcon = findViewById(R.id.iv_delete)
        headerText = findViewById(R.id.tv_title)
        videoContainer = findViewById(R.id.rl_video_container)
        deleteIcon.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_close_1, 15, R.color.Blk_5))
        // The context must resolve to a FragmentActivity, or the cast throws during construction.
        viewModel = ViewModelProvider(ActivityUtils.getActivity(context) as FragmentActivity).get(ChatViewModel::class.java)
        rootLayout.setBackground(DrawableBuilder().setColor(ContextCompat.getColor(getContext(), R.color.color_F8F8F8)).setCornerRadius(10f).build())
        initListeners()
    }

    private fun initListeners() {
        // Closing hides the card locally and tells listeners through HideLastSeeEvent, and nothing
        // is sent.
        deleteIcon.setOnClickListener {
            visibility = GONE
            LiveDataBus.post(HideLastSeeEvent())
        }
        // The feed is sent before the card hides and the event is posted, and only then is the
        // click reported.
        sendButton.setOnClickListener {
            viewModel?.sendFeedMessage(feedData)
            visibility = GONE
            LiveDataBus.post(HideLastSeeEvent())
            reportClick()
        }
    }

    private fun initView() {
        // Both values are null when the view model is missing, which leaves the title hidden and
        // no image loaded.
        val feedImages = viewModel?.buildFeedImages(feedData)
        val tipTitle = viewModel?.buildTitleContent(feedData)
        Logger2.info(logTag, "initView: $tipTitle")
        // branch on the template type of the source feed
        when (feedData?.sourceFeed?.stpl) {
            // An empty image list is turned into null, so only a list with at least one entry
            // loads its first image into typeImage. For example, a list of three images loads
            // image 0.
            3, 7 -> {
                feedImages?.let {
                    if (it.size > 0) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    ImageLoadUtils.loadImageLogError(typeImage, it[0]?.url)
                }
                headerText.text = StringUtil2.getStringRes(R.string.msg_last_see)
                if (tipTitle?.title.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.title
                }
            }

            // This branch shows the content text rather than the title, beside a fixed share-card
            // drawable.
            4 -> {
                headerText.text = StringUtil2.getStringRes(R.string.msg_last_see)
                if (tipTitle?.content.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.content
                }
                typeImage.setImageResource(R.drawable.img_sharecard_normal)
            }

            9 -> {
                headerText.text = StringUtil2.getStringRes(R.string.msg_last_see)
                if (tipTitle?.title.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.title
                }
                typeImage.setImageResource(R.drawable.img_sharecard_voice)
            }

            16 -> {
                headerText.text = StringUtil2.getStringRes(R.string.msg_last_see)
                if (tipTitle?.title.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.title
                }
                typeImage.setImageResource(R.drawable.img_vote_normal)
            }
            // Here the header comes from the title and the body line from content, instead of the
            // fixed last-see string.
            14 -> {
                headerText.text = tipTitle?.title
                if (tipTitle?.content.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.content
                }
                typeImage.setImageResource(R.drawable.img_sharecard_zhaopin)
            }

            // Only the whole card is hidden, and the header, title and image keep whatever an
            // earlier bind left in them.
            15 -> {
                visibility = GONE
            }
            else -> {
                // Every other code, including a null template, lands here. The video container
                // shows only for code 2, so code 2 shows it while code 1 hides it.
                headerText.text = StringUtil2.getStringRes(R.string.msg_last_see)
                if (tipTitle?.title.isNullOrEmpty()) {
                    titleText.visibility = View.GONE
                } else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = tipTitle?.title
                }
                if (feedData?.sourceFeed?.stpl == 2) {
                    videoContainer.visibility = View.VISIBLE
                } else {
                    videoContainer.visibility = View.GONE
                }
                feedImages?.let {
                    if (it.size > 0) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    ImageLoadUtils.loadImageLogError(typeImage, it[0].url)
                }
            }
        }
    }
    /**
     * Builds an exposure event keyed by the resolved feed id, and the non-null assertion throws if
     * ReportManager has no instance.
     */
    private fun reportExpose() {
        val exposeEvent = StatEvent()
        exposeEvent.eventType = 60
        exposeEvent.pageKey = "SAYHI_FEED"
        exposeEvent.feedId = FeedBeanUtils.resolveFeedId(feedData)
        ReportManager.getInstance()!!.reportEvent(exposeEvent)
    }
    /**
     * A null feed hides the card. Otherwise the card is shown and the feed normalized, then the
     * card is hidden again when FeedBeanUtils.isSourceAvailable returns true. initView and
     * reportExpose still run in both cases.
     */
    fun setData(feed: NewFeedBean?) {
        if (feed != null) {
            visibility = VISIBLE
            FeedBeanUtils.normalizeFeed(feed)
            if (FeedBeanUtils.isSourceAvailable(feed)){
                visibility = View.GONE
            }
            feedData = feed
            initView()
            reportExpose()
        } else {
            visibility = GONE
        }
    }
    /**
     * Tags the click with the view model's user id, or an empty string when there is none, and
     * skips reporting when ReportManager has no instance.
     */
    private fun reportClick() {
        val evt = StatEvent()
        evt.sourceId = 385
        evt.setTags(viewModel?.getUserId() ?: "")
        evt.setPageUrl(FeedBeanUtils.resolveFeedId(feedData))
        ReportManager.getInstance()?.reportStat(evt)
    }
}
