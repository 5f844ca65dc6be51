/*
 * Lists the lottery feeds of one tag under a navigation bar titled with lottoCount and a fixed
 * suffix. The views are looked up in findViewsGenerateByTool, and the launcher binds tagId and
 * lottoCount in initView. ListFragmentUtils then adds a list fragment to the container, and the
 * callbacks supply the TimelineAdapter class name, a LottoFeedFragment and a TagLottoDataGetBinder
 * keyed by tagId. A tap on a feed opens its detail page after the base handling has run.
 */
package hy.sohu.com.app.tagline.view

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.sohu.generate.TagLottoFeedListActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import unnamed.ListFragmentCallbacks
import unnamed.TagLottoDataGetBinder
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import unnamed.ListFragmentUtils

class TagLottoFeedListActivity : BaseActivity() {
    @JvmField
    var tagId = ""

    @JvmField
    var lottoCount = 0

    var navigation: HyNavigation? = null

    var container: FrameLayout? = null

    var rootLayout: RelativeLayout? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        // These casts accept null, so when a layout lacks an id the field stays null and the later
        // safe calls skip it.
        navigation = findViewById(R.id.hy_navigation) as HyNavigation?
        container =
            findViewById(R.id.container) as FrameLayout?
        rootLayout = findViewById(R.id.rl) as RelativeLayout?
    }

    override fun initView() {
        // Binding comes first so that the title and the data binder read the launched lottoCount
        // and tagId, not the defaults of 0 and empty.
        TagLottoFeedListActivityLauncher.bind(this)
        navigation?.setDefaultGoBackClickListener(this)
        navigation?.setTitle(lottoCount.toString() + "\u4e2a\u62bd\u5956\u6d3b\u52a8")
        // The string "tagLottofeed" is passed to ListFragmentUtils together with the container id.
        ListFragmentUtils.addListFragmentToActivity<BaseFeedFragment<*, *>>(this, R.id.container, "tagLottofeed", object : ListFragmentCallbacks{
            override fun getListAdapter(): String? {
                return TimelineAdapter::class.java.name
            }

            override fun getListFragment(): BaseFeedFragment<*, *> {
                val fragment = LottoFeedFragment()
                // When rootLayout is null the fragment is returned without setupFeed.
                rootLayout?.let { fragment.setupFeed(it, null) }
                return fragment
            }

            override fun getListGetter(): DataGetBinder<*, *>? {
                // The binder is built from the tagId as it is when this callback is invoked.
                return TagLottoDataGetBinder(tagId,this@TagLottoFeedListActivity)
            }

            override fun getUIConfig(): ListUIConfig {
                return super.getUIConfig()
            }
        })

    }

    override fun initData() {

    }

    override fun setListener() {

    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_layout_container
    }

    class LottoFeedFragment : BaseFeedFragment<BaseResponse<NewTimelineBean>,NewFeedBean>() {

        override fun onItemClicked(view: View, position: Int, feedBean: NewFeedBean) {
            super.onItemClicked(view, position, feedBean)
            // The detail page opens only after super.onItemClicked has finished.
            toFeedDetailActivity(requireContext(), feedBean)
        }
    }
}
