/*
 * A single tab cell made of a title and a selection bar. When selected it shows the bar on white
 * with darker text. When unselected it hides the bar, greys the text and picks a corner-rounded or
 * flat background.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.R

class CpTabView : RelativeLayout {
    private lateinit var context: Context
    private lateinit var rootView: View
    private lateinit var titleView: TextView
    private lateinit var selectedBar: View

    constructor(context: Context):super(context){
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    /**
     * The inflated layout must contain both ids, because later calls use titleView and selectedBar
     * without checks.
     */
    private fun initViews(){
        rootView = LayoutInflater.from(context).inflate(R.layout.view_cp_tab, this)
        titleView = rootView.findViewById(R.id.tv_cp_tab)
        selectedBar = rootView.findViewById(R.id.cp_tab_selectedbar)
    }

    /**
     * The corner flags only matter when unselected, and when both are true the top-right shape
     * wins.
     */
    fun setSelectedState(isSelected:Boolean,isTopRightCorner:Boolean = false,isBottomRightCorner:Boolean = false){
        if (isSelected){
            selectedBar.visibility = View.VISIBLE
            setBackgroundColor(context.getResources().getColor(R.color.white))
            titleView.setTextColor(context.getResources().getColor(R.color.Blk_2))
        }else{
            selectedBar.visibility = View.GONE
            titleView.setTextColor(context.getResources().getColor(R.color.Blk_4))
            if (isTopRightCorner){
                setBackgroundResource(R.drawable.shape_rect_right_top_corner_10_blk8)
            }else if (isBottomRightCorner){
                setBackgroundResource(R.drawable.shape_rect_right_bottom_corner_10_blk8)
            }else{
                setBackgroundColor(context!!.getResources().getColor(R.color.Blk_10))
            }
        }
    }

    /**
     * Only the title and the flat background are set here. Bar visibility and text color stay as
     * setSelectedState last left them.
     */
    fun setTab(category:String){
        titleView.setText(category)
        setBackgroundColor(context.getResources().getColor(R.color.Blk_10))
    }
}
