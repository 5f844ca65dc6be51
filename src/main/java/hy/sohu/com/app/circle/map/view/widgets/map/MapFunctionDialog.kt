/*
 * A bottom-sheet popup lists three map actions (story, sign, team) and, when one is tapped, posts
 * a MapFunctionEvent on LiveDataBus. The init block inflates the layout and binds the views, and
 * onCreate then fills the RecyclerView, so rvOperation must be bound before setupOperationList
 * runs. The adapter casts each item to OperationType and hands it to the view holder. The holder's
 * updateUI picks the icon and background and installs the click listener. The click handler maps
 * the item to an event function type and tags the event with a hash code for the map fragment or
 * the activity.
 */
package hy.sohu.com.app.circle.map.view.widgets.map


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.map.event.MapFunctionEvent

import unnamed.ActivityStack
import unnamed.ActivityUtils
import unnamed.CircleNativeMapFragment
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.BottomSheetPopup
class MapFunctionDialog(ctx: Context) : BottomSheetPopup(ctx) {
    lateinit var titleBg: View
    lateinit var rvOperation: RecyclerView

    /**
     * Runs after BottomSheetPopup's constructor, so context is available here; the views are bound
     * now because onCreate later needs rvOperation.
     */
    init {
        val view = View.inflate(context, R.layout.view_map_operation_dialog, null)
        initViews(view)
        setContentView(view)
    }

    private fun initViews(view: View) {
        titleBg = view.findViewById(R.id.view_title_bg)
        rvOperation = view.findViewById(R.id.rv_operation)
    }

    /**
     * Rows appear top to bottom in the order added: story, sign, then team. context!! throws if
     * the popup has no context at this point.
     */
    private fun setupOperationList() {
        rvOperation.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvOperation.adapter = OperationAdapter(context!!).apply {
            // The spread copies the array into a new MutableList, which addData receives.
            addData(
                mutableListOf(*
                    arrayOf(
                        OperationType.PUBLISH_STORY,
                        OperationType.PUBLISH_SIGN,
                        OperationType.MAKE_TEAM
                    )
                )
            )
        }
        (rvOperation.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * List setup waits until onCreate, after the init block has bound rvOperation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupOperationList()
    }


    /**
     * Items are typed Any, but binding expects every item to be an OperationType.
     */
    class OperationAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): OperationViewHolder {
            return OperationViewHolder(mInflater, parent)
        }

        /**
         * These casts throw ClassCastException if the holder or the item has another type; a null
         * item passes the nullable cast.
         */
        override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any?, position: Int, isLastItem: Boolean) {
            holder as OperationViewHolder
            data as OperationType?
            bindItem(holder, data, position, isLastItem)
        }

        fun bindItem(holder: OperationViewHolder, data: OperationType?, position: Int, isLastItem: Boolean) {
            // The holder stores the item first, so updateUI reads the new value from mData.
            holder.setData(data)
            holder.updateUI()
        }
    }

    enum class OperationType {
        /**
         * 发布故事
         */
        PUBLISH_STORY,

        /**
         * 发布签到
         */
        PUBLISH_SIGN,

        /**
         * 组队去
         */
        MAKE_TEAM
    }

    /**
     * The row layout is inflated once per holder, and clRoot and ivIcon are looked up once and
     * reused when the holder is recycled.
     */
    class OperationViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(inflater, parent, R.layout.item_map_operation) {
        @JvmField
        val clRoot: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        @JvmField
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)

        /**
         * A null item throws NoWhenBranchMatchedException, so every bound row needs a non-null
         * type.
         */
        override fun updateUI() {
            when (mData as OperationType?) {
                OperationType.PUBLISH_STORY -> {
                    ivIcon.setImageResource(R.drawable.btn_homepage_story)
                    clRoot.setBackgroundResource(R.drawable.shape_bg_map_publish_story)
                }
                OperationType.PUBLISH_SIGN -> {
                    ivIcon.setImageResource(R.drawable.btn_homepage_status)
                    clRoot.setBackgroundResource(R.drawable.shape_bg_map_publish_sign)
                }
                OperationType.MAKE_TEAM -> {
                    ivIcon.setImageResource(R.drawable.btn_homepage_team)
                    clRoot.setBackgroundResource(R.drawable.shape_bg_map_make_team)
                }
                null -> throw NoWhenBranchMatchedException()
            }

            // The listener is replaced on each bind. It reads mData only when clicked, so a
            // recycled holder posts the event for the item it shows now.
            itemView.setOnClickListener {
                onOperationClick(this, it)
            }
        }

        companion object {
            @JvmStatic
            fun onOperationClick(holder: OperationViewHolder, view: View) {
                // The event carries the hash code of the map fragment shown in this page, or of the
                // activity when no fragment is found, so it identifies the screen that opened the
                // dialog.
                when (holder.mData as OperationType?) {
                    // The three branches differ only in the function type: story gives
                    // STORY_FROM_FUNCTION_ENTRY, sign gives SIGN_FROM_FUNCTION_ENTRY, team gives
                    // TEAM_UP_FROM_FUNTION_ENTRY.
                    OperationType.PUBLISH_STORY -> {
                        LiveDataBus.post(
                            MapFunctionEvent(
                                ActivityStack.getInstance().find(holder.context, CircleNativeMapFragment::class.java)?.hashCode()
                                    ?: ActivityUtils.findActivity(holder.context).hashCode(),
                                MapFunctionEvent.FunctionType.STORY_FROM_FUNCTION_ENTRY)
                        )
                    }
                    OperationType.PUBLISH_SIGN -> {
                        LiveDataBus.post(
                            MapFunctionEvent(
                                ActivityStack.getInstance().find(holder.context, CircleNativeMapFragment::class.java)?.hashCode()
                                    ?: ActivityUtils.findActivity(holder.context).hashCode(),
                                MapFunctionEvent.FunctionType.SIGN_FROM_FUNCTION_ENTRY)
                        )
                    }
                    OperationType.MAKE_TEAM -> {
                        LiveDataBus.post(
                            MapFunctionEvent(
                                ActivityStack.getInstance().find(holder.context, CircleNativeMapFragment::class.java)?.hashCode()
                                    ?: ActivityUtils.findActivity(holder.context).hashCode(),
                                MapFunctionEvent.FunctionType.TEAM_UP_FROM_FUNTION_ENTRY)
                        )
                    }
                    // A null item throws here, as it does in updateUI.
                    null -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
