/*
 * Shows a full-screen pager of image and video targets described by a PrewMediaOptions passed in
 * the intent extras. initView reads the options, an optional options getter and an optional image
 * loader from the extras. setupViewPager then copies the option targets into a
 * FragmentStatePagerAdapter, which builds one fragment per target. setListener forwards page
 * events to the current fragment and to open hooks for subclasses, and asks the ViewModel for more
 * options when the selection nears the end. Loaded options are merged into both the options and
 * the adapter's own target list. Each option set is registered in a shared PrewMediaOptions store
 * under its id and is removed from it on destroy or replacement.
 */
package hy.sohu.com.app.common.media_prew

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.media_prew.option_prew.PrewImageOption
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOption
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.timeline.view.widgets.photopreview.indicator.PhotoPageIndicatorView
import unnamed.BaseFragment2
import unnamed.FragmentWrappers
import unnamed.ImageLoadViewModel
import unnamed.Logger2
import unnamed.PrewOptionsGetter
import unnamed.PrewVideoFragment
import unnamed.Refreshable
import unnamed.WindowCutoutUtil

/**
 * 广义大图预览Activity
 * 支持多图片
 * 悬浮层可通过 addOverlapResId 以 resId(int类型) 加入
 */
open class MultiPrewMediaActivity : BaseActivity(), PrewImageFragment.PrewClickListener, Refreshable {
    /**
     * Assigned only in setupViewPager, which finishes without assigning it when options are null;
     * every later use of the adapter depends on that assignment.
     */
    lateinit var adapter: PrewPagerAdapter
    var options: PrewMediaOptions? = null
    /**
     * Lookahead for paging: with 25 pages, selecting position 16 gives 16 + 10 = 26 > 25, so the
     * next page is requested, while position 15 gives 25 and is not.
     */
    private val preloadCount = 10

    var optionsGetter: PrewOptionsGetter? = null
    var imageLoader: PrewImageLoader? = null
    var viewModel: ImageLoadViewModel? = null
    /**
     * Set by triggerLoadNextPage and cleared on every LiveData emission, even a null one, so only
     * one load is outstanding at a time.
     */
    private var isLoading = false
    /**
     * Layout ids collected by addOverlapResId and inflated into flOverlap when initView runs.
     */
    private val overlapResIds = ArrayList<Int>()

    private lateinit var prewViewpager: PrewViewPager
    private lateinit var viewIndicator: PhotoPageIndicatorView
    private lateinit var flOverlap: FrameLayout

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        prewViewpager = findViewById(R.id.prew_viewpager)
        viewIndicator = findViewById(R.id.view_indicator)
        flOverlap = findViewById(R.id.fl_overlap)
    }

    /**
     * Each animation getter falls back to 0 while options are not yet set.
     */
    override fun getCloseEnterAnim(): Int {
        return options?.closeEnterAnim ?: 0
    }

    override fun getCloseExitAnim(): Int {
        return options?.closeExitAnim ?: 0
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_multi_prew
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getOpenEnterAnim(): Int {
        return options?.openEnterAnim ?: 0
    }

    override fun getOpenExitAnim(): Int {
        return options?.openExitAnim ?: 0
    }

    /**
     * Joins the URL of every option in the shared map with "|||" and trims the trailing separator:
     * for "a" and "b" the builder holds "a|||b|||", and the substring drops the last 3 characters
     * to leave "a|||b". An empty or missing map gives "".
     */
    override fun getReportContent(): String {
        val sb = StringBuilder()
        getOptionsMap()?.values?.forEach { option ->
            sb.append(option.url).append("|||")
        }
        return if (sb.length >= 3) sb.substring(0, sb.length - 3) else sb.toString()
    }

    /**
     * Type 1, which the adapter builds as a video fragment, reports 144; any other type reports
     * 145, including the 0 that getCurrentType returns on failure.
     */
    override fun getReportPageEnumId(): Int {
        return if (getCurrentType() == 1) {
            144
        }else {
            145
        }
    }

    override fun initData() {}

    override fun initView() {
        // Overlap layouts are inflated before anything else, so only ids added before initView
        // appear.
        inflateOverlapViews()
        setSwipeBackEnable(false)
        if (intent.extras == null) {
            finish()
        }
        // A missing options entry, or an extra present with the wrong type, calls finish(); the
        // remaining steps below still run afterwards.
        intent.extras?.let { bundle ->
            bundle["prew_options"] ?: run {
                finish()
            }

            bundle["prew_options"]?.let { o ->
                if (o is PrewMediaOptions) {
                    options = o
                } else {
                    finish()
                }
            }

            // The ViewModel is created only when a getter is supplied, and onPageSelected uses a
            // non-null viewModel as the condition for loading more pages.
            bundle["prew_options_geter"]?.let { o ->
                if (o is PrewOptionsGetter) {
                    this.optionsGetter = o
                    viewModel = FragmentWrappers.wrapActivity(this).get(
                        ImageLoadViewModel::class.java
                    )
                } else {
                    finish()
                }
            }

            bundle["prew_image_loader"]?.let { o ->
                if (o is PrewImageLoader) {
                    imageLoader = o
                } else {
                    finish()
                }
            }
        }
        // Runs after the extras are read and before the pager is built, so a subclass can adjust
        // options first.
        onPrepareData()
        setupViewPager()
    }

    open fun onPrepareData() {}

    /**
     * Each layout is added at full size (-1 is MATCH_PARENT), stacked in the order it was added;
     * with no ids the container keeps its layout's visibility.
     */
    private fun inflateOverlapViews() {
        if (overlapResIds.size > 0) {
            flOverlap.visibility = View.VISIBLE
            for (resId in overlapResIds) {
                val v = View.inflate(this, resId, null)
                flOverlap.addView(v, ViewGroup.LayoutParams(-1, -1))
            }
        }
    }

    /**
     * Must be called before initView runs; ids added later are stored but never inflated.
     */
    fun addOverlapResId(resId: Int) {
        overlapResIds.add(resId)
    }

    open fun setupViewPager() {
        if (options == null) {
            finish()
            return
        }
        // Only the option at options.position gets startWithAnim (from options.useAnim). Every
        // other option is set to false.
        for (index in 0..options!!.targets.size-1) {
            val s = options!!.getOption(index)
            s?.run {
                if (index == options!!.position) {
                    startWithAnim = options!!.useAnim
                }else {
                    startWithAnim = false
                }
            }
        }
        // The options id becomes each fragment's group tag, and the loader is set before the
        // targets are added because getItem reads it when building arguments.
        adapter = PrewPagerAdapter(supportFragmentManager, options!!.id)
        adapter.setImageLoader(imageLoader)
        adapter.addTargets(options!!.targets)
        // Keeps up to four pages on each side of the current one alive.
        prewViewpager.offscreenPageLimit = 4
        prewViewpager.adapter = adapter
        prewViewpager.currentItem = options!!.position
        viewIndicator.bindIndicators(options!!.targets.size, options!!.position)

        // The indicator is hidden when the options turn it off or when there are zero or one
        // targets.
        if (!options!!.hasIndicator || options!!.targets.size <= 1) {
            viewIndicator.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Swiping is disabled in landscape and enabled again in portrait; any other orientation
        // leaves it unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                prewViewpager.noScroll = true
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                prewViewpager.noScroll = false
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreated activity (non-null saved state) is finished at once, though super.onCreate
        // still runs.
        if (savedInstanceState != null) {
            finish()
        }
        super.onCreate(savedInstanceState)
        // On API 28 and above, content is laid out full screen and into the short-edge display
        // cutout; the attributes object is assigned back so the window applies the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
            window.attributes.run {
                window.attributes = this.also {
                    WindowCutoutUtil.setCutoutMode(it, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this preview's option set from the shared store, after which getOptionsMap finds
        // nothing for this id.
        options?.also { PrewMediaOptions.removeOptions(it.id) }
    }

    override fun onImageClickIntercept(view: View, url: String, extra: String): Boolean {
        // A preview built without tap-to-close keeps the tap.
        return options?.tapToClose == false || super.onImageClickIntercept(view, url, extra)
    }

    override fun onImageLongClickIntercept(view: View, url: String, extra: String): Boolean {
        return super.onImageLongClickIntercept(view, url, extra)
    }

    override fun setListener() {
        // The observer is tied to this activity's lifecycle; a non-null result is merged into the
        // pages.
        viewModel?.getImageLiveData()
            ?.observe(this, androidx.lifecycle.Observer<PrewMediaOptions?> { loaded ->
                loaded?.also {
                    Logger2.log("prew_tag", "option load  size = " + it.targets.size)
                    mergeOptions(it)
                }
                isLoading = false
            })
        prewViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // The scroll state reaches an image fragment through onPageScrollStateChanged and
                // a video fragment through setScrollState; other fragment types only reach the
                // hook.
                getCurrentFragment()?.also {
                    if (it is PrewImageFragment) {
                        it.onPageScrollStateChanged(state)
                    }else if (it is PrewVideoFragment) {
                        it.setScrollState(state)
                    }
                }
                onPageStateChangedExtra(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                onPageScrolledExtra(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                getCurrentFragment()?.also { if (it is PrewImageFragment) it.onPageSelected(position) }
                onPageSelectedExtra(position)
                // The indicator is rebound with the current count, because loads and removals
                // change the size of the list.
                viewIndicator.bindIndicators(options!!.targets.size, position)
                // 接近末尾时加载下一页
                if (viewModel != null && (position + preloadCount) > adapter.count){
                    triggerLoadNextPage()
                }
            }
        })
        // The default onLastPageScrolled only logs; subclasses override it to react when the pager
        // reports its last page.
        prewViewpager.lastPagerScrollListener = object : PrewViewPager.OnLastPageListener {
            override fun onLastPageReached() {
                onLastPageScrolled()
            }
        }
    }

    /**
     * Empty hooks for subclasses; each is called after the built-in handling of the same pager
     * event.
     */
    open fun onPageStateChangedExtra(state: Int) {

    }

    open fun onPageScrolledExtra(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    open fun onPageSelectedExtra(position: Int) {

    }

    open fun onLastPageScrolled() {
        Logger2.log("prew_tag", "lastPageScrollOver")
    }

    /**
     * Passes the current page count to the loader, for example 30 when 30 pages are held; repeated
     * selections near the end are ignored until the LiveData emits.
     */
    private fun triggerLoadNextPage() {
        if (isLoading) {
            return
        }
        isLoading = true
        viewModel!!.loadImage(optionsGetter!!, adapter.count)
    }

    /**
     * Looks up this preview's map in the shared store by options id using an unchecked cast, and
     * returns null when no options are set.
     */
    fun getOptionsMap(): HashMap<String, PrewMediaOption>? {
        return if (options == null) null else
            PrewMediaOptions.allOptions()[options!!.id] as HashMap<String, PrewMediaOption>?
    }

    /**
     * Resolves the option at the pager's current index.
     */
    fun getCurrentOption(): PrewMediaOption? {
        return if (options == null) null else options!!.getOption(getCurrentIndex())
    }

    /**
     * Any exception, such as null options or an index out of range, gives 0, the same value as an
     * image target.
     */
    fun getCurrentType(): Int {
        try {
            return options!!.targets[getCurrentIndex()].type
        } catch (e: Exception) {}
        return 0
    }

    fun getTargetCount(): Int {
        return options?.targets?.size?.let { it } ?: 0
    }

    /**
     * The target at index is replaced with a new Target built from url. For an image option, the
     * option's url is also updated, and the page reloads in place only if its fragment is visible;
     * video options get only the target replacement.
     */
    fun updateOptionUrl(index: Int, url: String) {
        options?.also {
            val option = it.getOption(index)
            it.targets[index] = PrewMediaOptions.Target(url)
            if (null != option && option is PrewImageOption) {
                option.url = url
                val fragment = getFragmentAt(index)
                if (fragment?.isVisible == true  && fragment is PrewImageFragment) fragment.loadImageUrl(url)
            }
        }
    }

    /**
     * True only when options exist and the current page is an image fragment that reports itself
     * scaled.
     */
    fun isCurrentItemScaled(): Boolean {
        if (options == null) {
            return false
        }else {
            val currentFragment = getCurrentFragment()
            if (getCurrentFragment() is PrewImageFragment) {
                return (currentFragment as PrewImageFragment).isScaled()
            }
        }
        return false
    }

    /**
     * Returns the image fragment's isLongImage flag; any other fragment type gives false.
     */
    fun isCurrentItemReady(): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null && currentFragment is PrewImageFragment) {
            return currentFragment.isLongImage
        }
        return false
    }

    /**
     * Refreshing only hides the page indicator.
     */
    override fun refresh() {
        viewIndicator.visibility = View.GONE
    }

    /**
     * Does nothing when no options are set. Otherwise the old set leaves the store, and the
     * adapter takes the new id and targets. notifyDataSetChanged then lets getItemPosition drop
     * pages that no longer match, before the pager jumps to the new position and the indicator is
     * rebound.
     */
    fun replaceOptions(addOptions: PrewMediaOptions) {
        options?.also {
            PrewMediaOptions.removeOptions(it.id)
        } ?: return
        options = addOptions
        this.adapter.setOptionsId(options!!.id)
        adapter.replaceTargets(options!!.targets)
        adapter.notifyDataSetChanged()
        prewViewpager.currentItem = options!!.position
        viewIndicator.bindIndicators(options!!.targets.size, options!!.position)

        if (!options!!.hasIndicator || options!!.targets.size <= 1) {
            viewIndicator.visibility = View.GONE
        }
    }

    fun setCurrentPage(index: Int) {
        prewViewpager.currentItem = index
    }

    /**
     * Removes only the first adapter target whose string equals id, at the same index in both the
     * options and the adapter.
     */
    fun removeTargetById(id: String) {
        options?.run {
            for (i in 0..adapter.getTargets().size-1) {
                if (adapter.getTargets()[i].target == id) {
                    this@MultiPrewMediaActivity.removeOptionAt(i)
                    break
                }
            }
        }
    }

    /**
     * Removes from the options and from the adapter's copy together so the two lists keep the same
     * indexes, then makes the pager recheck every page.
     */
    fun removeOptionAt(index: Int) {
        options?.also {
            it.removeOptionAt(index)
            adapter.removeTargetAt(index)
            adapter.notifyDataSetChanged()
        } ?: return
    }

    /**
     * An empty load is ignored; otherwise the merged option targets replace the adapter's whole
     * list.
     */
    fun mergeOptions(addOptions: PrewMediaOptions) {
        if (options != null && addOptions.targets.size > 0) {
            options!!.mergeImageOptions(addOptions)
            adapter.replaceTargets(options!!.targets)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only an image page yields a URL pair; video pages and missing options give null.
     */
    fun getCurrentPairInfo(): Pair<String?, String?>? {
        return if (options == null) null else {
            val f = getCurrentFragment()
            if (getCurrentFragment() is PrewImageFragment) {
                return (f as PrewImageFragment).getUrlPair()
            }else {
                return null
            }
        }
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for that index, or builds one
     * through getItem.
     */
    fun getFragmentAt(index: Int): BaseFragment2? {
        return if (options == null) null else adapter.instantiateItem(
            prewViewpager,
            index
        ) as BaseFragment2
    }

    fun getCurrentIndex() = prewViewpager.currentItem

    fun getCurrentFragment() = getFragmentAt(getCurrentIndex())

    fun getCurrentImageCallback(): PrewImageView.ImageInfo2? {
        if (options == null) return null
        val fragment = getCurrentFragment()
        if (getCurrentFragment() is PrewImageFragment) {
            return (fragment as PrewImageFragment).getImageInfo()
        }
        return null
    }

    /**
     * Holds its own copy of the targets, separate from options.targets, so callers change both
     * lists to keep page indexes aligned.
     */
    class PrewPagerAdapter(manager: FragmentManager, optionsId: String) : FragmentStatePagerAdapter(manager) {
        private var optionsId: String = optionsId
        private val targets = ArrayList<PrewMediaOptions.Target>()
        private var imageLoader: PrewImageLoader? = null

        override fun getCount(): Int {
            return targets.size
        }

        fun addTargets(targets: List<PrewMediaOptions.Target>) {
            this.targets.addAll(targets)
        }

        fun replaceTargets(targets:List<PrewMediaOptions.Target>) {
            this.targets.clear()
            this.targets.addAll(targets)
        }

        fun getTargets(): ArrayList<PrewMediaOptions.Target> {
            return targets
        }

        fun setImageLoader(loader: PrewImageLoader?) {
            this.imageLoader = loader
        }

        /**
         * Type 0 builds an image fragment and type 1 a video fragment, each given its position and
         * the options id as its group. Any other type gets a bare image fragment with no
         * arguments.
         */
        override fun getItem(position: Int): Fragment {
            val target = targets[position]
            when(target.type) {
                0 -> {
                    val f = PrewImageFragment()
                    f.setPosition(position)
                    f.setGroupTag(optionsId)
                    setImageArguments(f, target.target)
                    return f
                }
                1 -> {
                    val f = PrewVideoFragment()
                    f.position = position
                    f.setGroupKey(optionsId)
                    setVideoArguments(f, target.target)
                    return f
                }
                else -> {
                   return PrewImageFragment()
                }
            }
        }

        /**
         * During notifyDataSetChanged, a fragment whose stored position is now out of range, or
         * whose target no longer matches its option id, returns POSITION_NONE and is rebuilt. For
         * example, after removing one of 5 targets, the fragment at position 4 is at or beyond the
         * new count of 4 and is dropped.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (`object` is PrewImageFragment) {
                if (`object`.getPosition() >= count) {
                    return POSITION_NONE
                }
                if (targets[`object`.getPosition()].equals(`object`.getOptionId())) {
                    return POSITION_UNCHANGED
                }
                return POSITION_NONE
            }else if (`object` is PrewVideoFragment) {
                if (`object`.position >= count) {
                    return POSITION_NONE
                }
                if (targets[`object`.position].equals(`object`.optionKey)) {
                    return POSITION_UNCHANGED
                }
            }
            return POSITION_NONE
        }

        /**
         * An image fragment receives its target string, plus the image loader passed as a binder
         * in its arguments Bundle.
         */
        fun setImageArguments(fragment: PrewImageFragment, option: String) {
            val bundle = Bundle()
            bundle.putString("prew_option", option)
            bundle.putBinder("prew_imageloader", imageLoader)
            fragment.arguments = bundle
        }

        fun setOptionsId(id: String) {
            optionsId = id
        }

        /**
         * A video fragment receives only its target string; no loader is passed.
         */
        fun setVideoArguments(fragment: PrewVideoFragment, option: String) {
            val bundle = Bundle()
            bundle.putString("prew_option", option)
            fragment.arguments = bundle
        }

        /**
         * Changes only the adapter's copy; removeOptionAt pairs it with the matching removal from
         * the options.
         */
        fun removeTargetAt(index: Int) {
            targets.removeAt(index)
        }
    }
}
