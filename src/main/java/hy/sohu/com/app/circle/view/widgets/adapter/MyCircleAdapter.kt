/*
 * Binds circle entries to rows of the item_my_circle layout, styled one of two ways chosen by
 * mode. With MODE_ALT, onHyCreateViewHolder gives rows side padding, a white background, a divider
 * and a level icon, and onHyBindViewHolder picks the pass panel (filled by bindIncrement) or the
 * audit panel (filled by bindAuditState) from circleStatus. In the other mode, rows get outer
 * margins and crown borders on the first three positions, and a one-shot layout listener reflows
 * the content and positions the join button. Join-button taps go to the listener from
 * setClickListener, and delete-icon taps go through ViewHolder.onClick to the delete listener.
 * mode is read both when holders are created and when they are bound, so changing it with setMode
 * after holders exist leaves their creation-time styling in place.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import unnamed.IconBitmapFactory

import hy.sohu.com.app.R
import unnamed.CircleRouter
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

/**
 * The adapter keeps two listener fields and two mode fields; dataList and context come from
 * HyBaseNormalAdapter.
 */
class MyCircleAdapter : HyBaseNormalAdapter<CircleBean, MyCircleAdapter.ViewHolder> {
    private val TAG: String = "MyCircleAdapter"

    /**
     * Accepts null, which clears the listener; it writes the same field as setOnDeleteListener,
     * which accepts only a non-null listener.
     */
    fun setDeleteListener(deleteListener: ((String?, ViewHolder, CircleBean) -> Unit)?) {
        this.deleteListener = deleteListener
    }

    /**
     * ViewHolder.onClick reads the listener through this getter when the tap happens, so a
     * listener set after binding still receives the tap.
     */
    fun getDeleteListener(): ((String?, ViewHolder, CircleBean) -> Unit)? {
        return deleteListener
    }

    /**
     * The delete callback gets the circle id, which may be null, plus the holder and bean; the
     * click callback always gets a non-null id because the button handler skips circles without
     * one.
     */
    private var deleteListener: ((String?, ViewHolder, CircleBean) -> Unit)? = null
    private var clickListener: ((String, ViewHolder, CircleBean) -> Unit)? = null
    /**
     * Holds MODE_ALT or MODE_DEFAULT. Any other value takes the non-ALT styling branches, but the
     * already-joined button is shown only when the value is exactly MODE_DEFAULT.
     */
    private var mode: Int = MODE_DEFAULT
    /**
     * Crowns are drawn only when this is 2 or 3, so the default of 3 shows crowns unless
     * setRankMode changes it.
     */
    private var rankMode: Int = 3
    /**
     * Returns the raw numbers 33 or 40; they are not passed through DensityUtils here.
     */
    fun getItemHeight(): Int {
        return if (mode == MODE_ALT) 33 else 40
    }
    companion object {
        /**
         * The constructor that takes only a Context leaves mode at MODE_DEFAULT.
         */
        const val MODE_ALT = 0
        const val MODE_DEFAULT = 1
    }

    constructor(context: Context) : super(context) {

    }

    /**
     * Sets mode before any holder exists, so creation and binding both see the chosen style.
     */
    constructor(context: FragmentActivity, mode: Int) : super(context) {
        this.mode = mode
    }

    /**
     * Uses the hash of circleId as the stable id, and falls back to the position when the bean or
     * its id is null; for example, a null id at position 4 gives 4.
     */
    override fun getItemId(position: Int): Long {
        return ((dataList[position]?.circleId?.hashCode()) ?: position).toLong()
    }

    /**
     * Mode-specific styling comes first; the name, member count and join button are then set for
     * every row in both modes.
     */
    override fun onHyBindViewHolder(holder: ViewHolder, circle: CircleBean?, position: Int, isPayload: Boolean) {
        if (mode == MODE_ALT) {
            // Status 1 or 3 shows the pass panel and status 2 or 4 shows the audit panel. Any
            // other status, or a null circle, leaves both panels as the recycled holder last had
            // them.
            when (circle?.circleStatus) {
                1, 3 -> {
                    holder.passState?.visibility = View.VISIBLE
                    holder.auditState?.visibility = View.GONE
                    bindIncrement(holder, circle)
                }
                2 -> {
                    holder.passState?.visibility = View.GONE
                    holder.auditState?.visibility = View.VISIBLE

                    bindAuditState(holder, circle)
                }
                // Shares its handling with status 2; bindAuditState tells the two apart by icon
                // and delete-icon visibility.
                4 -> {
                    holder.passState?.visibility = View.GONE
                    holder.auditState?.visibility = View.VISIBLE
                    bindAuditState(holder, circle)
                }
            }
            circle?.circleLogo?.apply {
                GlideUtils.loadImage(holder.circleImage, url)
            }
            holder.feedCountText?.apply {
                // Fills the my_circle_item_count format string with feedCount as shaped by
                // NumberUtils.formatNumber.
                text = String.format(StringUtils2.getString(R.string.my_circle_item_count), NumberUtils.formatNumber(circle?.feedCount!!.toDouble()))
            }

            // Only the first notice is shown, and an empty list sets null text through getOrNull.
            // A null list leaves the text from the previous bind.
            if (circle != null && circle.circleNoticeList != null) {
                holder.contentText?.apply {
                    text = circle.circleNoticeList?.getOrNull(0)?.content
                }
            }
        } else {
            // In this mode the pass panel is always shown and circleStatus is not consulted.
            holder.passState?.visibility = View.VISIBLE

            // Copies the current layout params into RelativeLayout params, so feedCountText sits
            // right of userCountText with a 14dp left margin.
            val params = RelativeLayout.LayoutParams(holder.feedCountText?.layoutParams)
            params.addRule(RelativeLayout.RIGHT_OF, holder.userCountText!!.id)
            params.leftMargin = DensityUtils.dp2px(context, 14f)
            holder.feedCountText?.layoutParams = params

            // bindIncrement runs only in MODE_ALT, so this branch sets the name width, button and
            // manage-tag visibility itself.
            holder.nameText?.maxWidth = DensityUtils.dp2px(context, 119f)
            holder.addButton?.visibility = View.VISIBLE
            holder.manageTag?.visibility = View.GONE

            // Registers a fresh one-shot listener on every bind, so the reflow follows each rebind
            // of a recycled row.
            addLayoutListener(holder)

            // All crown or plain styling and the image load happen only when circleLogo is
            // non-null. With a null logo, the row keeps the styling its recycled holder already
            // had.
            circle?.circleLogo?.apply {
                // The passState margin params are edited in place; both margins start at 14dp, and
                // the crown cases then override one or both.
                val layoutParams = holder.passState?.layoutParams as? MarginLayoutParams
                layoutParams?.bottomMargin = DensityUtils.dp2px(context, 14f)
                layoutParams?.topMargin = DensityUtils.dp2px(context, 14f)
                holder.circleImage?.setPadding(0, 0, 0, 0)
                var showCrown = false
                // Crowns need all three conditions: position 0 to 2, rankMode 2 or 3, and at least
                // three items. For example, a two-item list gets no crowns at all, while position
                // 1 of a five-item list gets the second border.
                if (position <= 2) {
                    if (rankMode == 2 || rankMode == 3) {
                        if (dataList.size >= 3) {
                            showCrown = true
                            holder.circleImage?.setType(5)
                            holder.circleImage?.setShowTypeIcon(true)
                            val pixNum = DensityUtils.dp2px(context, 3f)
                            holder.rootLayout?.setBackgroundColor(context.getResources().getColor(R.color.transparent))
                            // Position 0 gets border 1 with a zero bottom margin, position 1 gets
                            // border 2 with an 11dp top margin and a zero bottom margin, and
                            // position 2 gets border 3 with an 11dp top margin. All three use 3dp
                            // padding, zero radius and a white round color.
                            when (position) {
                                0 -> {
                                    holder.circleImage?.setBorder(R.drawable.ic_border1_normal, 0f)
                                    layoutParams?.bottomMargin = 0
                                    holder.circleImage?.radius = 0F
                                    holder.circleImage?.setPadding(pixNum, pixNum, pixNum, pixNum)
                                    holder.circleImage?.setRoundColor(Color.WHITE)
                                }
                                1 -> {
                                    holder.circleImage?.setBorder(R.drawable.ic_border2_normal, 0f)
                                    holder.circleImage?.radius = 0F
                                    layoutParams?.bottomMargin = 0
                                    layoutParams?.topMargin = DensityUtils.dp2px(context, 11f)
                                    holder.circleImage?.setPadding(pixNum, pixNum, pixNum, pixNum)
                                    holder.circleImage?.setRoundColor(Color.WHITE)
                                }
                                2 -> {
                                    holder.circleImage?.setBorder(R.drawable.ic_border3_normal, 0f)
                                    holder.circleImage?.radius = 0F
                                    layoutParams?.topMargin = DensityUtils.dp2px(context, 11f)
                                    holder.circleImage?.setPadding(pixNum, pixNum, pixNum, pixNum)
                                    holder.circleImage?.setRoundColor(Color.WHITE)
                                }
                            }

                        }
                    }
                }
                // Rows without a crown reset the type icon, radius, round model and card
                // background, which undoes crown styling left on a recycled holder.
                if (!showCrown) {
                    holder.circleImage?.setShowTypeIcon(false)
                    holder.circleImage?.radius = 5f
                    holder.circleImage?.setRoundModel(268435456)
                    holder.rootLayout?.background = context.getResources().getDrawable(
                        R.drawable.ic_kapianyinying_normal)

                }
                GlideUtils.loadImage(holder.circleImage, url)
            }
            // Feed count is hidden in this mode, even though its position was set above.
            holder.feedCountText?.visibility = View.GONE
        }

        holder.nameText?.text = circle?.circleName
        holder.userCountText?.apply {
            text = String.format(StringUtils2.getString(R.string.circle_together_member_count_already),
                    NumberUtils.formatNumber(circle?.userCount!!.toDouble()), circle?.userEpithet)
        }
        // circleBilateral 3 gives an enabled join button and 5 gives a disabled audit label. Any
        // other value gives a disabled already-joined label, visible only in MODE_DEFAULT. In
        // MODE_ALT this re-shows the button that bindIncrement hid, for values 3 and 5.
        if (circle?.circleBilateral == 3) {
            holder.addButton?.visibility = View.VISIBLE
            holder.addButton?.isEnabled = true
            holder.addButton?.text = StringUtils2.getString(R.string.circle_together_join)
        } else if (circle?.circleBilateral == 5) {
            holder.addButton?.visibility = View.VISIBLE
            holder.addButton?.isEnabled = false
            holder.addButton?.text = StringUtils2.getString(R.string.circle_together_audit)
        } else {
            if (mode == MODE_DEFAULT) {
                holder.addButton?.visibility = View.VISIBLE
            } else {
                holder.addButton?.visibility = View.GONE
            }
            holder.addButton?.isEnabled = false
            holder.addButton?.text = StringUtils2.getString(R.string.circle_together_join_already)
        }
        // The handler is replaced on every bind and captures this bind's circle. A tap on a row
        // with a null circle or a null circleId does nothing.
        holder.addButton?.setOnClickListener {
            circle?.apply {
                circleId?.let { circleId ->
                    clickListener?.let { listener ->
                        listener(circleId, holder, this)
                    }
                    Logger2.e(TAG, "onHyBindViewHolder: ")
                }
            }
        }
    }

    // Adjust the item layout once it has been laid out
    private fun addLayoutListener(holder: ViewHolder) {
        // Waits for the first global layout, because centerJoinButton reads measured heights and
        // tops that are zero before layout. It removes itself first so the adjustments run only
        // once per bind.
        holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                adjustTwoColumnLayout(holder)
                centerJoinButton(holder)
            }
        })
    }

    fun setOnDeleteListener(listener: (String?, ViewHolder, CircleBean) -> Unit) {
        this.deleteListener = listener
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setRankMode(rankMode: Int) {
        this.rankMode = rankMode
    }

    /**
     * Hides the content text, and when the content layout has at least two children, fixes its
     * height at 54dp. It then gives the first two children equal weight with vertical centering.
     * The casts expect the first child to be a LinearLayout and the second a RelativeLayout.
     */
    fun adjustTwoColumnLayout(holder: ViewHolder) {
        holder.contentText?.visibility = View.GONE
        if ((holder.contentLayout?.childCount ?: 0) >= 2) {
            holder.contentLayout?.layoutParams?.apply {
                height = DensityUtils.dp2px(context, 54f)
            }
            val leftLayout = holder.contentLayout?.getChildAt(0) as LinearLayout
            val leftParam = leftLayout.layoutParams as LinearLayout.LayoutParams
            leftParam.weight = 1f
            leftParam.gravity = Gravity.CENTER_VERTICAL

            val rightLayout = holder.contentLayout?.getChildAt(1) as RelativeLayout
            val rightParam = rightLayout.layoutParams as LinearLayout.LayoutParams
            rightParam.topMargin = 0
            rightParam.weight = 1f
            rightLayout.gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Sets the button's top margin to (54dp − top of the name's parent) / 2 − button height / 2.
     * For example, if 54dp is 162px, the top is 30 and the button is 60, the margin is 132 / 2 −
     * 30 = 36. A hidden button is skipped.
     */
    fun centerJoinButton(holder: ViewHolder) {
        if (holder.addButton?.visibility == View.GONE) {
            return
        }
        // The top is measured relative to that view's own parent, and falls back to 0 when the
        // name's parent is not a View.
        val topGap = (holder.nameText?.parent as? View)?.top ?: 0
        val baseHeight = DensityUtils.dp2px(context, 54f)
        val gap = holder.addButton?.height ?: 0
        val shine = (baseHeight - topGap) / 2 - gap / 2
        Logger2.e(TAG, "setBtnGravityCenter: $topGap $baseHeight  $gap")
        if (holder.addButton?.layoutParams is MarginLayoutParams) {
            val btnLayoutParams = holder.addButton?.layoutParams as? MarginLayoutParams
            btnLayoutParams?.topMargin = shine
        }
    }

    fun setClickListener(listener: (String, ViewHolder, CircleBean) -> Unit) {
        this.clickListener = listener
    }

    /**
     * Narrows the name's max width as the increment count grows, leaving room for the count text.
     * Managers (circleBilateral 1 or 4) get narrower widths because the manage tag is also shown.
     * The middle band starts above 10 for managers but at 10 for members, so a count of exactly 10
     * gives 96dp for a manager and 138dp for a member.
     */
    fun bindIncrement(holder: ViewHolder, circle: CircleBean?) {
        if (circle?.incrFeedCount!! > 0) {
            holder.countText?.visibility = View.VISIBLE
            if ((circle?.circleBilateral == 1) || circle?.circleBilateral == 4) {
                if (circle?.incrFeedCount!! > 10 &&
                        circle?.incrFeedCount!! < 100) {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 90f)
                } else if (circle?.incrFeedCount!! >= 100) {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 82f)
                } else {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 96f)
                }
            } else {
                if (circle?.incrFeedCount!! >= 10 &&
                        circle?.incrFeedCount!! < 100) {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 138f)
                } else if (circle?.incrFeedCount!! >= 100) {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 130f)
                } else {
                    holder.nameText?.maxWidth = DensityUtils.dp2px(context, 156f)
                }
            }
            // Shows the increment in parentheses, formatted through NumberUtils.formatIncrement.
            holder.countText?.text = "(" + NumberUtils.formatIncrement(circle?.incrFeedCount
                    ?: 0) + ")"

        } else {
            // A zero or negative increment hides the count and gives the name its widest limit of
            // 160dp.
            holder.nameText?.maxWidth = DensityUtils.dp2px(context, 160f)
            holder.countText?.visibility = View.GONE
        }
        // Hidden here; onHyBindViewHolder sets the button again afterwards from circleBilateral.
        holder.addButton?.visibility = View.GONE
        if (circle?.circleBilateral == 1 ||
                circle?.circleBilateral == 4) {
            //manager
            holder.manageTag?.visibility = View.VISIBLE
        } else {
            //member
            holder.manageTag?.visibility = View.GONE
        }
        // The level icon shows the circle user's short icon URL.
        GlideUtils.loadImage(holder.levelIcon, circle?.user?.shortIconUrl)
    }

    /**
     * Status 2 shows the in-review icon and hides delete, and status 4 shows the failed icon and
     * shows delete. Other statuses leave both as they were. A null circle changes nothing.
     */
    fun bindAuditState(holder: ViewHolder, circle: CircleBean?) {
        circle?.apply {
            if (circle?.circleStatus == 2) {
                //审核中
                holder.auditStateIcon?.setImageResource(R.drawable.ic_audit_normal)
                holder.deleteIcon?.visibility = View.GONE
            } else if (circle?.circleStatus == 4) {
                //审核失败
                holder.auditStateIcon?.setImageResource(R.drawable.ic_audit_failed)
                holder.deleteIcon?.visibility = View.VISIBLE
            }
            circle?.circleLogo?.apply {
                GlideUtils.loadImage(holder.auditImage, url)
            }
            holder.auditName?.text = circle?.circleName
        }
    }

    /**
     * An inner class, so onClick can reach the adapter's getDeleteListener and TAG. Each view is
     * looked up once, and an id absent from the inflated layout leaves its field null, so the ?.
     * calls on it do nothing.
     */
    inner class ViewHolder constructor(itemView: View, parent: ViewGroup) : HyBaseViewHolder<CircleBean>(itemView, parent), View.OnClickListener {
        var circleImage: HySignTypeImageView? = null
        var nameText: TextView? = null
        var countText: TextView? = null
        var userCountText: TextView? = null
        var feedCountText: TextView? = null
        var manageTag: TextView? = null
        var contentText: TextView? = null
        var addButton: HyNormalButton? = null
        var rootLayout: RelativeLayout? = null
        var divider: View? = null
        var roundPoint: RelativeLayout? = null
        var levelIcon: ImageView? = null
        var levelTitle: TextView? = null

        //audit pass
        var passState: RelativeLayout? = null

        //audit state
        var auditState: RelativeLayout? = null

        var auditImage: HyUIRoundImageView? = null
        var auditName: TextView? = null
        var auditStateIcon: ImageView? = null
        var deleteIcon: ImageView? = null

        var contentLayout: LinearLayout? = null

        /**
         * The level icon, level title and delete icon send taps to onClick here; the join button
         * gets its handler during binding.
         */
        init {
            circleImage = itemView.findViewById(R.id.iv_circle_image)
            nameText = itemView.findViewById(R.id.tv_circle_name)
            countText = itemView.findViewById(R.id.tv_circle_count)
            userCountText = itemView.findViewById(R.id.tv_circle_user_count)
            feedCountText = itemView.findViewById(R.id.tv_circle_feed_count)
            manageTag = itemView.findViewById(R.id.tv_circle_manage_tag)
            contentText = itemView.findViewById(R.id.tv_circle_content)
            addButton = itemView.findViewById(R.id.bt_circle_add)
            rootLayout = itemView.findViewById(R.id.rl_root)
            divider = itemView.findViewById(R.id.divider)
            roundPoint = itemView.findViewById(R.id.rl_round_point)
            levelIcon = itemView.findViewById(R.id.iv_circle_level)
            levelTitle = itemView.findViewById(R.id.tv_level_title)
            passState = itemView.findViewById(R.id.rl_state_pass)
            auditState = itemView.findViewById(R.id.rl_state_audit)
            auditImage = itemView.findViewById(R.id.iv_audit_image)
            auditName = itemView.findViewById(R.id.tv_audit_name)
            auditStateIcon = itemView.findViewById(R.id.iv_audit_state)
            deleteIcon = itemView.findViewById(R.id.iv_delete)
            deleteIcon?.let {
                // Draws the delete icon as a bitmap from the ic_close_1 string resource, with size
                // 23 and color Blk_5.
                it.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_close_1, 23, R.color.Blk_5))
            }
            contentLayout = itemView.findViewById(R.id.ll_content)
            levelIcon?.setOnClickListener(this)
            levelTitle?.setOnClickListener(this)
            deleteIcon?.setOnClickListener(this)
        }

        override fun bindView() {
        }

        /**
         * Dispatches by view id on mData, the bean bound through HyBaseViewHolder. Delete passes
         * the circle id, this holder and the bean to the delete listener. The level icon or title
         * routes to the user's level H5 URL.
         */
        override fun onClick(v: View?) {
            v ?: return
            when (v.id) {
                R.id.iv_delete -> {
                    getDeleteListener()?.apply {
                        this(mData.circleId, this@ViewHolder, mData)
                    }
                }
                R.id.iv_circle_level, R.id.tv_level_title -> {
                    CircleRouter.route(itemView.context, mData?.user?.circleUserLevelH5Url, null)
                }
            }
            Logger2.e(TAG, "onClick: ")
        }
    }

    /**
     * Inflates without attaching to the parent. Styling that depends only on mode is applied once
     * here, and per-item styling is left to binding.
     */
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_my_circle, parent, false)
        val holder = ViewHolder(view, parent)
        if (mode == MODE_ALT) {
            holder.rootLayout?.setPadding(DensityUtils.dp2px(parent.context, 14f), 0, DensityUtils.dp2px(parent.context, 14f), 0)
            holder.rootLayout?.setBackgroundColor(parent.context.getResources().getColor(R.color.white))
            holder.feedCountText?.setTextColor(parent.context.getResources().getColor(R.color.Ylw_2))
            holder.userCountText?.setTextColor(parent.context.getResources().getColor(R.color.Ylw_2))
            holder.feedCountText?.typeface = Typeface.DEFAULT
            holder.userCountText?.typeface = Typeface.DEFAULT
            holder.divider?.visibility = View.VISIBLE
            holder.roundPoint?.visibility = View.VISIBLE
            holder.levelIcon?.visibility = View.VISIBLE
            (holder.contentText?.layoutParams as LinearLayout.LayoutParams).rightMargin = 0
        } else {
            // Default-mode rows get 10dp side margins, a 6dp top margin and no bottom margin,
            // written into the root layout's existing params.
            val params: MarginLayoutParams? = holder.rootLayout?.layoutParams as MarginLayoutParams
            params?.setMargins(DensityUtils.dp2px(parent.context, 10f), DensityUtils.dp2px(parent.context, 6f),
                    DensityUtils.dp2px(parent.context, 10f), 0)
            holder.feedCountText?.setTextColor(parent.context.getResources().getColor(R.color.Blk_4))
            holder.userCountText?.setTextColor(parent.context.getResources().getColor(R.color.Blk_4))
            holder.feedCountText?.typeface = Typeface.DEFAULT
            holder.userCountText?.typeface = Typeface.DEFAULT
            holder.roundPoint?.visibility = View.GONE
            holder.levelIcon?.visibility = View.GONE
            holder.divider?.visibility = View.GONE
        }
        // Detach the item view from any previous parent
        if (holder.itemView.parent != null) {
            (holder.itemView.parent as ViewGroup).removeView(holder.itemView)
        }
        return holder
    }

}
