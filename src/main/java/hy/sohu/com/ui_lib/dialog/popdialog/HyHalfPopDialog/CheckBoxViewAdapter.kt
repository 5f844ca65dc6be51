/*
 * Shows a list of PopDialogItem rows, each with its text and a SwitchButton set from isChecked.
 * When a switch is toggled, the adapter sets that switch to the new state and reports the row
 * position and state to onItemCheckClickListener. The listener is lateinit, so with the
 * no-argument constructor it must be assigned before any switch is toggled.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import unnamed.ItemActionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.widgets.SwitchButton

class CheckBoxViewAdapter : RecyclerView.Adapter<CheckBoxViewAdapter.ViewHolder> {
    lateinit var onItemCheckClickListener: ItemActionListener
    var datas = arrayListOf<PopDialogItem>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null
        var switchButton: SwitchButton? = null

        init {
            textView = itemView.findViewById(R.id.pop_dialog_item_check_textView)
            switchButton = itemView.findViewById(R.id.pop_dialog_item_check_ImageView)
        }
    }

    constructor()

    constructor(mDatas: ArrayList<PopDialogItem>, mOnItemCheckClickListener: ItemActionListener) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear
        // after a notify call.
        datas = mDatas
        this.onItemCheckClickListener = mOnItemCheckClickListener
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        holder.textView?.text = data.text
        if(data.isChecked){
            holder.switchButton?.setIsToggleOn(true)
        }else{
            holder.switchButton?.setIsToggleOn(false)
        }
        // A new listener is set on every bind, so a recycled holder reports the position of the
        // row it now shows, not an earlier one.
        holder.switchButton?.setOnToggleChangeListener { toggled ->
            onSwitchToggled(holder, this, position, toggled)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pop_dialog_item_check, parent, false)
        return ViewHolder(view)
    }

    /**
     * Only the switch view and the listener are touched; the item in datas keeps its old isChecked
     * value.
     */
    private fun onSwitchToggled(hodler: ViewHolder,adapter: CheckBoxViewAdapter, position: Int, toggled: Boolean) {
        hodler.switchButton?.setIsToggleOn(toggled)
        adapter.onItemCheckClickListener.onItemCheck(position,toggled)
    }
}
