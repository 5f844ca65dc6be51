/*
 * Renders a search result row that previews up to four circle members matching the query. Each
 * member shows an avatar and a highlighted name, and the row also has a total-count line and a
 * "more" link. updateUI reads the bound wrapper, trims its member list to four, hides every slot
 * in the member container and then fills and reveals one slot per shown member. Tapping a slot or
 * its avatar opens that user's profile and, when the hosting activity has a circle name, reports
 * the tap. The "more" link posts a CircleMemberSearchEvent over LiveDataBus carrying the index of
 * the member tab's title in the adapter's titles, or -1 when no title matches.
 */
package hy.sohu.com.app.search.circle_content.viewholder


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.search.circle_content.CircleSearchContentActivity
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.app.search.circle_content.adapter.CircleSearchFragmentAdapter
import hy.sohu.com.app.search.circle_content.event.CircleMemberSearchEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.BaseRecycleViewHolder
import unnamed.ImageLoadUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent

class CircleSearchContentCircleMemberViewholder(itemView: View, parent: ViewGroup) :
    BaseRecycleViewHolder<CircleSearchContentBeanWrapper>(itemView, parent){
    private val mMemberCountTv = itemView.findViewById<TextView>(R.id.circle_search_item_member_count_tv) // 总结果数
    private val mMemberMoreTv = itemView.findViewById<TextView>(R.id.circle_search_item_member_more_tv) // 查看更多
    private val mMemberContainerLl = itemView.findViewById<LinearLayout>(R.id.circle_search_item_member_container_ll) // 成员列表
    init {
        // The event carries no row data, so the listener is set once here instead of on every
        // bind.
        mMemberMoreTv.setOnClickListener {
            LiveDataBus.post(
                CircleMemberSearchEvent(CircleSearchFragmentAdapter.titles.indexOf(HyApp.p().getString(R.string.circle_search_tab_text_member)))
            )
        }
    }
    //跳转到个人主页
    private fun gotoProfileActivity(userInfo: UserDataBean) {
        ActivityModel.toProfileActivity(
                itemView.context,
                50,
                userInfo.user_id,
                userInfo.user_name,
                userInfo.avatar
        )
    }

    // 上报成员点击
    private fun report(data: UserDataBean, circleName: String, position : Int) {
        val statEvent = StatEvent()
        statEvent.setSourceId(316)
        statEvent.setActivityInfo("USER")
        statEvent.setMessage(circleName)
        statEvent.setTags(arrayOf(data.user_id))
        statEvent.setStatus(76)
        // The position is sent one-based, so the member in slot i = 2 is reported with source "3".
        statEvent.setSource((position + 1).toString())
        ReportManager.getInstance()?.report(statEvent)

    }
    override fun updateUI() {
        // Binding does nothing when no wrapper is set, so the row keeps whatever the last bind put
        // there.
        val circleSearchContentBeanWrapper = mData as CircleSearchContentBeanWrapper?
        if (circleSearchContentBeanWrapper != null) {
            if (!TextUtils.isEmpty(circleSearchContentBeanWrapper.totalDescription))
                mMemberCountTv.text = circleSearchContentBeanWrapper.totalDescription
            else mMemberCountTv.text = ""

            // An empty member list collapses the whole row to GONE, and a non-empty one sets it
            // back to VISIBLE, which a recycled holder needs after an earlier empty bind.
            if(circleSearchContentBeanWrapper.allCircleMemberList.isNotEmpty()) {
                mMemberMoreTv.visibility = View.VISIBLE

                val userList = mutableListOf<UserDataBean>()
                // The preview is capped at four: a list of 7 shows members 0 to 3, and a list of 2
                // shows both.
                if (circleSearchContentBeanWrapper.allCircleMemberList.size >= 4) {
                    userList.addAll(circleSearchContentBeanWrapper.allCircleMemberList.subList(0, 4))
                } else {
                    userList.addAll(circleSearchContentBeanWrapper.allCircleMemberList)
                }

                // 先全部隐藏
                val childCount = mMemberContainerLl.getChildCount()
                // Every slot is hidden first, so a recycled holder that showed four members shows
                // only two after rebinding to a two-member list. INVISIBLE keeps each slot's space
                // in the row.
                for (i in 0..childCount) {
                    mMemberContainerLl.getChildAt(i)?.visibility = View.INVISIBLE
                }

                itemView.visibility = View.VISIBLE
                val size = userList.size
                for (i in 0 until size) {
                    val item: UserDataBean? = userList[i]
                    if (item != null) {
                        // Slot i must be a LinearLayout with the avatar at child 0 and the name at
                        // child 1. The container needs at least as many slots as shown members, or
                        // these casts fail.
                        val layout = mMemberContainerLl.getChildAt(i) as LinearLayout
                        layout.visibility = View.VISIBLE
                        val avatar = layout.getChildAt(0) as HyAvatarView
                        val name = layout.getChildAt(1) as EmojiTextView
                        val userInfo = circleSearchContentBeanWrapper.allCircleMemberList[i]
                        ImageLoadUtils.loadImageDefault(avatar,userInfo.avatar )
                        // The name text is highlightStyle parsed as HTML rather than the plain
                        // user_name.
                        name.text = Html.fromHtml(userInfo.highlightStyle)

                        // 点击事件
                        avatar.setOnClickListener {
                            gotoProfileActivity(userInfo)
                            (itemView.context as CircleSearchContentActivity).circleName?.let { report(userInfo, it, i) }
                        }
                        layout.setOnClickListener {
                            gotoProfileActivity(userInfo)
                            (itemView.context as CircleSearchContentActivity).circleName?.let { report(userInfo, it, i) }
                        }
                    }
                }
            }else{
                itemView.visibility = View.GONE
            }
        }
    }
}
