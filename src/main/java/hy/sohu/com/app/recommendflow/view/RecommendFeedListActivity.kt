/*
 * Shows a list of recommended feeds for the discussion tag held in discTag, inside the container
 * view under a navigation bar. initData binds the launcher fields first and then reads discTag for
 * the title, the fragment's current feed and the data getter. The list is built through
 * addListFragment from a resource object that supplies the adapter class name, the UI config, the
 * fragment and the getter. The title bar's back button closes the screen, and double-tapping it
 * scrolls the list to the top.
 */
package hy.sohu.com.app.recommendflow.view

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.sohu.hy.annotation.LauncherField
import com.sohu.hy.api.LauncherService

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.recommendflow.view.adapter.RecommendFeedAdapter
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListResource
import hy.sohu.com.app.timeline.view.widgets.feedlist.addListFragment
import hy.sohu.com.app.timeline.view.widgets.recommend.model.RecommendFeedListGetter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.DoubleClickToTopListener
import hy.sohu.com.ui_lib.widgets.HyNavigation

import kotlin.jvm.JvmField


class RecommendFeedListActivity : BaseActivity() {

    @LauncherField(required = true)
    @JvmField
    var discTag: NewFeedBean? = null

    /**
     * Stays null until initData assigns it, so the double-tap handler uses safe calls and does
     * nothing before then.
     */
    var listFragment: RecommendListListFragment? = null

    private lateinit var nav:HyNavigation
    private lateinit var container:FrameLayout
    private lateinit var llRecommend: RelativeLayout

    override fun getContentViewResId(): Int {
        return R.layout.activity_recommend_feed_list
    }

    override fun initView() {
        nav = findViewById(R.id.nav)
        container = findViewById(R.id.container)
        llRecommend = findViewById(R.id.ll_recommend)
    }

    override fun initData() {
        LauncherService.bind(this)
        nav.setImageRight1Visibility(View.GONE)
        // Fall back to the default title when the tag name is empty
        nav.setTitle(if (discTag?.discTagName.isNullOrEmpty()) "推荐" else discTag?.discTagName)
        // The result is cast to RecommendListListFragment, matching the type that getListFragment
        // builds.
        listFragment = addListFragment(this, R.id.container, "RecommendListListFragment",
            object : BaseListResource<BaseResponse<NewTimelineBean>, NewFeedBean> {
                override fun getListAdapter(): String {
                    return RecommendFeedAdapter::class.java.name
                }

                override fun getUIConfig(): ListUIConfig {
                    return ListUIConfig().apply {
                        // Pull-to-refresh is switched off for this list; other settings keep their
                        // ListUIConfig defaults.
                        refreshEnable = false
                    }
                }

                override fun getListFragment(): BaseListFragment<BaseResponse<NewTimelineBean>, NewFeedBean> {
                    return RecommendListListFragment().apply {
                        // Hands the fragment the ll_recommend layout found in initView, plus the
                        // tag feed as its current item.
                        setupFeed(llRecommend, null)
                        setCurrentFeed(discTag)
                    }
                }

                override fun getListGetter(): DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean> {
                    // Each getter gets a fresh LiveData, this activity and the same discTag used
                    // for the title.
                    return RecommendFeedListGetter(
                        MutableLiveData<BaseResponse<NewTimelineBean>>(),
                        this@RecommendFeedListActivity,
                        discTag
                    )
                }
            }) as RecommendListListFragment
    }

    override fun setListener() {
        nav.setGoBackClickListener {
            finish()
        }
        nav.setOnDoubleClickToTopImpl(object : DoubleClickToTopListener {
            override fun onDoubleClick() {
                // Jumps straight to the first item without animation.
                listFragment?.getRecyclerView()?.scrollToPosition(0)
            }
        })
    }

    fun initConfig() {
    }

    override fun getReportContent(): String {
        // Joins the tag name and id with an underscore, for example name "music" and id "12" give
        // "music_12"; a null tag gives "null_null", because string templates print null as "null".
        return "${discTag?.discTagName}_${discTag?.discTagId}"
    }

    override fun getReportPageEnumId(): Int {
        return 73
    }
}
