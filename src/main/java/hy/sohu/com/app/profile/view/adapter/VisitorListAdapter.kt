/*
 * Shows the rows of the visitor list. Each UserDataBean is bound into a VisitorViewHolder that
 * fills avatar, name, visit time, a summary line, a visit count, and a button whose text depends
 * on the follow relation. The adapter registers with RxBus on creation and unregisters on the
 * host's ON_DESTROY. Pressing the button for a user not yet followed calls follow on an
 * activity-scoped UserRelationViewModel, tagged with the context string. onCareUserEvent receives
 * UserRelationChangedEvent, updates the matching beans' bilateral field, and redraws those rows
 * with payload -3 so that only the button changes. The holder's chatRequested flag links the click
 * side to that redraw.
 */
package hy.sohu.com.app.profile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ChatUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import unnamed.ImageLoadUtils
import unnamed.LifecycleObserverCallback
import unnamed.Logger2
import unnamed.NumberFormats
import unnamed.RelationUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.TimeUtils
import unnamed.ToastUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider

class VisitorListAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {

    init {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        // Same lifecycle rule as the registration above: the context must be an LifecycleOwner, and on
        // ON_DESTROY the adapter unregisters and the observer removes itself.
        addLifecycleObserver(context as LifecycleOwner, object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                if (RxBus.getInstance().isRegistered(this@VisitorListAdapter)) {
                    RxBus.getInstance().unregister(this@VisitorListAdapter)
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    private fun applyRelationChange(bean: UserDataBean, event: UserRelationChangedEvent): Boolean {
        // A bean whose user_id matches returns true even when the status is not OK, so a failed
        // request still redraws the row and clears chatRequested. Only an OK status rewrites
        // bilateral, mapped from the old value and event.relation. Non-matching beans return false
        // and stay untouched.
        if (event.userId != bean.user_id) return false
        if (BaseResponse.isStatusOk(event.status)) {
            bean.bilateral = FeedRepostUtils.mapBilateralStatus(bean.bilateral, event.relation)
        }
        return true
    }

    /**
     * viewType is ignored; every row uses the same holder inflated through mInflater.
     */
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolder {
        return VisitorViewHolder(
            mInflater,
            parent
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(event: UserRelationChangedEvent) {
        // Dialogs and toasts appear only in the screen that sent the request. Its sourceTag equals
        // mContext.toString(), the same string follow receives. Other adapters only update their
        // matching rows.
        if (!BaseResponse.isStatusOk(event.status)) {
            if (event.sourceTag == mContext.toString()) {
                ChatUtils.handleError(
                    mContext as FragmentActivity,
                    event.status, event.message, null, event.userId
                )
            }
        } else if (event.sourceTag == mContext.toString()) {
            ToastUtil.showToastByResId(
                mContext, R.string.care_success_already
            )
        }
        // With no scheduler, range emits each index from 0 to size-1 during subscribe, on the
        // calling main thread. filter both updates matching beans and keeps their indices, and
        // each kept index gets notifyItemChanged with payload -3. Example: 4 rows with the event's
        // user at index 2 give one notifyItemChanged(2, -3). A cast failure inside filter ends the
        // stream and reaches the error consumer, which logs it.
        Observable.range(0, datas.size)
            .filter {
                applyRelationChange(datas[it] as UserDataBean, event)
            }.map {
                it
            }
            .subscribe(Consumer {
                if (it >= 0) {
                    Logger2.info("zf", "notifyItemChanged index = $it")
                    notifyItemChanged(it, -3)
                }
            }, Consumer {
                Logger2.error("zf", it.toString())
            })
    }

    override fun onHyBindViewHolder(
        holder: RecyclerView.ViewHolder,
        data: Any?,
        position: Int,
        flag: Boolean
    ) {
        // Every item is cast to UserDataBean, so another type in datas throws ClassCastException.
        bindVisitorViewHolder((holder as BaseRecycleViewHolder<Any?>), (data as UserDataBean), position, flag)
    }

    fun bindVisitorViewHolder(holder: BaseRecycleViewHolder<Any?>, data: UserDataBean, position: Int, flag: Boolean) {
        // mData must be set first because updateUI and the click listeners read it.
        holder.mData = data
        holder.updateUI()
    }

    class VisitorViewHolder : BaseRecycleViewHolder<Any?> {
        /**
         * The flag belongs to the holder, not the user; when a holder is recycled, updateUI resets
         * it to false.
         */
        var chatRequested = false
        /**
         * Each view is looked up by id in item_visitor and may be null if the layout lacks it.
         * Every use below goes through ?. or a null check, except the max width set in the
         * constructor.
         */
        val avatarView: HyAvatarView?
        val nameView: EmojiTextView?
        val contentView: EmojiTextView?
        val timeView: TextView?
        val actionButton: HyButtonWithLoading?
        val visitorCountView: TextView?

        private var viewModel: UserRelationViewModel? = null

        /**
         * Builds the row views from R.layout.item_visitor, looks up each child by id, and fetches
         * the UserRelationViewModel shared through the host's ViewModelStore.
         */
        constructor(inflater: LayoutInflater, group: ViewGroup)
                : super(inflater, group, R.layout.item_visitor) {
            avatarView = itemView.findViewById(R.id.avatar)
            nameView = itemView.findViewById(R.id.tvName)
            contentView = itemView.findViewById(R.id.tvContent)
            timeView = itemView.findViewById(R.id.tvTime)
            actionButton = itemView.findViewById(R.id.btnStar)
            visitorCountView = itemView.findViewById(R.id.tvVisitorCount)

            val mActivityViewModelStoreOwner = itemView.context
            // The item view's context is cast to ViewModelStoreOwner, so inflating rows with any other context
            // throws ClassCastException.
            viewModel = ViewModelProvider(mActivityViewModelStoreOwner as ViewModelStoreOwner)
                .get(UserRelationViewModel::class.java)

            // Limits the summary width to the screen width minus 186dp in pixels. Example: if
            // dp2px gives 558 for 186dp on a 1080px-wide screen, maxWidth is 522.
            contentView!!.maxWidth =
                DensityUtils.getScreenWidth(contentView.context) - DensityUtils.dp2px(
                    contentView.context,
                    186f
                )
        }


        /**
         * Partial rebind. Only payload -3 is handled: it clears chatRequested and resets the
         * button text from the current bilateral, without reloading the avatar or other text. A
         * null list or other payloads leave the row as it is.
         */
        override fun updatePartUI(list: List<*>?) {
            if (list != null) {
                for (payload in list) {
                    when (payload) {
                        -3 -> {
                            chatRequested = false
                            val user = mData as UserDataBean
                            if (RelationUtils.isCared(user.bilateral) || RelationUtils.isCaredEachOther(
                                    user.bilateral
                                )
                            )
                                actionButton?.setText(itemView.context.getString(R.string.go_chat))
                            else {
                                actionButton?.setText(itemView.context.getString(R.string.relation))
                            }
                        }
                    }
                }
            }

        }

        /**
         * Full bind. It resets chatRequested and redraws every view from mData, then replaces the
         * avatar and button click listeners so they act on this row's user.
         */
        override fun updateUI() {
            chatRequested = false
            val user = mData as UserDataBean
            ImageLoadUtils.loadImageDefault(
                avatarView,
                user.avatar
            )
            nameView?.text = user.user_name
            timeView?.text = TimeUtils.formatTodayOrDate(user.visitTime)

            //update contentView
            if (contentView != null) {
                var industry = if(StringUtil2.isBlankText(user.industry)) "" else user.industry
                // The dot between school and industry appears only when both are non-blank, so a
                // single value shows without a separator.
                var join = if (StringUtil2.isBlankText(user.industry) || StringUtil2.isBlankText(user.school)) "" else contentView.context.getString(
                    R.string.dot
                )

                var school = if(StringUtil2.isBlankText(user.school)) "" else user.school
                var desc = if (StringUtil2.isBlankText(user.user_desc)) contentView.context.getString(
                    R.string.visitor_item_desc
                ) else user.user_desc

                // The fan line appears only at 10 or more fans. It ends with a newline only when
                // school or industry text follows it. Example: 25 fans, blank school and non-blank
                // industry give the fan text, a newline, then the industry. With 5 fans and
                // neither school nor industry, content is blank and desc is shown, which falls
                // back to visitor_item_desc when user_desc is blank.
                var fansStr = if(user.fans >= 10) {
                    if(StringUtil2.isBlankText(school + join +industry) )
                        contentView.context.getString(R.string.ta_) +
                                NumberFormats.formatLongWithUnit(user.fans) +
                                contentView.context.getString(R.string.num_fans)
                    else contentView.context.getString(R.string.ta_) +
                            NumberFormats.formatLongWithUnit(user.fans) +
                            contentView.context.getString(R.string.num_fans) + "\n"
                } else ""
                var content = fansStr + school+join+industry

                contentView.text = if (!StringUtil2.isBlankText(content)) {
                    content
                } else {
                    desc
                }
            }
            //update actionButton
            if (actionButton != null) {
                // Followed or mutually followed users get the chat label and all others the follow
                // label. updatePartUI repeats this rule for payload -3, so both places must change
                // together.
                if (RelationUtils.isCared(user.bilateral) || RelationUtils.isCaredEachOther(
                        user.bilateral
                    )
                )
                    actionButton.setText(actionButton.context.getString(R.string.go_chat))
                else {
                    actionButton.setText(actionButton.context.getString(R.string.relation))
                }
            }


            //visitCount设置
            val visitCount = user.visitCount
            // The count label appears only for 2 or more visits; 0 or 1 hides it.
            if(visitCount > 1) {
                visitorCountView?.visibility = View.VISIBLE
                visitorCountView?.text = "来访" + NumberFormats.formatLongWithUnit(visitCount) + "次"
            } else {
                visitorCountView?.visibility = View.GONE
            }

            // Opens the profile of the user bound here, with the same arguments as the fragment's
            // row click.
            avatarView?.setOnClickListener {
                user.let {
                    ActivityModel.toProfileActivity(
                        (itemView.context),
                        45,
                        it.user_id,
                        it.user_name,
                        it.avatar
                    )
                }
            }

            // chatRequested blocks repeat follow requests until payload -3 or a rebind clears it.
            // Followed or mutual users go straight to chat without setting the flag. Others report
            // event 229 and call follow tagged with the context string, so onCareUserEvent can
            // recognise its own request.
            actionButton?.setOnClickListener {
                if (!chatRequested) {
                    // bilateral is read from mData when the click happens. The bean is updated in
                    // place by applyRelationChange, so a relation change since the last bind is
                    // already seen.
                    val bilateral = (mData as UserDataBean).bilateral
                    if (RelationUtils.isCared(bilateral) || RelationUtils.isCaredEachOther(bilateral)) {
                        ActivityModel.toSingleChatActivity(
                            (itemView.context),
                            (mData as UserDataBean).user_id,
                            0,
                            45
                        )
                        return@setOnClickListener
                    } else {
                        // If ReportManager.getInstance() returns null, the report is skipped but
                        // the follow request still goes out.
                        ReportManager.getInstance()?.reportEvent(
                            229,
                            uids = arrayOf((mData as UserDataBean).user_id),
                            sourcePage = 45
                        )
                    }
                    chatRequested = true
                    viewModel?.follow(
                        (mData as UserDataBean).user_id,
                        "",
                        itemView.context.toString()
                    )
                }
            }
        }
    }

}
