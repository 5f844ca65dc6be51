/*
 * Shows a list of paid-top orders, where each row holds a feed preview, the order and payment
 * state, the paid time and amount, and a cancel button for some order states. The adapter creates
 * a TopViewHolder per row, and its bind step only calls the holder's updateUI, which reads the
 * holder's own mData. The cancel button opens a confirm dialog. On confirm it calls
 * performAction(2), which passes circleId, feed id, order id and action to a CancelReasonDialog.
 * Other actions go straight to the activity-scoped PayTopViewModel. That view model stays null
 * until a holder attaches to the window, and circleId must be set through setCircleId before
 * actions run.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.PayTopFeedBean
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

/**
 * Adapter for PayTopFeedBean rows; circleId and the shared view model live here, and each inner
 * TopViewHolder reads them.
 */
class CircleTopAdapter(context: Context) : BaseListAdapter<PayTopFeedBean, CircleTopAdapter.TopViewHolder>(context) {

    /**
     * Fetched through ViewModelProvider on the host activity, so every holder and any other user
     * of that activity gets the same PayTopViewModel instance; it stays null if no holder has
     * attached yet or no activity is found.
     */
    private var viewModel: PayTopViewModel? = null

    /**
     * Defaults to empty, and that empty value is what goes into the dialog bundle and the direct
     * request until setCircleId is called.
     */
    private var circleId: String = ""

    override fun onViewAttachedToWindow(b: TopViewHolder) {
        super.onViewAttachedToWindow(b)
        // Runs again on every attach; for the same activity the provider hands back the same
        // instance, so reassigning it does no harm.
        this.viewModel = ActivityUtils.getActivity(mContext)?.let { ViewModelProvider(it).get(PayTopViewModel::class.java) }
    }


    fun setCircleId(circleId: String) {
        this.circleId = circleId
    }

    fun getCircleId(): String = circleId

    fun getViewModel(): PayTopViewModel? = viewModel

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_top_manager, parent, false)
        return TopViewHolder(view, parent)
    }

    override fun onHyBindViewHolder(b: TopViewHolder, bean: PayTopFeedBean?, position: Int, isInvalid: Boolean) {
        // The bean and position arguments are not used; updateUI takes its data from the holder's
        // mData.
        b.updateUI()
    }

    inner class TopViewHolder : BaseRecycleViewHolder<PayTopFeedBean> {
        /**
         * Confirming the cancel prompt routes to performAction(2), which opens the reason dialog;
         * dismissing with cancel does nothing.
         */
        inner class CancelTopCallback(private val holder: TopViewHolder) : BaseDialogFragment.DialogListener {
            override fun onConfirm(dialog: BaseDialogFragment) {
                holder.performAction(2)
            }

            override fun onCancel(dialog: BaseDialogFragment) {
            }
        }

        private lateinit var image: HyUIRoundImageView
        private lateinit var text: TextView
        private lateinit var divider: View
        private lateinit var itemDivider: View
        private lateinit var orderStateValue: TextView
        private lateinit var payStateValue: TextView
        private lateinit var timeValue: TextView
        private lateinit var timeTv: TextView
        private lateinit var payValue: TextView
        private lateinit var pass: HyNormalButton
        private lateinit var noPass: HyNormalButton
        private lateinit var cancelTop: HyNormalButton
        private lateinit var videoTag: View
        private lateinit var buttonLayout: View
        private lateinit var feedLayout: View

        private lateinit var flImage: View

        constructor(itemView: View, parent: ViewGroup?) : super(itemView, parent)

        /**
         * Actions 0 and 2 pack circle_id, order_id, action and, only when feed is non-null,
         * feed_id into a bundle and show a CancelReasonDialog. Any other action calls
         * requestPayTop directly, with an empty feed id when feed is null. It casts mContext to
         * FragmentActivity, so the list must live in one.
         */
        fun performAction(action: Int) {
            if (action == 0 || action == 2) { //2 取消
                val dialog = CancelReasonDialog()
                val bundle = Bundle()
                bundle.putString("circle_id", circleId)
                val bean = mData as PayTopFeedBean
                bean.feed?.run {
                    bundle.putString("feed_id", feedId)
                }
                bundle.putString("order_id", bean.orderId)
                bundle.putInt("action", action)
                dialog.arguments = bundle
                dialog.show(mContext as FragmentActivity)
            } else {
                // Does nothing while viewModel is still null, that is, before any holder has been
                // attached.
                viewModel?.requestPayTop(circleId, (mData as PayTopFeedBean).feed?.feedId ?: "", (mData as PayTopFeedBean).orderId, action, null)
            }
        }

        fun showCancelDialog(tips: String, v: View) {
            // The tips text comes from updateUI and depends on the order status.
            DialogHelper2.showTwoButtonDialogNoCancel(mContext as FragmentActivity?, tips, "不取消", "确定取消", CancelTopCallback(this@TopViewHolder))
        }

        fun openFeedDetail(feed: PayTopFeedBean.FeedBean, v: View) {
            // Builds a minimal feed bean for the detail screen: an empty source feed, this feed's
            // id and circleBilateral set to 1.
            toFeedDetailActivity(mContext, NewFeedBean().apply {
                sourceFeed = NewSourceFeedBean()
                feedId = feed.feedId
                circleBilateral = 1
            })
        }

        override fun updateUI() {
            // When bean.feed is null, the whole feed block is skipped, but the status, payment,
            // time and amount fields below are still filled.
            val bean = mData as PayTopFeedBean

            bean.feed?.run {
                // For status 0 the image and the action buttons are hidden and a fixed label
                // replaces the text, but the row click is still bound further down.
                if (status == 0) {
                    flImage.visibility = View.GONE
                    text.text = "【动态被删除】"
                    buttonLayout.visibility = View.GONE
                } else {
                    // Types 14, 27 and 17 load the remote image p; 17 also shows the video tag.
                    // Types 31 and 46 show local drawables, 24 hides the image, and any other type
                    // leaves the image area as it was.
                    when (type) {
                        14, 27 -> {
                            flImage.visibility = View.VISIBLE
                            videoTag.visibility = View.GONE
                            ImageLoadUtils.loadImageLogError(image, p)
                            // The placeholder is written into the bean's content field, so it
                            // stays in the bean after this bind.
                            if (content.isEmpty()) {
                                when (type) {
                                    14 -> content = "【图片动态】"
                                    27 -> content = "【链接动态】"
                                }
                            }
                        }

                        17 -> {
                            flImage.visibility = View.VISIBLE
                            videoTag.visibility = View.VISIBLE
                            ImageLoadUtils.loadImageLogError(image, p)
                            if (content.isEmpty()) {
                                content = "【视频动态】"
                            }
                        }

                        31 -> {
                            flImage.visibility = View.VISIBLE
                            videoTag.visibility = View.GONE
                            ImageLoadUtils.loadResourceId(image, R.drawable.img_soundrecording_normal)
                            if (content.isEmpty()) {
                                content = "【语音动态】"
                            }
                        }

                        24 -> {
                            flImage.visibility = View.GONE
                        }
                        46 -> {
                            flImage.visibility = View.VISIBLE
                            videoTag.visibility = View.GONE
                            ImageLoadUtils.loadResourceId(image, R.drawable.img_vote_normal)
                        }
                    }

                    // Rich contentSb wins over plain content whenever it is non-null.
                    contentSb?.let {
                        text.text = contentSb
                    } ?: kotlin.run {
                        text.text = content
                    }
                    // Only order status 3 or 4 shows the button row. The label and tips differ by
                    // status and are captured in the click listener, so, for example, a status-4
                    // row shows the paid-top cancel tips.
                    when (bean.orderStatus) {
                        3 -> {
                            buttonLayout.visibility = View.VISIBLE

                            var tips = ""
                            when (bean.orderStatus) {
                                3 -> {
                                    cancelTop.text = "取消订单"
                                    tips = StringUtil2.getStringRes(R.string.circle_order_cancel_tips)
                                }

                                4 -> {
                                    cancelTop.text = "取消置顶"
                                    tips = StringUtil2.getStringRes(R.string.circle_paytop_cancel_tips)
                                }
                            }
                            cancelTop.setOnClickListener(ClickListenerWrapper { v ->
                                showCancelDialog(tips, v)
                            })
                        }

                        4 -> {
                            // 已置顶
                            buttonLayout.visibility = View.VISIBLE

                            var tips = ""
                            when (bean.orderStatus) {
                                3 -> {
                                    cancelTop.text = "取消订单"
                                    tips = StringUtil2.getStringRes(R.string.circle_order_cancel_tips)
                                }

                                4 -> {
                                    cancelTop.text = "取消置顶"
                                    tips = StringUtil2.getStringRes(R.string.circle_paytop_cancel_tips)
                                }
                            }
                            cancelTop.setOnClickListener(ClickListenerWrapper { v ->
                                showCancelDialog(tips, v)
                            })
                        }

                        else -> {
                            buttonLayout.visibility = View.GONE
                        }
                    }
                }

                // Bound for every non-null feed, including deleted ones, and passes this exact
                // feed to openFeedDetail.
                feedLayout.setOnClickListener(ClickListenerWrapper { v ->
                    openFeedDetail(this@run, v)
                })
            }

            // Status 4 gets the Ylw_2 color and every other status gets Blk_2; the label text
            // comes from PayTopFeedBean's status helpers.
            if (bean.orderStatus == 4) {
                orderStateValue.setTextColor(ContextCompat.getColor(mContext, R.color.Ylw_2))
            } else {
                orderStateValue.setTextColor(ContextCompat.getColor(mContext, R.color.Blk_2))
            }
            orderStateValue.text = PayTopFeedBean.getOrderStatusText(bean.orderStatus)
            payStateValue.text = PayTopFeedBean.getPayStatusText(bean.payStatus)
            // A zero or negative payTime hides both the time label and its value.
            if (bean.payTime > 0) {
                timeTv.visibility = View.VISIBLE
                timeValue.visibility = View.VISIBLE
                timeValue.text = TimeUtils.formatDateTimeMinute(bean.payTime)
            } else {
                timeTv.visibility = View.GONE
                timeValue.visibility = View.GONE
            }
            // Plain string concatenation of whatever totalAmount holds, so 12.5 shows as ¥12.5.
            payValue.text = "¥" + bean.totalAmount
        }

        /**
         * Runs once per holder. It sets center crop, hides pass and noPass, and shows cancelTop;
         * after that, per-row binding only toggles buttonLayout.
         */
        override fun findViews() {
            super.findViews()
            image = itemView!!.findViewById(R.id.image)
            text = itemView!!.findViewById(com.sohu.scad.R.id.text)
            divider = itemView!!.findViewById(R.id.divider)
            orderStateValue = itemView!!.findViewById(R.id.order_state_value)
            payStateValue = itemView!!.findViewById(R.id.pay_state_value)
            timeValue = itemView!!.findViewById(R.id.time_value)
            timeTv = itemView!!.findViewById(R.id.time_tv)
            payValue = itemView!!.findViewById(R.id.pay_value)
            pass = itemView!!.findViewById(R.id.pass)
            noPass = itemView!!.findViewById(R.id.no_pass)
            cancelTop = itemView!!.findViewById(R.id.cancel_top)
            itemDivider = itemView!!.findViewById(R.id.item_divider)
            videoTag = itemView!!.findViewById(R.id.video_tag)
            buttonLayout = itemView!!.findViewById(R.id.button_layout)
            flImage = itemView!!.findViewById(R.id.fl_msg)
            feedLayout = itemView!!.findViewById(R.id.feed_layout)

            image.scaleType = ImageView.ScaleType.CENTER_CROP
            pass.visibility = View.GONE
            noPass.visibility = View.GONE
            cancelTop.visibility = View.VISIBLE

        }
    }

    companion object
}
