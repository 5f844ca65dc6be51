package hy.sohu.com.app.relation.repost_list.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.relation.RelationErrorHandler
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import unnamed.ToastUtil
class RepostListAdapter(context: Context?) : HyBaseNormalAdapter(context), LetterHeaderAdapter<RecyclerView.ViewHolder> {
    private var onCheckChangedListener: HyRelationFaceHolderView.OnCheckChangedListener? = null
    private var preSelectedCount = 0//预先已经选中的数量
    //互相关注预先已经选中的数量
    var mutualFollowSelectedCount = 0

    /**
     * 首字母
     */
    private var lastChar: Char = 0.toChar()

    /**
     * 用户当前选中列表
     */
    val currentSelectedSet = LinkedHashSet<ChatConversationBean>()
    /**
     * 最多可选数量
     */
    private var totalSelectableCount = Int.MAX_VALUE
    private var type: RepostListType = RepostListType.RepostList
    var preSelectedSet: HashSet<ChatConversationBean> = HashSet()

    private val nameSplit = ""

    //区的范围
    var nameLetterList = ArrayList<LetterBean>()

    override fun onHyCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createChatViewHolder(group, viewType)
    }

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any, position: Int, isLastItem: Boolean) {
        bindChatItem(holder as ViewHolder, data as ChatConversationBean, position, isLastItem)
    }

    /************************************** Offer bindHolder *************************************/


    fun bindChatItem(holder: ViewHolder, data: ChatConversationBean, position: Int, isLastItem: Boolean) {
        val itemView = holder.holderView.setStyle(HyRelationFaceHolderView.Style.LIST_1)
        itemView.setDividerVisible(false)
        holder.holderView.resetState()
        holder.holderView.setPreSelected(preSelectedSet.contains(data))
        holder.holderView
            .setChecked(currentSelectedSet.contains(data) || preSelectedSet.contains(data))
            .setOnPreCheckChangeListener(object : HyRelationFaceHolderView.OnPreCheckChangeListener {
                override fun onPreCheckChange(isChecked: Boolean): Boolean {
                    if (!isChecked) {
                        if (preSelectedCount + currentSelectedSet.size >= totalSelectableCount) {
                            ToastUtil.show(holder.holderView.context, "" + totalSelectableCount + "")
                            return true
                        }
                    }
                    return false
                }
            })

        holder.holderView
            .setOnCheckChangedListener(object : HyRelationFaceHolderView.OnCheckChangedListener {
                override fun onCheckChanged(isChecked: Boolean) {
                    if (RelationErrorHandler.isMutualFollowEntry(data.conversationId)) {
                        holder.itemView.performClick()
                    } else {
                        if (isChecked) {
                            if (!currentSelectedSet.contains(data)) {
                                currentSelectedSet.add(data)
                            }
                        } else {
                            currentSelectedSet.remove(data)
                        }
                        if (onCheckChangedListener != null) {
                            onCheckChangedListener!!.onCheckChanged(isChecked)
                        }

                    }
                }

            })
        if (RelationErrorHandler.isMutualFollowEntry(data.conversationId)) {
            holder.holderView.setName(data.name)
                .setAvatarRes(R.drawable.ic_addresslist_normal).setShowCheckBox(false).setCheckable(false)
                .setShowArrow(true).setCountText("")
                .setSelectedCountVisible(mutualFollowSelectedCount > 0).setSelectedCount(mutualFollowSelectedCount)
        } else {
            //名称为空时用成员名拼接
            if (TextUtils.isEmpty(data.name)) {
                data.name = ""
                var i = 0
                for (bean in data.users.values) {
                    if (TextUtils.isEmpty(bean.userName))
                        continue
                    data.name += bean.userName + nameSplit
                    i++
                    if (i >= 5)
                        break
                }
                if (data.name.contains(nameSplit)) {
                    data.name = data.name!!.substring(0, data.name!!.length - 1)
                }
            }
            holder.holderView.setConversation(data, null)
            var count: Int
            if (data.userCount != 0 || data.users == null) {
                count = data.userCount
            } else {
                count = data.users.size
            }
            holder.holderView
                .setName(data.getNameWithAlias()).setCountText("" + count + "")
                .setIsGroup(data.isGroup == 1).setShowCheckBox(true).setCheckable(true).setSelectedCountVisible(false)
        }
    }

    /************************************** Offer createHolder *****************************************/


    fun createChatViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val col = LayoutInflater.from(mContext).inflate(R.layout.item_at_list, parent, false)
        return ViewHolder(col)
    }

    fun setType(type: RepostListType): RepostListAdapter {
        this.type = type
        return this
    }

    fun setPreSelectedCount(preSelectedCount: Int): RepostListAdapter {
        this.preSelectedCount = preSelectedCount
        return this
    }

    fun setTotalSelectableCount(totalSelectableCount: Int): RepostListAdapter {
        this.totalSelectableCount = totalSelectableCount
        return this
    }

    fun setSelectedUserList(selectedUserList: List<ChatConversationBean>): RepostListAdapter {
        preSelectedSet.clear()//先清空，允许重复设置
        preSelectedSet.addAll(selectedUserList)
        return this
    }

    fun setOnCheckChangedListener(onCheckChangedListener: HyRelationFaceHolderView.OnCheckChangedListener): RepostListAdapter {
        this.onCheckChangedListener = onCheckChangedListener
        return this
    }


    override fun getHeaderId(position: Int): Long {
        val c = '%'
        if (position >= nameLetterList.size) {
            return c.code.toLong()
        }
        val letter = nameLetterList[position].letter
        val chartOne: Char
        if (letter.isEmpty()) {
            chartOne = c
        } else {
            chartOne = letter[0]
        }
        if (lastChar.code == 0) {
            lastChar = chartOne
            return lastChar.code.toLong()
        } else if (lastChar == chartOne) {
            return lastChar.code.toLong()
        } else {
            lastChar = chartOne
            return lastChar.code.toLong()
        }
    }

    override fun onCreateHeaderViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        return createHeaderHolder(group)
    }


    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHeader(holder as HeaderHolder, position)
    }

    override fun getHeaderString(holder: RecyclerView.ViewHolder): String {
        return getHeaderText(holder as HeaderHolder)
    }

    fun createHeaderHolder(parent: ViewGroup): HeaderHolder {
        val col = mInflater.inflate(R.layout.item_repost_list_letter_header, parent, false)
        return HeaderHolder(col)
    }

    fun bindHeader(viewHolder: HeaderHolder, position: Int) {
        var empty: Boolean = !nameLetterList.isEmpty()
        if (position >= nameLetterList.size) {
            empty = false
        }
        if (empty) {
            val headerData = nameLetterList[position].letter
            empty = !(headerData.isEmpty() || headerData.equals("%"))
        }

        if (!empty) {
            viewHolder.header.visibility = View.GONE
        } else {
            viewHolder.header.visibility = View.VISIBLE
        }
    }

    fun getHeaderText(viewHolder: HeaderHolder): String {
        return viewHolder.header.text.toString()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var holderView: HyRelationFaceHolderView = view.findViewById(R.id.holder_view)
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var header: TextView

        init {
            header = itemView.findViewById(R.id.tv_header)
        }
    }

}
