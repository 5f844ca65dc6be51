/*
 * Shows a titled group of tag labels with a selected-count line, backed by a
 * TagLabelFloatViewGroup that draws the tags. The view keeps its own label list and count and
 * forwards add, remove, replace and select calls to the float view, passing the stored text,
 * sub-text, selectable and callback functions each time. CpTagViewGroupBuilder creates the group,
 * fills configuration fields, and then build() pushes the label list into the view and wires tap
 * handling, so build() must be called before the group is used. The count text and red point are
 * written only in setLabelData, so later add or remove calls leave them as they were.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.ToastUtil
import hy.sohu.com.app.R
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup
import unnamed.NetworkConfig

class CpTagViewGroup<T> : RelativeLayout {
    /**
     * Holds the constructor's context and is used for inflation, resources and toasts; it is
     * assigned in every constructor before initViews runs.
     */
    private var context: Context
    private lateinit var rootView: View
    private lateinit var labelFloatView: TagLabelFloatViewGroup<T>
    /**
     * Kept in step with labelList by hand: it is set from the list size in setLabelData, changed
     * by one in addLabel and removeLabel, and set to 1 in replaceLabel.
     */
    private var labelCount = 0
    /**
     * Read only in the builder's build(); setting it after build() has no effect on tap handling.
     */
    private var tapEnabled = false
    private var featureListener: OnFeatureSelectedListener<T>? = null
    private var filterEntryListener: OnFilterEntryListener? = null
    private var tagSelectedListener: OnTagSelectedListener<T>? = null
    private lateinit var titleView: TextView
    private lateinit var filterEntryLayout: LinearLayout
    /**
     * Like titleText, read only in build(), where false hides both the filter entry layout and the
     * title.
     */
    private var entryVisible:Boolean = true
    private var titleText = ""

    private lateinit var featureCountView: TextView
    private var categoryId = ""
    private var categoryName = ""
    private var emptyText = ""
    private var subTitle = ""
    private lateinit var subtitleView:TextView
    private lateinit var redPoint: ChatRedPointView
    private lateinit var titleLayout:View
    /**
     * Only used as the denominator of the count text, for example "(3/30)".
     */
    private val maxCount = 30
    /**
     * After setLabelData or the builder's setLabelList this is the caller's own list object, so
     * addLabel and removeLabel change that list too.
     */
    private var labelList = ArrayList<T>()
    private var textProvider: ((T) -> String)? = null
    private var subTextProvider: ((T) -> String)? = null
    private var labelActionHandler: ((value: T, text: String, itemKey: String) -> Unit)? = null
    private var selectableChecker: ((value: T) -> Boolean)? = null
    private var selectChangeCallback: ((item: T, isSelected: Boolean) -> Unit)? = null

    /**
     * These two constructors leave every function field null until setFilterFunctions is called;
     * without a selectableChecker the builder's tap listener does nothing.
     */
    constructor(context: Context) : super(context) {
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    /**
     * Used by CpTagViewGroupBuilder; the functions are stored before initViews so that later calls
     * can pass them to the float view.
     */
    constructor(
        context: Context,
        textProvider: ((value: T) -> String)?,
        subTextProvider: ((value: T) -> String)?,
        selectableChecker: ((value: T) -> Boolean)? = null,
        labelActionHandler: ((value: T, text: String, itemKey: String) -> Unit)?,
        selectChangeCallback: ((item: T, isSelected: Boolean) -> Unit)? = null
    ) : super(context) {
        this.context = context
        this.textProvider = textProvider
        this.subTextProvider = subTextProvider
        this.selectableChecker = selectableChecker
        this.labelActionHandler = labelActionHandler
        this.selectChangeCallback = selectChangeCallback
        initViews()
    }

    constructor(
        context: Context, textProvider: ((value: T) -> String)?,
        subTextProvider: ((value: T) -> String)?,
        selectableChecker: ((value: T) -> Boolean)? = null,
        labelActionHandler: ((value: T, text: String, itemKey: String) -> Unit)?,
        selectChangeCallback: ((item: T, isSelected: Boolean) -> Unit)? = null, attrs: AttributeSet
    ) : super(context, attrs) {
        this.context = context
        this.textProvider = textProvider
        this.subTextProvider = subTextProvider
        this.selectableChecker = selectableChecker
        this.labelActionHandler = labelActionHandler
        this.selectChangeCallback = selectChangeCallback
        initViews()
    }

    fun getLableFloatView(): TagLabelFloatViewGroup<T> {
        return labelFloatView
    }

    /**
     * Inflating with this view as the parent attaches the layout directly, so every child lookup
     * below finds views inside this group.
     */
    private fun initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_cp_features, this)
        labelFloatView = rootView.findViewById(R.id.label_cp_featrue)
        subtitleView = rootView.findViewById(R.id.subtitle)
        featureCountView = rootView.findViewById(R.id.tv_feature_count)
        redPoint = rootView.findViewById(R.id.red_point)
        titleLayout = rootView.findViewById(R.id.cp_feature_title_layout)
        filterEntryLayout = rootView.findViewById(R.id.ll_filter_entry)
        titleView = rootView.findViewById(R.id.tv_cp_feature_title)
        // Tags are spaced 16dp horizontally and 14dp vertically, converted to pixels for the
        // current density.
        labelFloatView.setHorizontalSpacing(DensityUtils.dpToPx(context, 16f))
        labelFloatView.setVerticalSpacing(DensityUtils.dpToPx(context, 14f))
        // A click anywhere on the title layout goes through ClickListenerWrapper and then reaches
        // filterEntryListener, if one is set.
        titleLayout.setOnClickListener (ClickListenerWrapper(
            View.OnClickListener {
                onTitleClicked(it)
            }
        ))
    }

    private fun onTitleClicked(v: View) {
        filterEntryListener?.onClick()
    }

    /**
     * Only changes how the tag is shown and reports through selectChangeCallback; labelList and
     * labelCount are not touched.
     */
    fun selectLabel(value: T, isSelected: Boolean) {
        labelFloatView.setTagSelected(value, isSelected, textProvider, selectChangeCallback)
    }

    /**
     * Removes every list entry whose provided text equals the text of value, then removes value
     * itself by equality, and finally removes its tag from the float view.
     */
    fun removeLabel(value: T) {
        val iterator = labelList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val provider = textProvider
            // With no textProvider this loop removes nothing and only the equality-based remove
            // below applies.
            if (provider != null && provider.invoke(next) == provider.invoke(value)) {
                iterator.remove()
            }
        }
        labelList.remove(value)
        labelCount--
        labelFloatView.removeTag(value, textProvider)
        // The listener receives the internal list itself, already updated.
        tagSelectedListener?.onChanged(labelList)
    }

    /**
     * Empty categoryId or categoryName arguments keep the current values, so the builder can call
     * this with defaults without clearing the ids it set.
     */
    fun setLabelData(
        labelList: ArrayList<T>,
        categoryId: String = "", categoryName: String = ""
    ) {
        if (!TextUtils.isEmpty(categoryId))
            this.categoryId = categoryId
        if (!TextUtils.isEmpty(categoryName))
            this.categoryName = categoryName
        this.labelList = labelList
        this.labelCount = labelList.size
        labelFloatView
            .setTags(
                labelList,
                this.categoryId,
                this.categoryName,
                subTextProvider,
                labelActionHandler,
                selectableChecker
            )
        // With an empty-text set and no labels, the count view shows that text and the red point
        // is put in empty mode 1; otherwise mode 0 and the count form are used. The red point
        // count is 0 in both branches.
        if (!TextUtils.isEmpty(emptyText) && labelCount == 0) {
            featureCountView.text = emptyText
            redPoint.setmEmptyMode(1)
            redPoint.setShowCount(0)
        } else {
            redPoint.setmEmptyMode(0)
            redPoint.setShowCount(0)
            // For 5 labels this gives "(5/30)".
            featureCountView.text = "(" + labelCount + "/" + maxCount + ")"
        }
        // The subtitle is shown only when non-empty and is hidden with GONE otherwise, so it takes
        // no space.
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subTitle
        } else {
            subtitleView.visibility = View.GONE
        }
    }

    /**
     * Only stores the functions; tags already in the float view keep the functions they were
     * given, and the new ones apply from the next call that passes them on.
     */
    fun setFilterFunctions(
        textProvider: ((value: T) -> String)?,
        subTextProvider: ((value: T) -> String)?,
        selectableChecker: ((value: T) -> Boolean)? = null,
        labelActionHandler: ((value: T, text: String, itemKey: String) -> Unit)? = null,
        selectChangeCallback: ((item: T, isSelected: Boolean) -> Unit)? = null
    ) {
        this.textProvider = textProvider
        this.subTextProvider = subTextProvider
        this.labelActionHandler = labelActionHandler
        this.selectableChecker = selectableChecker
        this.selectChangeCallback = selectChangeCallback
    }

    /**
     * This listener is called only from the tap listener installed by the builder's build(), after
     * a tap that is not blocked by the limit check.
     */
    fun setOnCpFeatureSelectedListener(listener: OnFeatureSelectedListener<T>) {
        this.featureListener = listener
    }


    fun setOnFilterEntryListener(listener: OnFilterEntryListener) {
        this.filterEntryListener = listener
    }

    fun setOnTagSelectedChangeListener(listener: OnTagSelectedListener<T>) {
        this.tagSelectedListener = listener
    }

    interface OnFeatureSelectedListener<T> {
        fun onSelected(item: T)

    }

    interface OnFilterEntryListener {
        fun onClick()
    }

    interface OnTagSelectedListener<T> {
        fun onChanged(labelList: ArrayList<T>)
    }


    /**
     * The new tag gets the sub-text and selectable functions, while removal and selection use
     * textProvider to match tags.
     */
    fun addLabel(value: T) {
        labelList.add(value)
        labelCount++
        labelFloatView.addTag(value, subTextProvider, selectableChecker)
        tagSelectedListener?.onChanged(labelList)
    }

    /**
     * The list is reset to the single new value and the count to 1, but in the float view only the
     * old value's tag is removed before the new one is added.
     */
    fun replaceLabel(oldVlaue: T?, value: T) {
        labelList.clear()
        labelList.add(value)
        labelCount = 1
        if (oldVlaue != null)
            labelFloatView.removeTag(oldVlaue, textProvider)
        labelFloatView.addTag(value, subTextProvider, selectableChecker)
        tagSelectedListener?.onChanged(labelList)
    }

    /**
     * Returns the internal list, not a copy.
     */
    fun getLabelList(): ArrayList<T> {
        return labelList
    }

    fun getCategoryId():String{
        return categoryId
    }

    /**
     * Each setter writes straight into the group created in init and returns the builder, so calls
     * can be chained before build().
     */
    class CpTagViewGroupBuilder<T>(
        context: Context, textProvider: ((value: T) -> String)?,
        subTextProvider: ((value: T) -> String)?,
        selectableChecker: ((value: T) -> Boolean)? = null,
        labelActionHandler: ((value: T, text: String, itemKey: String) -> Unit)? = null,
        selectChangeCallback: ((item: T, isSelected: Boolean) -> Unit)? = null
    ) {
        private var group: CpTagViewGroup<T>

        /**
         * Applies the collected settings in one pass; calling build() again would run setLabelData
         * again and, with taps enabled, install the tap listener again.
         */
        fun build(): CpTagViewGroup<T> {
            val labelList = group.labelList
            // Passes the group's own list back in, so the default empty category arguments keep
            // the ids set through the builder.
            group.setLabelData(labelList)
            // When the entry is visible, a title text is applied only if it is non-empty, so the
            // layout's own title stays otherwise.
            if(!group.entryVisible){
                group.filterEntryLayout.visibility = View.GONE
                group.titleView.visibility = View.GONE
            }else{
                if(!TextUtils.isEmpty(group.titleText)){
                    group.titleView.text = group.titleText
                }
            }
            // Without setTapEnabled(true) no tap listener is set here, so taps never reach
            // featureListener or selectChangeCallback.
            if (group.tapEnabled) {
                group.labelFloatView.setTapListener(LabelFloatViewGroup.OnTapListener<T> { v, data, isIntercept ->
                    if (v != null && data != null && group.selectableChecker != null) {
                        //已达到选择上限时显示toast
                        if (group.selectableChecker!!(data).not() && NetworkConfig.instance.retryCount >= NetworkConfig.instance.timeoutSeconds) {
                            // The cp_filter_limit string is formatted with timeoutSeconds as its
                            // argument.
                            val string = group.context.resources.getString(R.string.cp_filter_limit)
                            val finalString = String.format(string, NetworkConfig.instance.timeoutSeconds)
                            ToastUtil.show(group.context,finalString)
                        } else {
                            // The color and background are changed only when the tapped view is a
                            // TextView, but featureListener is still told about the tap for any
                            // view type.
                            if (v is TextView) {
                                // When the checker returns true the callback gets false and the
                                // tag goes to the Blk_2 text on the blk10 background; when it
                                // returns false the callback gets true with Blk_1 text on the ylw1
                                // background.
                                if (group.selectableChecker!!(data)) {
                                    //被选中了 取消选择
                                    group.selectChangeCallback?.invoke(data, false)
                                    v.setTextColor(group.context.resources.getColor(R.color.Blk_2))
                                    v.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_blk10)
                                } else {
                                    group.selectChangeCallback?.invoke(data, true)
                                    v.setTextColor(group.context.resources.getColor(R.color.Blk_1))
                                    v.setBackgroundResource(R.drawable.shape_rect_corner_4_bg_ylw1)
                                }
                            }
                            //通知筛选tag变化
                            group.featureListener?.onSelected(data)
                        }
                    }
                })
            }
            return group
        }

        /**
         * The group is created here with the builder's functions, before any setter runs, so every
         * setter has a group to write into.
         */
        init {
            group = CpTagViewGroup(
                context, textProvider, subTextProvider, selectableChecker, labelActionHandler, selectChangeCallback
            )
        }

        fun setTapEnabled(tap: Boolean): CpTagViewGroupBuilder<T> {
            group.tapEnabled = tap
            return this
        }

        fun setCategoryId(id: String): CpTagViewGroupBuilder<T> {
            group.categoryId = id
            return this
        }

        fun setCategoryName(name: String): CpTagViewGroupBuilder<T> {
            group.categoryName = name
            return this
        }

        /**
         * The group keeps this list object, and build() then passes it to setLabelData.
         */
        fun setLabelList(list: ArrayList<T>): CpTagViewGroupBuilder<T> {
            group.labelList = list
            return this
        }


        /**
         * Used only when the label list is empty, in place of the count text.
         */
        fun setEmptyText(text: String): CpTagViewGroupBuilder<T> {
            group.emptyText = text
            return this
        }

        fun setFilterEntryListener(listener: OnFilterEntryListener): CpTagViewGroupBuilder<T> {
            group.filterEntryListener = listener
            return this
        }

        fun setTagSelectedListener(listener: OnTagSelectedListener<T>): CpTagViewGroupBuilder<T> {
            group.tagSelectedListener = listener
            return this
        }

        fun setSubTitle(text: String): CpTagViewGroupBuilder<T> {
            group.subTitle = text
            return this
        }

        fun setTitleText(title:String):CpTagViewGroupBuilder<T>{
            group.titleText = title
            return this
        }

        fun setEntryVisible(visible:Boolean):CpTagViewGroupBuilder<T>{
            group.entryVisible = visible
            return  this
        }


    }
}
