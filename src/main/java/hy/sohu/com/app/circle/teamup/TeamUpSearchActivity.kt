/*
 * Runs a keyword search over one circle's team-up listings, with one list fragment per tab, by
 * filling in the hooks of a base search activity: layout, status bar colour, and a tab adapter
 * built from the view model's tabs. The keyword from typing or submitting is cached, and switching
 * tabs or toggling the vacant-only checkbox reruns the multi-tab search with that cached keyword.
 * Each time the current fragment is refreshed, its data getter receives the vacant flag and the
 * editor-action flag. Checkbox changes, and search results announced on the TeamUpEvent bus, are
 * sent as stat events.
 */
package hy.sohu.com.app.circle.teamup

import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.sohu.hy.annotation.Launcher
import com.sohu.hy.annotation.LauncherField
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.teamup.adapter.TeamUpPagerAdapter
import hy.sohu.com.app.circle.teamup.event.TeamUpEvent
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpSearchGetter
import unnamed.BaseSearchActivity
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import unnamed.BaseListFragment
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.HySelectedTextView
import unnamed.StatEvent
import unnamed.TeamUpViewModel

/**
 * @description 组队搜索activity
 *
 */
@Launcher
class TeamUpSearchActivity : BaseSearchActivity() {

    /**
     * Set through the launcher; joined with searchCircleName in getCircleName and passed to the
     * pager adapter.
     */
    @LauncherField
    @JvmField
    var circleId = ""
    @LauncherField
    @JvmField
    var searchCircleName = ""
    /**
     * Holds the last keyword from a text change or a search action, or an empty string when the
     * key is null; tab and checkbox re-searches reuse it.
     */
    private var searchKeyWord = ""

    // 是否只搜索空闲
    private var isVacant = false

    /** 上报筛选勾选状态及当前tab */
    private fun reportCheckState(isChecked: Boolean) {
        StatEvent().apply {
            eventId = 329
            pageTo = getCircleName()
            action = if (isChecked) "YES" else "NO"
            // Each step is a safe call, so pageFrom stays null if the tab or its label view is
            // missing.
            pageFrom = mSearchTabLayout?.getTabAt(mViewPager.currentItem)?.findViewById<HySelectedTextView>(R.id.tv_msg_tab)?.text?.toString()
           ReportManager.getInstance()?.report(this)
        }
    }
    /** 上报搜索关键词及搜索是否成功 */
    private fun reportSearch(keyWord:String,isSucess:Boolean) {
        StatEvent().apply {
            eventId =322
            pageTo =getCircleName()
            action = keyWord
            // Unlike reportCheckState, here the keyword goes into action and the success flag into
            // pageFrom.
            pageFrom=if (isSucess) "YES" else "NO"
            searchResultType = 85
            ReportManager.getInstance()?.report(this)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_teamup_search

    }

    override fun getSupportMold(): Int {
        return SEARCH
    }

    override fun getStatusBarColorId() = R.color.color_EEF6FF

    override fun isSupportMultiFragment() = true

    /**
     * For example, name "abc" and id "12" give "abc_12", which both reports send as pageTo.
     */
    override fun getCircleName(): String = "${searchCircleName}_${circleId}"

    lateinit var viewModel: TeamUpViewModel
    override fun initView() {
        // Assigned before super.initView() so it is ready if the base setup builds the tab
        // adapter, which reads viewModel.buildTabs(). Reading this lateinit before assignment throws.
        viewModel = ViewModelProvider(this)[TeamUpViewModel::class.java]
        super.initView()
        mSearchTabLayout.setCustomTabView(R.layout.item_circle_tab, com.sohu.sohuhy.R.id.tv_msg_tab)
        mSearchTabLayout.setViewPager(mViewPager)
        fragmentContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_EEF6FF))
    }

    override fun createFragmentTabAdapter(): FragmentPagerAdapter {
        return TeamUpPagerAdapter(this, circleId, searchCircleName, viewModel.buildTabs(), "", "", supportFragmentManager)
    }

    override fun setListener() {
        super.setListener()
        searchBar.setOnCancelClickListener {
            finish()
        }
        setOnTabSelectedListener {
            // The new tab searches with the same cached keyword, so every tab shows results for
            // one term.
            forceSearchMulti(searchKeyWord)
            Logger2.d("chao", "setOnTabSelectedListener:${searchKeyWord}")
        }
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            isVacant = isChecked
            // The flag is stored both locally and in the view model before the search reruns;
            // updateCurrentFragment later hands the local copy to the getter.
            viewModel.vacantFilter.value = isVacant
            forceSearchMulti(searchKeyWord)
            reportCheckState(isChecked)
        }
        // Bound to this activity's lifecycle; only events with isSearch set are reported, and they
        // use the cached keyword, not a keyword taken from the event.
        LiveDataBus.get(TeamUpEvent::class.java).observe(this) {
            if(it.isSearch){
                reportSearch(searchKeyWord,it.isSuccess)
            }
        }
    }

    override fun onSearchTextChanged(key: String?) {
        super.onSearchTextChanged(key)
        // The base class handles the change first; only then is the keyword cached.
        searchKeyWord = key?:""
    }

    override fun onSearchActionClick(keyWord: String?) {
        super.onSearchActionClick(keyWord)
        searchKeyWord = keyWord?:""
        Logger2.d("chao", "onSearchActionClick:${keyWord}")
    }

    /** 更新当前viewpager显示的fragment内容为搜索内容 */
    override fun updateCurrentFragment(position: Int, isEditorAction: Boolean) {
        super.updateCurrentFragment(position, isEditorAction)
        // FragmentPagerAdapter.instantiateItem returns the fragment already attached for that
        // page, and this code uses the pager's current item rather than the position argument.
        feedFragment =
            (mAdapter as TeamUpPagerAdapter).instantiateItem(
                mViewPager,
                mViewPager.currentItem
            ) as BaseListFragment<*, *>?
        searchDataGetter = feedFragment?.mDataGeter as SearchDataGetter<*, *>
        (searchDataGetter as TeamUpSearchGetter).apply {
            // The flags are pushed on every update, so the getter follows the checkbox's latest
            // state.
            setVacant(isVacant)
            setEditorAction(isEditorAction)
        }

        Logger2.d(
            "chao",
            "updateCurrentFragment:${searchDataGetter?.keyWord}:${position}:${mViewPager.currentItem}"
        )
    }
}
