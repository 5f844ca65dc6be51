/*
 * Runs the rate-object search screen for a circle. initView first reads the circle bean and theme
 * id from the launching intent, then hands off to the base search setup. Those values feed the
 * list loader and the result fragment. The screen also tunes the search bar. Each search action
 * sends an analytics event, and a non-empty search also sends a page view. currentSearchContent
 * remembers the active keyword, so the page view is sent again on resume until the search text is
 * cleared.
 */
package hy.sohu.com.app.search.circle

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import unnamed.AnalyticsEvent
import unnamed.BaseSearchActivity
import unnamed.PageViewBean
import unnamed.RateObjectAdapter2
import unnamed.RateObjectSearchLoader
import hy.sohu.com.report_module.ReportManager
class RateObjectSearchActivity :BaseSearchActivity(){

    /**
     * Null when the intent carries no CIRCLE_BEAN extra or the extra is not a CircleBean. Both the
     * loader and the result fragment receive it.
     */
    var circleBean:CircleBean? = null

    var themeId = ""

    /**
     * The last keyword submitted through the search action. onSearchTextChanged empties it when
     * the text is cleared, and onResume checks it.
     */
    var currentSearchContent = ""

    companion object{
        const val CIRCLE_BEAN = "circle_bean"
        const val THEME_ID = "theme_id"
    }

    override fun getListUIConfig(): ListUIConfig {
        return ListUIConfig().apply {
            refreshEnable = false
            recyclerBgColorInt = resources.getColor(R.color.Blk_12)
        }
    }

    override fun getAdapterClassName(): String {
        return RateObjectAdapter2::class.java.name
    }

    override fun getDataGetBinder(): RateObjectSearchLoader {
        return RateObjectSearchLoader(MutableLiveData<Any>(), this).apply {
            // A missing circle gives the loader an empty circle id.
            setCircleId(circleBean?.circleId ?: "")
            setThemeId(this@RateObjectSearchActivity.themeId)
        }
    }

    override fun getSupportMold(): Int {
        return SEARCH
    }

    override fun createSearchFragment(): RateObjectSearchFragment {
        return RateObjectSearchFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CIRCLE_BEAN,circleBean)
            }
        }
    }

    override fun initView() {
        // The safe cast yields null instead of throwing when the extra has another type.
        circleBean = intent.getSerializableExtra(CIRCLE_BEAN) as? CircleBean
        themeId = intent.getStringExtra(THEME_ID) ?: ""
        // The intent values are read before the base setup runs.
        super.initView()
        navigation.visibility = View.GONE
        searchBar.setHint("搜索评分对象")
        // The keyboard is requested 200 ms later instead of during setup.
        searchBar.postDelayed({
            focusSearchBar()
        },200)
        searchBar.setInputLimit(10)
        // The search icon acts as a back button and closes the activity.
        searchBar.searchIcon.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun focusSearchBar(){
        searchBar.showSoftInput()
    }

    private fun onBackClick(view :View){
        finish()
    }

    override fun onSearchActionClick(keyWord: String?) {
        super.onSearchActionClick(keyWord)
        currentSearchContent = keyWord ?: ""
        // This event is sent for every search action, empty keywords included. If circleBean is
        // null, the message becomes "null_null".
        AnalyticsEvent().apply {
            sourceId = 401
            message = "${circleBean?.circleName}_${circleBean?.circleId}"
            activityInfo = keyWord
        }.also {
            ReportManager.getInstance()?.reportStat(it)
        }
        // Only a non-empty keyword goes on to the page-view report.
        if (TextUtils.isEmpty(keyWord)){
            return
        }
        reportPage()
    }

    private fun reportPage(){
        PageViewBean().apply {
            setPageEnum(294)
            circleName = "${circleBean?.circleName}_${circleBean?.circleId}"
        }.also {
            ReportManager.getInstance()?.reportPageView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // While a submitted keyword is still active, returning to the screen counts as another
        // page view.
        if (!TextUtils.isEmpty(currentSearchContent)){
            reportPage()
        }
    }

    override fun onSearchTextChanged(key: String?) {
        super.onSearchTextChanged(key)
        // Clearing the text stops onResume from re-reporting the page.
        if (TextUtils.isEmpty(key)){
            currentSearchContent = ""
        }
    }
}
