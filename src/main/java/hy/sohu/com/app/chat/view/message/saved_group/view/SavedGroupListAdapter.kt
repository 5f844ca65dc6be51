/*
 * Adapter that lists saved group conversations and, in selection mode 2, turns each row into a
 * checkable item with a shared selection cap. Rows the user checks are collected in selectedItems,
 * while preSelectedItems show as checked and locked. preSelectedCount adds further slots to the
 * cap without matching any row. Groups with an empty name get a title built from up to five member
 * names, written back onto the bean, and every row shows its member count in parentheses.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import unnamed.ToastUtil
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class SavedGroupListAdapter(context: Context) :
    HyBaseNormalAdapter<ChatConversationBean, SavedGroupListAdapter.ViewHolder>(context) {
    /**
     * Only the value 2 turns on check handling; the default 1 and any other value leave rows as
     * plain entries.
     */
    private var selectionMode = 1
    private var checkChangedListener: HyRelationFaceHolderView.OnCheckChangedListener? = null
    private var maxSelectCount = 1
    /**
     * Holds only rows checked by the user; membership checks rely on ChatConversationBean
     * equality.
     */
    val selectedItems = ArrayList<ChatConversationBean>()
    var preSelectedItems = ArrayList<ChatConversationBean>()
    var preSelectedCount = 0

    override fun bindItemViewHolder(holder: ViewHolder, item: ChatConversationBean?, position: Int, isSelected: Boolean) {
        item?.let {
            // Mode 2 gives true; 0, 1 and any other value give false.
            val isMultipleSelect = when (selectionMode) {
                0, 1 -> false
                2 -> true
                else -> false
            }
            if (selectionMode == 2) {
                holder.getFaceView().setChecked2(
                    selectedItems.contains(item) ||
                        preSelectedItems.contains(item)
                ).setCheckInterceptor { isChecked: Boolean ->
                    if (!isChecked && (selectedItems.size + preSelectedItems.size + preSelectedCount) >= maxSelectCount) {
                        ToastUtil.show(holder.getFaceView().context, "最多只能选$maxSelectCount" + "个")
                        return@setCheckInterceptor true
                    }
                    false
                }
                // Pre-selected rows are disabled while checked, so the user cannot clear them;
                // other rows toggle on a click anywhere on the row.
                holder.getFaceView().setGroupItem(isMultipleSelect).setCheckBoxShown(isMultipleSelect)
                    .setDisabledWhenChecked(preSelectedItems.contains(item)).setClickToToggle(true)
                    .setChecked2(selectedItems.contains(item) || preSelectedItems.contains(item))
                    .setCheckChangeListener { isChecked: Boolean ->
                        if (isChecked) {
                            // Guards against adding the same bean twice if the listener fires
                            // again for an already checked row.
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item)
                            }
                        } else {
                            selectedItems.remove(item)
                        }
                        // The outer listener is told only after selectedItems has been updated, so
                        // it can read the new size.
                        checkChangedListener?.onCheckChanged(isChecked)
                    }
            }
            // Data is bound before the title is set, so the fallback name below replaces whatever
            // title bindData put there.
            holder.getFaceView().bindData(item, null)
            // The fallback name is written onto the bean itself, so later binds of the same bean
            // see a non-empty name and skip this. Example: members "A", "", "B" give "A，B" after
            // the trailing comma is removed.
            if (TextUtils.isEmpty(item.name)) {
                item.name = ""
                var count = 0
                val values = item.users?.values
                if (values != null) {
                    for (user in values) {
                        if (!TextUtils.isEmpty(user.userName)) {
                            item.name = "${item.name}${user.userName}，"
                            // Counts only members with a non-empty name and stops once five have
                            // been added.
                            if (++count >= 5) {
                                break
                            }
                        }
                    }
                }
                // Strips the last full-width comma; with no named members the name stays empty.
                if (item.name.endsWith("，")) {
                    item.name = item.name.substring(0, item.name.length - 1)
                }
            }
            holder.getFaceView().setTitleText(item.name)
            holder.getFaceView().setTimeText("（${item.userCount}人）")
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_saved_group_list, parent, false))
    }

    /**
     * Returns the adapter so setup calls can be chained.
     */
    fun setSelectionMode(@SavedGroupListType selectionMode: Int): SavedGroupListAdapter {
        this.selectionMode = selectionMode
        return this
    }

    fun setOnCheckChangedListener(onCheckChangedListener: HyRelationFaceHolderView.OnCheckChangedListener): SavedGroupListAdapter {
        this.checkChangedListener = onCheckChangedListener
        return this
    }

    fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    fun setMaxSelectCount(maxSelectCount: Int) {
        this.maxSelectCount = maxSelectCount
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var faceView: HyRelationFaceHolderView = itemView.findViewById(R.id.holder_view)
        fun getFaceView(): HyRelationFaceHolderView {
            return faceView
        }

        fun setFaceView(faceView: HyRelationFaceHolderView) {
            this.faceView = faceView
        }

        init {
            // Defaults applied once per holder: group style, time hidden and check box hidden;
            // bindItemViewHolder changes the check box only in mode 2.
            faceView.setStyle(9).setGroupItem(true).setTimeShown(false).setCheckBoxShown(false)
        }
    }
}
