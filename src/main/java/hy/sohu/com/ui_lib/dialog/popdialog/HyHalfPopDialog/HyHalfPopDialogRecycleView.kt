/*
 * Shows a list of PopDialogItem entries inside a half-screen popup, using a RecyclerView inflated
 * into this view. initView inflates the layout and binds the RecyclerView, so setData must come
 * after it. setData picks one of three adapters by an integer type and wraps the caller's
 * listener, so each event is forwarded first and the owning hyHalfPopDialog is then dismissed if
 * the touched item asks for it.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R

import unnamed.ItemActionListener
import unnamed.ItemLongClickListener
import unnamed.ItemListAdapter
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.ShareMenuAdapter
import unnamed.SwitchItemAdapter

class HyHalfPopDialogRecycleView(context: Context) : BaseHalfPopupDialogView(context) {

    /**
     * These values match the literal type cases in setData: 0 builds the share menu adapter, 1 the
     * switch adapter and 2 the item list adapter.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ContentType {
        companion object {
            const val TYPE_TEXT = 0
            const val TYPE_CHECKBOX = 1
            const val TYPE_MULTI_TEXT = 2
        }
    }

    /**
     * Assigned in bindRecycleView during initView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRecycleView: RecyclerView

    override fun initView(context: Context) {
        // Passing this as the root attaches the inflated layout to this view, so the RecyclerView
        // lookup searches this view's own children.
        val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.half_pop_dialog_recycle_view, this)
        bindRecycleView(contentView)
        setupListeners()
    }

    private fun bindRecycleView(contentView: View) {
        mRecycleView = contentView.findViewById(R.id.recycleView)
    }

    /**
     * Any type other than 0, 1 or 2 matches no branch, so no adapter or layout manager is set. The
     * position passed back always indexes into the same list the adapter was built from.
     */
    fun setData(type:Int, list: ArrayList<PopDialogItem>,listener:ItemActionListener,itemCallback: ItemLongClickListener? = null){
        when(type){
            0 -> {
                val adapter = ShareMenuAdapter(list, object : ItemActionListener {
                    override fun onItemClick(position: Int) {
                        listener.onItemClick(position)
                        if (list[position].isDismissOnClick()) {
                            hyHalfPopDialog.dismiss()
                        }
                    }
                })
                mRecycleView.adapter = adapter
                mRecycleView.layoutManager = LinearLayoutManager(context)
            }
            1 -> {
                val adapter = SwitchItemAdapter(list, object : ItemActionListener {
                    override fun onItemCheck(position: Int, isChecked: Boolean) {
                        listener.onItemCheck(position, isChecked)
                        if (list[position].isDismissOnClick()) {
                            hyHalfPopDialog.dismiss()
                        }
                    }

                    // In switch mode, plain clicks are not passed to the caller's listener; only
                    // check changes reach it.
                    override fun onItemClick(position: Int) {
                        super.onItemClick(position)
                    }
                })
                mRecycleView.adapter = adapter
                mRecycleView.layoutManager = LinearLayoutManager(context)
                (mRecycleView.layoutParams as LinearLayout.LayoutParams).let {
                    it.leftMargin = DensityUtils.dp2Px(context, 16f)
                    it.rightMargin = DensityUtils.dp2Px(context, 16f)
                    it.topMargin = DensityUtils.dp2Px(context, 2f)
                    it.bottomMargin = DensityUtils.dp2Px(context, 2f)
                    mRecycleView.layoutParams = it
                    mRecycleView.requestLayout()
                }
            }
            2 -> {
                val adapter = ItemListAdapter(list, object : ItemActionListener {
                    override fun onItemClick(position: Int) {
                        listener.onItemClick(position)
                        if (list[position].isDismissOnClick()) {
                            hyHalfPopDialog.dismiss()
                        }
                    }

                    override fun onItemCheck(position: Int, isChecked: Boolean) {
                        super.onItemCheck(position, isChecked)
                    }
                }).withItemLongClickListener(object : ItemLongClickListener {
                    override fun onItemLongClick(position: Int) {
                        itemCallback?.onItemLongClick(position)
                        if (list[position].isDismissOnClick()) {
                            hyHalfPopDialog.dismiss()
                        }
                    }
                })
                mRecycleView.adapter = adapter
                mRecycleView.layoutManager = LinearLayoutManager(context)
            }
        }

    }



    private fun setupListeners() {
    }

}
