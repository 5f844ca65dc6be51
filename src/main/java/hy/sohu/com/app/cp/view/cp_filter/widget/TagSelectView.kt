/*
 * Builds a tag picker: a vertical tab pager with one CategoryFilterFragment per category, plus a
 * RecyclerView whose only row is a CpFeatureView listing the chosen tags. New selections arrive
 * from the TagSelectViewModel feature list through applySelection. Removals come from taps on the
 * chosen-tag view, which also clear the tag in the matching category fragment. The chosen count is
 * kept in NetworkConfig.instance.retryCount and the limit in timeoutSeconds, and each change
 * rewrites the count text as count/limit. syncSelectionState runs from setSelected,
 * setSelectedList and setCategoryAndTabList, so whichever of them runs last marks the category
 * tags from the current selection.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.widget.HyTabVerticalViewPager
import hy.sohu.com.app.cp.bean.Category
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.CategoryFilterFragment
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.NetworkConfig
import unnamed.TagDataGetter
import unnamed.TagSelectViewModel
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import com.sohu.scad.R as ScadR

/* 标签选择器
 * - 请使用getSelectedLabelList() 获得选中的
 *
 */
class TagSelectView : RelativeLayout, HyTabVerticalViewPager.DataGetterInterface<Category> {
    /**
     * Limits setSelectMode to 0 (Single) or 1 (Multiple); RUNTIME retention lets lint and
     * reflection see the constraint.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef(SelectMode.Single, SelectMode.Multiple)
    annotation class SelectMode {
        companion object {
            const val Single = 0
            const val Multiple = 1
        }
    }

    private lateinit var mRootView: View
    private lateinit var mRv: RecyclerView
    private lateinit var mTabVerticalViewPager: HyTabVerticalViewPager<Category>

    private lateinit var mTvFeatureCount: TextView
    private lateinit var mRlTopViews: RelativeLayout
    /**
     * Index into mICategoryList of the category holding the single-mode selection, filled by
     * syncSelectionState; 0 means no scroll, so a selection in the first tab stays where
     * bindTabToPager(0) put the pager.
     */
    private var mInitSelectTabPos = 0

    // 已选标签
    private lateinit var mCpTagTop: CpFeatureView

    private lateinit var mViewModel: TagSelectViewModel
    /**
     * Parallel to mICategoryList: fragment i shows category i, and getFuncGetFragment indexes this
     * list by pager position.
     */
    private var mFragments = ArrayList<Fragment>()

    private var mICategoryList = ArrayList<Category>() // 标签分类数据

    /**
     * Set true by applySelection and by removals in the chosen-tag view; nothing in this class
     * resets it, and wasSearching reports it.
     */
    private var isSelectedFromTab = false
    private var mSelectMode = SelectMode.Multiple // 单选模式下添加时需移除其他。

    /**
     * Feature accessors handed to CpFeatureView so it can read id, name and selected state and
     * write category and selected state without knowing Feature itself.
     */
    private var iTagIdFun: (Feature) -> String = ::getTagId
    private var iTagNameFun: (Feature) -> String = ::getTagName
    private var iTagSelectedFun: (Feature) -> Boolean = ::isFeatureSelected
    private var iTagCategorySetFun: (Feature, String, String) -> Unit =
        ::setFeatureCategory
    private var iTagSelectedSetFun: (Feature, Boolean) -> Unit = ::setFeatureSelected

    /**
     * Only the XML-inflation constructor exists, so the view is meant to be declared in a layout;
     * all child lookup happens here.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        // Passing this as root attaches the inflated layout directly into this RelativeLayout, so
        // the findViewById calls below search it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_feature_selector, this)
        mTvFeatureCount = mRootView.findViewById<TextView>(R.id.tv_feature_count)
        mTabVerticalViewPager = mRootView.findViewById(R.id.tab_vertical_viewpager)
        mRv = mRootView.findViewById(R.id.rv_feature)
        mRlTopViews = mRootView.findViewById(R.id.rl_top_views)

        mCpTagTop =
            CpFeatureView.Builder(context, iTagIdFun, iTagNameFun, iTagSelectedFun, iTagCategorySetFun, iTagSelectedSetFun)
                .setShowTitle(false)
                .setSingleSelect(true)
                .build()

        // 已选标签区域
        val mFeatureDatas = ArrayList<CpFeatureView>()
        mFeatureDatas.add(mCpTagTop)
        // The adapter returns the already-built CpFeatureView as its row, so the chosen-tag view
        // appears as the list's single item.
        mRv.adapter = ViewListAdapter(mFeatureDatas)
        mRv.layoutManager = LinearLayoutManager(context)

        // The count lives on NetworkConfig.instance rather than in this view, so constructing the
        // view resets it to 0.
        NetworkConfig.instance.retryCount = 0 // Selected Size初始化为0
        // context is cast to ViewModelStoreOwner and below to LifecycleOwner, so it must be an
        // activity or similar owner or a ClassCastException is thrown.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner)[TagSelectViewModel::class.java]
        // Each emitted Feature goes to applySelection, which adds or removes it according to its
        // selected flag.
        mViewModel.getFeatureList().observe(context as LifecycleOwner) {
            // 监听到标签变化数据
            applySelection(it)
        }

        // Tapping a chosen tag removes it: decrement the count, refresh the text, drop it from the
        // chosen-tag view, clear the single selection, then untick it in its category fragment.
        mCpTagTop.setOnCpFeatureSelectedListener(object : CpFeatureView.FeatureSelectedListener {
            override fun onFeatureSelected(item: Any?) {
                val feature = item as Feature
                isSelectedFromTab = true
                NetworkConfig.instance.retryCount--
                mTvFeatureCount.text = "${NetworkConfig.instance.retryCount}/${NetworkConfig.instance.timeoutSeconds}"

                mCpTagTop.removeLabel(feature)
                if (mSelectMode == SelectMode.Single) {
                    mSelectedFeature = null
                }
                mTabVerticalViewPager.mViewPagerAdapter.notifyDataSetChanged()
                // indexOfFirst yields -1 when feature.categoryId matches no category, for example
                // when syncSelectionState never filled it, and the range check below then skips
                // the fragment update.
                val onPosition =  mICategoryList.indexOfFirst {
                    it.categoryId == feature.categoryId
                }
                // 取消该用户标签下列表选中状态
                if (onPosition in 0 until mFragments.size) {
                    val fragment = mFragments[onPosition]
                    if (fragment is CategoryFilterFragment) {
                        // The fragment's first adapter item is its Category; its tags with the
                        // same tagId are unticked and modifyData rebinds position 0 so the list
                        // redraws.
                        val onCategory = fragment.mAdapter?.datas?.get(0) as Category?
                        onCategory?.tagList?.forEach {
                            if (it.tagId == feature.tagId) {
                                it.selected = false
                            }
                        }
                        onCategory?.let { fragment.mAdapter?.modifyData(it, 0) }
                    }
                }
            }
        })


        mTabVerticalViewPager.setDataGetterInterface(this)
    }

    // 外部调用，用于获取选中的标签 单选 是从mSelectedFeature拿的
    val selectedInSingleMode: Feature?
        get() {
            return mSelectedFeature
        }

    // 外部调用，用于获取选中的标签 多选 是从mCpTagTop拿的 (仅标签修饰)
    val selectedLabelList: ArrayList<Feature>
        get() {
            return mCpTagTop.labelList as ArrayList<Feature>
        }

    // 获取选择的标签数量
    val selectedSize get() = NetworkConfig.instance.retryCount

    /**
     * position!! throws on a null position, and indexing before setCategoryAndTabList has filled
     * mFragments throws IndexOutOfBoundsException.
     */
    override fun getFuncGetFragment(): ((Category?, Int?) -> Fragment?)? {
        return { _: Category?, position: Int? ->
            mFragments[position!!]
        }
    }

    override fun getFuncGetTabName(): ((Category?)-> String?)? {
        return { category: Category? ->
            category?.categoryName
        }
    }

    override fun getSupportFragmentManager(): FragmentManager {
        // Requires context to be a FragmentActivity.
        return (context as FragmentActivity).supportFragmentManager
    }

    // 是否通过标签列表改变过选中状态
    fun wasSearching() = isSelectedFromTab

    private var mSelectedFeature: Feature? = null // 告知外部哪个 Feature 被选中 单选有效

    /**
     * Whatever the mode, replaces the chosen-tag view with this one feature and sets the count to
     * 1; syncSelectionState then ticks it in its category and, in single mode, scrolls to its tab.
     */
    fun setSelected(selectedFeature: Feature) {
        mSelectedFeature = selectedFeature
        NetworkConfig.instance.retryCount = 1
        ArrayList<Feature>().run {
            add(selectedFeature)
            mCpTagTop.bindData(this, "", "")
        }
        mTvFeatureCount.text = "${NetworkConfig.instance.retryCount}/${NetworkConfig.instance.timeoutSeconds}"
        syncSelectionState()
    }

    /**
     * An empty list sets the count to 0 but leaves the chosen-tag view and count text as they
     * were.
     */
    fun setSelectedList(selectedFeatureList: ArrayList<Feature>) {
        selectedFeatureList.forEach { it.selected = true }
        NetworkConfig.instance.retryCount = selectedFeatureList.size
        if (selectedFeatureList.isNotEmpty()) {
            mCpTagTop.bindData(selectedFeatureList, "", "")
            mTvFeatureCount.text = "${NetworkConfig.instance.retryCount}/${NetworkConfig.instance.timeoutSeconds}"
        }
        syncSelectionState()
    }

    fun setCategoryAndTabList(allList : ArrayList<Category>) {
        // An empty list keeps the previous categories and fragments untouched.
        if (allList.isEmpty()) {
            return
        }
        this.mICategoryList = allList

        // Run before the fragments are built so category tags already carry their selected flags
        // when the fragments bind them.
        syncSelectionState()

        mFragments.clear()
        for (i in allList.indices) {
            // Each fragment gets its index, and its data getter wraps the category at that index.
            val fragment = CategoryFilterFragment(i)
            fragment.setDataGetter(
                TagDataGetter<Any>(
                    (context as LifecycleOwner),
                    MutableLiveData<Any>(),
                    mICategoryList[i],
                    i
                )
            )
            // When a fragment's animation ends, isUp moves to the previous tab and otherwise to
            // the next; for example, targetPostion 2 with isUp scrolls to tab 1. The index passed
            // on is not bounds-checked here.
            fragment.setOnAnimEndListener {
                targetPostion, isUp -> run {
                    if (isUp) {
                        scrollToTab(targetPostion - 1, false)
                    } else {
                        scrollToTab(targetPostion + 1, false)
                    }
                }
            }

            val config = ListUIConfig().apply {
                this.refreshEnable = true
                this.noMoreLoadEnable = true
                this.recyclerBottomColorInt = resources.getColor(R.color.transparent)
                this.recyclerHeadColorInt = resources.getColor(ScadR.color.white)
            }
            // The fragment is told to build CategoryTagAdapter by class name, which renders each
            // category's tags.
            fragment.setBundle(CategoryTagAdapter::class.java.name, config)
            mFragments.add(fragment)
        }
        mTabVerticalViewPager.leftData = allList
        // Always starts on the first tab; the single-mode check below may move it.
        mTabVerticalViewPager.bindTabToPager(0)

        //初始化时 如果时单选情况下 只有选中的那个cateogry跳转过去
        if (mSelectMode == SelectMode.Single){
            // syncSelectionState already ran before the fragments existed, so the tab it found is
            // applied again now that the pager is bound.
            if (mInitSelectTabPos>0){
                scrollToTab(mInitSelectTabPos,false)
            }
        }
    }

    /**
     * 把总数量设为limit，以控制其最大数量
     */
    fun setTotalCountLimit(limit: Int) {
        // Stored in timeoutSeconds and shown as the denominator of the count text.
        NetworkConfig.instance.timeoutSeconds = limit
    }

    // 外界调用来设置单多选模式 Single / Multiple
    fun setSelectMode(@SelectMode mode: Int) {
        mSelectMode = mode
    }

    // 外界调用来最后更新被选择的标签
    fun setOnTagSelectedChangeListener(listener: CpFeatureView.TagSelectedListener) {
        mCpTagTop.setOnTagSelectedChangeListener(listener)
    }

    // 单选竟然要更新! 记住谁被选中
    fun applySelection(po: Feature) {
        isSelectedFromTab = true
        if (po.selected) {
            if(mSelectMode == SelectMode.Single){
                NetworkConfig.instance.retryCount = 1
                mCpTagTop.replaceLabel(mSelectedFeature,po)
                mSelectedFeature?.let {
                    //取消上一个选中的Category
                    try {
                        // The previous tag's category is found by the categoryId that
                        // syncSelectionState copied onto mSelectedFeature.
                        val listFilter = mICategoryList.filter { category -> (category.categoryId == mSelectedFeature?.categoryId) }
                        if(listFilter.isNotEmpty()){
                            val tabIndex = mICategoryList.indexOf(listFilter.get(0))
                            val tagFeagmentAt = mTabVerticalViewPager.mViewPagerAdapter.getItem(tabIndex) as CategoryFilterFragment
                            val layoutManager = tagFeagmentAt.layoutManager!!
                            for (child in 0 until layoutManager.childCount) {
                                (mTabVerticalViewPager.mViewPagerAdapter.getItem(tabIndex) as CategoryFilterFragment).layoutManager!!.getChildAt(child)
                            }
                            //这里需要取消选中状态
                            val tvSelectedLabel = (mTabVerticalViewPager.mViewPagerAdapter.getItem(tabIndex) as CategoryFilterFragment).layoutManager!!.getChildAt(3) as CpFeatureView
                            tvSelectedLabel.setLabelSelected(it,false)
                        }
                    } catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                // Assigned after the unticking block, because that block needs the previous
                // feature.
                mSelectedFeature = po
            }else{
                //多选
                ++NetworkConfig.instance.retryCount
                mCpTagTop.addLabel(po)
            }
            // The adapter has one row, so itemCount − 1 is 0 and this keeps the chosen-tag view in
            // sight.
            mRv.scrollToPosition(mRv.adapter!!.itemCount - 1)
        } else {
            if (mSelectMode == SelectMode.Single) {
                mSelectedFeature = null
            }

            // Decremented with no lower bound; for example, 3 becomes 2.
            NetworkConfig.instance.retryCount -= 1
            mCpTagTop.removeLabel(po)
        }
        mTvFeatureCount.text = "${NetworkConfig.instance.retryCount}/${NetworkConfig.instance.timeoutSeconds}"
    }

    /**
     * Instance copies of the companion helpers with the same bodies.
     */
    private fun setFeatureCategory(
        feature: Feature,
        categoryId: String,
        categoryName: String
    ) {
        feature.categoryId = categoryId
        feature.categoryName = categoryName
    }

    private fun setFeatureSelected(
        feature: Feature,
        selected: Boolean
    ) {
        feature.selected = selected
    }

    private fun getTagId(feature: Feature): String {
        return feature.tagId
    }

    private fun getTagName(feature: Feature): String {
        return feature.tagName
    }

    private fun isFeatureSelected(feature: Feature): Boolean {
        return feature.selected
    }

    /**
     * 其他地方有tag更新时，需要更新该view的tag状态，包括修饰的和分类的
     */
    fun syncSelectionState() {
        //如果某个tag时选中的，同步更新另外的。找到当前selectedFeaturelist中和mICategoryList相同的
        mInitSelectTabPos = 0
        //mICategoryList数据中修改
        if (mICategoryList.size>0){
            //选中之后更改
            var tabIndex = 0
            // Walks every category, and tabIndex counts them so mInitSelectTabPos is an index into
            // mICategoryList. For example, with categories A and B and the single selection in B,
            // mInitSelectTabPos becomes 1 and the view scrolls to tab 1.
            mICategoryList.forEach { cateogry->
                cateogry.tagList?.forEach {
                        item->

                    if (mSelectMode == SelectMode.Single) {
                        // Single mode clears every tag first, so only the tag matching
                        // mSelectedFeature by tagId ends up ticked.
                        item.selected = false
                        mSelectedFeature?.let {
                            if (item.tagId==it.tagId){
                                item.selected = true
                                mInitSelectTabPos = tabIndex
                                //为了 修改isSelected的时候能知道Category
                                mSelectedFeature!!.categoryId = cateogry.categoryId
                                mSelectedFeature!!.categoryName = cateogry.categoryName
                            }
                        }
                    } else {
                        // Multiple mode ticks a tag only if some label in the chosen-tag view has
                        // the same tagId, and copies the category onto that label.
                        item.selected = false
                        //遍历出mCpTagTop中的已选标签，如果TagId一样，则表示这些是被选中的
                        mCpTagTop.labelList.forEach {
                                feature ->
                            feature as Feature
                            //这里需要赋值CategoryID 为了Category取消选中状态中 mCpTagTop两边选中状态才能同步。按照CategoryID 和Category TAGListp
                            if (feature.tagId == item.tagId){
                                feature.categoryId = cateogry.categoryId
                                feature.categoryName = cateogry.categoryName
                                item.selected = true
                                Logger2.c("rowan","selectedFeature yes:"+item.tagName)
                            }
                        }
                    }
                }
                // Increments once per category, even when the category has a null tagList.
                tabIndex+=1
            }
            if (mSelectMode == SelectMode.Single){
                if (mInitSelectTabPos>0){
                    scrollToTab(mInitSelectTabPos,false)
                }
            }
        }
    }

    /**
     * needUp is passed straight through as setCurrentItem's second argument.
     */
    fun scrollToTab(target: Int, needUp: Boolean) {
        mTabVerticalViewPager.setCurrentItem(target, needUp)
    }

    /**
     * Shows or hides the top layout group holding the count text.
     */
    fun setTopViewsVisibility(visibility: Int) {
        mRlTopViews.visibility = visibility
    }

    /**
     * 已选标签列表 列表数据为CpFeatureView类型
     */
    class ViewListAdapter(var items: ArrayList<CpFeatureView>) :
        RecyclerView.Adapter<FeatureViewHolder>() {
        override fun getItemCount() = items.size
        /**
         * Using the position as view type lets onCreateViewHolder pick items[viewType]. Each row
         * is the stored view itself, so binding has nothing to do.
         */
        override fun getItemViewType(position: Int) = position

        fun onBindFeatureViewHolder(holder: FeatureViewHolder, position: Int): Unit = Unit

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FeatureViewHolder(items[viewType])

        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            onBindFeatureViewHolder(holder, position)
        }
    }

    class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 分类标签列表 列表数据为Category类型
     */
    class CategoryTagAdapter(context: Context) : BaseListAdapter<Any, BaseRecycleViewHolder<Any?>>(context) {
        /**
         * Nested, not inner, so these reference the companion helpers rather than the outer
         * instance's.
         */
        private var iTagIdFun: (Feature) -> String = ::getTagId
        private var iTagNameFun: (Feature) -> String = ::getTagName
        private var iTagSelectedFun: (Feature) -> Boolean = ::isFeatureSelected
        private var iTagCategorySetFun: (Feature, String, String) -> Unit =
            ::setFeatureCategory
        private var iTagSelectedSetFun: (Feature, Boolean) -> Unit = ::setFeatureSelected

        private var featureSelectedListener: CpFeatureView.FeatureSelectedListener? = null

        fun setSelectedListener(listener: CpFeatureView.FeatureSelectedListener) {
            featureSelectedListener = listener
        }

        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CategoryViewHolder(
                CpFeatureView.Builder(
                    mContext,
                    iTagIdFun,
                    iTagNameFun,
                    iTagSelectedFun,
                    iTagCategorySetFun,
                    iTagSelectedSetFun
                )
                    .setShowTitle(false).setSingleSelect(true).build().also {
                        // Each row is the parent's height minus 24dp, so one category's tags fill
                        // the page.
                        it.minimumHeight = parent.measuredHeight - DensityUtils.dp2Px(mContext, 24f)
                        (it.lableFloatView.layoutParams as RelativeLayout.LayoutParams).setMargins(
                            DensityUtils.dp2Px(mContext, 24f),
                            DensityUtils.dp2Px(mContext, 24f),
                            DensityUtils.dp2Px(mContext, 14f),
                            DensityUtils.dp2Px(mContext, 0f)
                        )
                        // The listener is attached only at holder creation, so setSelectedListener
                        // must be called before rows are created to reach them.
                        featureSelectedListener?.let { listener -> it.setOnCpFeatureSelectedListener(listener) }
                    },
                parent
            )

        override fun onHyBindViewHolder(
            holder: BaseRecycleViewHolder<Any?>,
            data: Any?,
            position: Int,
            isEmpty: Boolean
        ) {
            bindCategoryViewHolder(holder as TagSelectView.CategoryViewHolder, data as Category?,position,isEmpty)
        }

        fun bindCategoryViewHolder(
            holder: CategoryViewHolder,
            category: Category?,
            position: Int,
            isEmpty: Boolean
        ) {
            // A null category gives an empty id and name and skips bindData, so the row keeps
            // whatever tags it showed before.
            val  categoryId : String = category?.categoryId ?:""
            val categoryName : String = category?.categoryName ?:""
            var mCpFlow = holder.itemView as CpFeatureView
            category?.let {
                mCpFlow.bindData(it.tagList,categoryId,categoryName)
            }
            Logger2.c("rowan","onHyBindViewHolder:$position")
        }
    }

    class CategoryViewHolder(view: View, group: ViewGroup?) :
        BaseRecycleViewHolder<Any?>(view, group) {
        /**
         * Left empty; binding is done in CategoryTagAdapter.bindCategoryViewHolder.
         */
        override fun updateUI() {
        }
    }

    /**
     * Shared by CategoryTagAdapter, which as a nested class cannot reach the outer instance's
     * private helpers.
     */
    companion object {
        private fun setFeatureCategory(
            feature: Feature,
            categoryId: String,
            categoryName: String
        ) {
            feature.categoryId = categoryId
            feature.categoryName = categoryName
        }

        private fun setFeatureSelected(
            feature: Feature,
            selected: Boolean
        ) {
            feature.selected = selected
        }

        private fun getTagId(feature: Feature): String {
            return feature.tagId
        }

        private fun getTagName(feature: Feature): String {
            return feature.tagName
        }

        private fun isFeatureSelected(feature: Feature): Boolean {
            return feature.selected
        }
    }
}
