/*
 * Builds a row of pill-shaped text buttons from a string array and highlights the chosen one. The
 * constructor inflates a layout holding a LinearLayout. setMatchButtons then creates one equally
 * wide TextView per label, keeps it in tabViews and adds it to that row. Taps and
 * setSelectedPosition both repaint the previous and new button and notify the listener, so buttons
 * must exist before any selection is made. The nested builder sets labels and listener, then
 * builds the buttons and applies an optional initial selection.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
class CpMatchButtonViewGroup : RelativeLayout {

    private lateinit var context: Context
    private lateinit var rootView: View
    private lateinit var btnLayout: LinearLayout
    private var onSelectedListener: OnButtonSelectedListener? = null
    /**
     * Starts at 0 even though no button is painted selected until a tap or setSelectedPosition, so
     * the first change repaints index 0 as unselected.
     */
    private var selectedPosition = 0
    private var matchButtons: Array<String>? = null
    /**
     * Holds one entry per label in label order, so a list index equals the position passed to the
     * listener.
     */
    private val tabViews: ArrayList<TextView> = ArrayList()
    constructor(context: Context):super(context){
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    private fun initViews(){
        this.rootView = LayoutInflater.from(context).inflate(R.layout.viewgroup_cp_match_btn, this);
        btnLayout = rootView.findViewById(R.id.ll_cp_btn)

    }

    /**
     * Tapping the already selected button repaints it unselected and then selected again, so it
     * stays highlighted and the listener still fires. The listener runs before selectedPosition is
     * updated.
     */
    private fun onButtonClicked(position: Int,view:View){
        // restore mode
        tabViews[selectedPosition].setBackground(createButtonBackground(false))
        tabViews[selectedPosition].setTextColor(context.getResources().getColor(R.color.Blk_2))
        // select mode
        tabViews[position].setBackground(createButtonBackground(true))
        tabViews[position].setTextColor(context.getResources().getColor(R.color.Blk_1))

        onSelectedListener?.onPositionSelected(position)
        selectedPosition = position
    }

    /**
     * A new drawable is made on each call, so no two buttons share one. The 22dp radius is half
     * the 44dp button height, which fully rounds the short ends.
     */
    fun createButtonBackground(isSelected:Boolean):GradientDrawable{
        val backGroundDrawable = GradientDrawable()
        if (isSelected){
            backGroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
            backGroundDrawable.setColors(intArrayOf(Color.parseColor("#FFE115"), Color.parseColor("#FCBF2A")))
        }else{
            backGroundDrawable.setColor(getResources().getColorStateList(R.color.Blk_8))
        }
        backGroundDrawable.setCornerRadius(DensityUtils.dp2px(context, 22f).toFloat())
        return backGroundDrawable
    }

    fun setMatchButtons(ss: Array<String>?){
        // Null or empty labels leave the row unchanged.
        if (ss==null||ss.isEmpty()){
            return
        }
        // Example at 1080px screen width, density 3, three labels: the row is 1080-84=996px, the
        // gaps are 2*42=84px, and each button is (996-84)/3=304px. Integer division drops any
        // remainder.
        val displayWidth = DensityUtils.getScreenWidth(context)
        val linearWidth = displayWidth-DensityUtils.dp2px(context,28f)
        val sumSpace = (ss.size-1)*DensityUtils.dp2px(context,14f)
        val btnWidth = (linearWidth-sumSpace)/ss.size

        for(i in ss.indices){
            val tv = TextView(context)
            val height = DensityUtils.dp2px(context,44f)
            val tvLayoutParams :LinearLayout.LayoutParams = LinearLayout.LayoutParams(btnWidth,height)
            // Only buttons after the first get the 14dp left margin, which matches the (size-1)
            // gaps counted in sumSpace.
            if (i>0){
                tvLayoutParams.setMargins(DensityUtils.dp2px(context,14f),0,0,0)
            }
            tv.background = createButtonBackground(false)
            tv.setTextColor(context.getResources().getColor(R.color.Blk_2))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
            tv.gravity = Gravity.CENTER
            tv.setText(ss[i])
            tv.layoutParams = tvLayoutParams
            tabViews.add(tv)
            btnLayout.addView(tv)

            // The lambda captures this iteration's i, so each button reports its own index.
            tv.setOnClickListener {
                onButtonClicked(i,it)
            }
        }

    }

    fun setOnSelectedListener(listener: OnButtonSelectedListener){
        this.onSelectedListener = listener
    }

    /**
     * Runs the same repaint-and-notify steps as a tap. Both selectedPosition and position must be
     * valid indexes into tabViews.
     */
    fun setSelectedPosition(position: Int){
        tabViews[selectedPosition].setBackground(createButtonBackground(false))
        tabViews[selectedPosition].setTextColor(context.getResources().getColor(R.color.Blk_2))
        // select mode
        tabViews[position].setBackground(createButtonBackground(true))
        tabViews[position].setTextColor(context.getResources().getColor(R.color.Blk_1))

        onSelectedListener?.onPositionSelected(position)
        selectedPosition = position
    }

    /**
     * Writes straight into the view's private fields. No buttons exist until build() runs.
     */
    class CpMatchButtonBuilder(context:Context){
        private val view = CpMatchButtonViewGroup(context)
        /**
         * The value -1 makes build skip the initial selection, which leaves every button
         * unselected.
         */
        private var selectedPosition = -1
        fun matchButtons(btnList:Array<String>):CpMatchButtonBuilder{
            view.matchButtons = btnList
            return this
        }
        fun onSelectedListener(listener:OnButtonSelectedListener):CpMatchButtonBuilder{
            view.onSelectedListener = listener
            return this
        }
        fun selectedPosition(position:Int):CpMatchButtonBuilder{
            this.selectedPosition = position
            return this
        }
        fun build():CpMatchButtonViewGroup{
            // A listener given to the builder is already attached at this point, so an initial
            // selection notifies it during build.
            view.setMatchButtons(view.matchButtons)
            if (selectedPosition>=0){
                view.setSelectedPosition(selectedPosition)
            }
            return view
        }
    }

    interface OnButtonSelectedListener{
        fun onPositionSelected(position:Int)
    }

}
