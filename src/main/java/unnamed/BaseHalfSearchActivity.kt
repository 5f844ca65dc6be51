/*
 * Shows a dimmed, half-screen search page whose list fragment and an optional "choose" fragment
 * take turns in search_container; showing one removes the other. Each text change in the search
 * bar trims the text into keyword. refreshSearchResult passes keyword to the fragment's data
 * getter and reloads the list. Clicking a result hands the item to notifyLaunchData and finishes,
 * and onDestroy then clears the dim and calls notifyLaunchCancel. Subclasses must supply
 * createSearchFragment, and may override createChooseFragment and shouldSearchOnEmptyKeyword.
 */
package unnamed

import hy.sohu.com.ui_lib.loading.LoadingUtils

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.scad.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.search.HySearchBar

abstract class BaseHalfSearchActivity : BaseActivity(), ConversationDataListener {

    /**
     * Both fragments live in the same container, so showSearchFragment and showChooseFragment each
     * remove the other one after showing their own.
     */
    private var searchFragment: BaseListFragment<*, *>? = null
    private var chooseFragment: BaseFragment2? = null
    /**
     * These tags let findFragmentByTag return an instance the fragment manager already holds, so a
     * second copy is not created.
     */
    private val searchFragmentTag = "search_fragment"
    private val chooseTagTag = "choose_tag"

    private var closeView: TextView? = null
    private var titleView: TextView? = null
    private var searchBar: HySearchBar? = null
    private var searchContainer: FrameLayout? = null
    private var loadingView: LoadingViewSns? = null
    private var rootLayout: ConstraintLayout? = null
    private var halfContainer: View? = null
    private var itemAdapter: BaseListAdapter<*, *>? = null
    /**
     * Trimmed search bar text, rewritten on every text change and read by refreshSearchResult.
     */
    var keyword = ""

    /**
     * 获取页面对应的fragment
     */
    abstract fun createSearchFragment(): BaseListFragment<*, *>


    override fun initView() {
        initSearchFragment()
    }

    override fun receiveLoadMoreData(response: BaseResponse<*>) {

    }

    /**
     * The loading view is hidden on every response, but the adapter is cached only when the
     * response succeeds.
     */
    override fun receiveRefreshData(response: BaseResponse<*>) {
        loadingView?.let { LoadingUtils.hide(it) }
        if (response.isSuccessful) {
            itemAdapter = searchFragment?.mAdapter
        }
    }

    override fun initData() {

    }

    private fun handleSearchItemClick(position: Int, item: Any) {
        notifyLaunchData(item)
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSearchIconClick(view: View) {
        SoftInputUtils.hideSoftInputForActivity(this, null)
        showChooseFragment()
    }

    /**
     * hasFocus is not checked, so gaining focus and losing it follow the same rule: refresh always
     * when empty keywords are allowed, otherwise only when keyword is non-blank.
     */
    private fun onSearchFocusChange(view: View?, hasFocus: Boolean) {
        if (shouldSearchOnEmptyKeyword()) {
            refreshSearchResult()
            return
        }
        if (keyword.isNotBlank()) {
            refreshSearchResult()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * A null result makes showChooseFragment return early, which leaves the search fragment in
     * place.
     */
    open fun createChooseFragment(): BaseFragment2? {
        return null
    }

    fun removeChooseFragment() {
        chooseFragment?.let {
            if (it.isAdded) {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    fun removeSearchFragment() {
        searchFragment?.let {
            if (it.isAdded) {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    /**
     * An instance the fragment manager already holds is reused; the subclass creates one only when
     * none is found. The click listener uses data!!, so it assumes the fragment never reports a
     * null item.
     */
    fun initSearchFragment() {
        searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag) as BaseListFragment<*, *>?
        if (searchFragment == null) {
            searchFragment = createSearchFragment()
        }
        showSearchFragment()
        searchFragment?.setOnItemClickListener { position, data ->
            handleSearchItemClick(position, data!!)
        }
    }

    /**
     * When true, clearing the text or a focus change still reloads the list with an empty keyword.
     */
    open fun shouldSearchOnEmptyKeyword(): Boolean {
        return true
    }

    /**
     * Nothing happens, and no refresh runs, unless the fragment's mDataGeter is a
     * KeyWordDataBinder.
     */
    fun refreshSearchResult() {
        if (searchFragment?.mDataGeter is KeyWordDataBinder<*, *>) {
            (searchFragment?.mDataGeter as KeyWordDataBinder<*, *>).setKeyWord(keyword)
            searchFragment?.refreshData()
        }
    }

    /**
     * The value is set together with FLAG_DIM_BEHIND: onCreate passes 0.5 to dim the page behind,
     * and onDestroy passes 0 to clear it.
     */
    private fun applyDimAmount(dimAmount: Float) {
        val params = window.attributes
        params.dimAmount = dimAmount
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setAttributes(params)
    }

    override fun setListener() {
        // A tap on the root layout that no child consumes finishes the page.
        rootLayout?.setOnClickListener {
            onCloseClick(it)
        }

        closeView?.setOnClickListener {
            onBackClick(it)
        }
        searchBar?.setOnSearchFocusChangeListener { view: View, hasFocus: Boolean ->
            onSearchFocusChange(view, hasFocus)
        }
        searchBar?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text is read from searchBar rather than from s, then trimmed; for example "
                // tea " is stored as "tea".
                keyword = searchBar!!.text.toString().trim()
                if (shouldSearchOnEmptyKeyword()) {
                    refreshSearchResult()
                } else if (keyword.isNotBlank()) {
                    refreshSearchResult()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The keyboard is hidden before switching, so it does not stay over the choose fragment.
        searchBar?.searchIcon?.setOnClickListener(View.OnClickListener {
            onSearchIconClick(it)
        })
    }

    fun setSearchHint(text: String) {
        searchBar?.setHint(text)
    }

    fun setTitleText(text: String) {
        titleView?.text = text
    }

    fun setSearchBarStyle(style: HySearchBar.Style) {
        searchBar?.setStyle(style)
    }

    fun setChooseText(text: String) {
        searchBar?.setChooseText(text)
    }

    fun showChooseFragment() {
        chooseFragment = supportFragmentManager.findFragmentByTag(chooseTagTag) as BaseFragment2?
        if (chooseFragment == null) {
            // If there is no existing fragment and no factory result, this returns before
            // removeSearchFragment, so the search list stays visible.
            chooseFragment = createChooseFragment() ?: return
        }
        chooseFragment?.let {
            if (!it.isAdded) {
                supportFragmentManager.beginTransaction().add(com.sohu.sohuhy.R.id.search_container, it, chooseTagTag).commit()
            } else {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        }
        // The fragment is removed rather than hidden, so a later showSearchFragment finds isAdded
        // false and adds it again.
        removeSearchFragment()
    }

    fun showSearchFragment() {
        searchFragment?.let {
            if (!it.isAdded) {
                supportFragmentManager.beginTransaction().add(com.sohu.sohuhy.R.id.search_container, it, searchFragmentTag).commit()
            } else {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        }
        removeChooseFragment()
    }

    /**
     * This runs after every finish, including the one after an item click, so notifyLaunchCancel
     * follows notifyLaunchData in that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        //回复 dimAmount值
        applyDimAmount(0f)
        notifyLaunchCancel()
    }

    /**
     * setListener's safe calls skip any view that is still null, so these lookups must come before
     * it.
     */
    override fun findViewsGenerateByTool() {
        closeView = findViewById(R.id.tv_close)
        titleView = findViewById(com.sohu.sohuhy.R.id.tv_title)
        searchBar = findViewById(R.id.search_bar)
        searchContainer = findViewById(com.sohu.sohuhy.R.id.search_container)
        loadingView = findViewById(com.sohu.sohuhy.R.id.loading)
        rootLayout = findViewById(com.sohu.sohuhy.R.id.ctl)
        halfContainer = findViewById(com.sohu.sohuhy.R.id.cl_half_container)
    }

    override fun getOpenEnterAnim(): Int {
        return com.sohu.sohuhy.R.anim.in_from_bottom
    }

    override fun onQuitAnimEnd() {
        super.onQuitAnimEnd()
    }

    override fun getStatusBarColorId(): Int {
        return com.sohu.sohuhy.R.color.transparent
    }

    override fun getEdgeView(): View {
        // Falls back to the base edge view when the layout has no cl_half_container.
        return halfContainer ?: super.getEdgeView()
    }

    override fun getCloseEnterAnim(): Int {
        return com.sohu.sohuhy.R.anim.anim_no
    }

    override fun getCloseExitAnim(): Int {
        return com.sohu.sohuhy.R.anim.out_from_top
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getOpenExitAnim(): Int {
        return com.sohu.sohuhy.R.anim.anim_no
    }

    /**
     * The keyboard starts hidden, swipe-back is turned off, and the dim is set to 0.5 for the
     * half-screen look.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        //半屏不允许滑动关闭
        setSwipeBackEnable(false)
        applyDimAmount(0.5f)
    }

    override fun getContentViewResId(): Int {
        return com.sohu.sohuhy.R.layout.activity_half_search
    }
}
