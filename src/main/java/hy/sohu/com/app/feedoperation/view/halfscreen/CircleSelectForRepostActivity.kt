/*
 * Half-screen page where the user picks the circles a repost is synced to. initView binds the
 * launcher, then hosts a list fragment whose data getter receives circleList. CircleSyncAdapter
 * renders each CircleSyncTargetVO as a row and adds a trailing 40dp spacer row. Tapping a row
 * toggles its checked flag, up to a limit of 10. Every finish returns the checked circle ids under
 * "selected_circles" with RESULT_OK.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.sohu.generate.CircleSelectForRepostActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.base.view.HyHalfDragLayout
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.bean.CircleSyncResponse
import hy.sohu.com.app.feedoperation.bean.CircleSyncTargetVO
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import unnamed.BaseListAdapter
import unnamed.BaseListFragment
import unnamed.BaseRecycleViewHolder
import unnamed.CircleSyncDataGetter
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.ToastUtil

class CircleSelectForRepostActivity : BaseHalfActivity() {

    companion object
    
    private var closeButton: ImageView? = null
    private var confirmButton: HyNormalButton? = null
    private var listFragment: CircleSyncListFragment? = null
    
    /**
     * Handed to the data getter created in initView.
     */
    @JvmField
    var circleList = ArrayList<String>()
    
    override fun getContentViewResId(): Int = R.layout.activity_circle_select_for_repost
    
    override fun bindDragListeners(dragBuilder: HyHalfDragLayout.DragBuilder?) {
        super.bindDragListeners(dragBuilder)
        // Drag is turned off after the base setup, so the sheet cannot be dragged closed.
        dragBuilder?.enableDrag(false)
    }
    
    override fun initData() {
    
    }
    
    override fun initView() {
        // Launcher binding runs before the fragment is added, so whatever it binds onto this
        // activity is in place when getListGetter reads circleList.
        CircleSelectForRepostActivityLauncher.bind(this)
        closeButton = findViewById(R.id.img_close)
        confirmButton = findViewById(R.id.btn_confirm)
        listFragment = ListFragmentUtils.addListFragmentToActivity(
            this,
            R.id.rv_container,
            "sync_circle",
            object : ListFragmentCallbacks {
                override fun getListAdapter() = CircleSyncAdapter::class.java.name
                override fun getListFragment(): BaseListFragment<*, *> = CircleSyncListFragment()
                override fun getListGetter(): DataGetBinder<*, *> {
                    val listGetter = CircleSyncDataGetter(
                        this@CircleSelectForRepostActivity,
                        MutableLiveData()
                    )
                    listGetter.setCircleList(circleList)
                    return listGetter
                }
        
                override fun getUIConfig(): ListUIConfig =
                    ListUIConfig(recyclerBgShapeInt = R.drawable.shape_bg_blk12_radius_10)
            }
        ) as CircleSyncListFragment?
    }
    
    /**
     * Every path that ends the page returns RESULT_OK with the current checks, the close button
     * included, so closing does not discard the selection. Nothing checked or no fragment gives an
     * empty list.
     */
    override fun finish() {
        val checkedCircleIds = listFragment?.getCheckedCircleIds() ?: arrayListOf()
        val intent = Intent()
        intent.putStringArrayListExtra("selected_circles", checkedCircleIds)
        setResult(RESULT_OK, intent)
        super.finish()
    }
    
    override fun setListener() {
        closeButton?.setOnClickListener { finish() }
        confirmButton?.setOnClickListener { finish() }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    class CircleSyncAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        
        companion object {
            /**
             * View type 0 is the trailing spacer; type 1 is a circle row.
             */
            val TYPE_EMPTY = 0
            val TYPE_CONTENT = 1
        }
        
        override fun onHyCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecycleViewHolder<Any?> {
            if (viewType == TYPE_EMPTY) {
                return EmptyViewHolder(LayoutInflater.from(parent.context), parent)
            }
            return CircleItemViewHolder(LayoutInflater.from(parent.context), parent)
        }
        
        override fun onHyBindViewHolder(
            holder: RecyclerView.ViewHolder,
            data: Any?,
            position: Int,
            isPayLoads: Boolean
        ) {
            bindViewHolder(holder as BaseRecycleViewHolder<Any?>, data as CircleSyncTargetVO, position, isPayLoads)
        }
        
        /**
         * Only the last position is the spacer; with 3 circles, positions 0–2 are content and 3 is
         * the spacer.
         */
        override fun getItemViewType(position: Int): Int {
            // 有预占位的view；
            return if (position == itemCount - 1) TYPE_EMPTY else TYPE_CONTENT
        }
        
        override fun getItemCount(): Int {
            // One more than the data, to make room for the spacer row.
            return datas.size + 1
        }
        
        /**
         * Positions past the data, meaning the spacer, get a new blank CircleSyncTargetVO instead
         * of a lookup in the base list.
         */
        override fun getItem(position: Int): CircleSyncTargetVO {
            return if (position < datas.size)
                super.getItem(position) as CircleSyncTargetVO
            else CircleSyncTargetVO()
        }
        
        private fun bindViewHolder(
            holder: BaseRecycleViewHolder<Any?>,
            data: CircleSyncTargetVO,
            position: Int,
            isPayLoads: Boolean
        ) {
            holder.setData(data)
            holder.updateUI()
        }
    }
    
    class CircleSyncListFragment : BaseListFragment<BaseResponse<CircleSyncResponse>, CircleSyncTargetVO>() {
        
        /**
         * Checking a new circle is refused with a toast once 10 are already checked, and the row
         * stays unchanged. Unchecking is always allowed, so with 10 checked, tapping a checked row
         * leaves 9.
         */
        override fun onItemClick(
            view: View,
            position: Int,
            data: CircleSyncTargetVO
        ) {
            super.onItemClick(view, position, data)
            // 选中新的圈子时，最多只能选10个
            if (!data.checked) {
                if (getCheckedCircleIds().size >= 10) {
                    ToastUtil.showToastText(mContext, "最多同步至10个圈子")
                    return
                }
            }
            // The item is changed in place in the adapter data, which getCheckedCircleIds reads
            // later; only this row is redrawn.
            data.checked = !data.checked
            mAdapter?.notifyItemChanged(position)
        }
        
        /**
         * Walks the adapter data in order and collects the ids of checked items. The spacer is not
         * part of datas, so it never counts. The result is empty when there is no adapter.
         */
        fun getCheckedCircleIds(): ArrayList<String> {
            val itemIds = arrayListOf<String>()
            mAdapter?.let {
                it.datas?.forEach { data ->
                    val syncTarget = data as CircleSyncTargetVO
                    if (syncTarget.checked) {
                        itemIds.add(syncTarget.circleId)
                    }
                }
            }
            return itemIds
        }
    }
    
    class CircleItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(
        inflater,
        parent,
        R.layout.item_circle_select_for_repost
    ) {
        
        private val nameView: TextView = itemView.findViewById(R.id.tv_circle_name)
        private val checkIcon: ImageView = itemView.findViewById(R.id.img_check)
        private val divider: View = itemView.findViewById(R.id.divider)
        
        override fun updateUI() {
            // A null item shows an empty name, but the check-icon line below casts without a null
            // check.
            nameView.text = (mData as CircleSyncTargetVO?)?.circleName ?: ""
            checkIcon.setImageResource(
                if ((mData as CircleSyncTargetVO).checked) R.drawable.ic_check_mid_activate
                else R.drawable.ic_check_mid_norma
            )
            // The divider is hidden on the row the base holder reports as last, so no line is
            // drawn under it.
            if (realPosition == allCount - 1) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }
        }
    }
    
    class EmptyViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseRecycleViewHolder<Any?>(inflater, parent, R.layout.layout_empty_itemview) {
        
        private var emptyView: View = itemView.findViewById(R.id.view_empty)
        
        /**
         * The spacer's height is set to 40dp in pixels on every bind, for example 120 px at a
         * density of 3.
         */
        override fun updateUI() {
            // 最后一个view是占位符高40
            emptyView.layoutParams.height = DensityUtils.dpToPx(
                mContext,
                40f
            )
        }
        
    }
}
