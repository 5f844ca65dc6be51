/*
 * Shows a circle's ad slots as a list and lets the manager add more. initView reads circle_id from
 * the intent, then attaches AdListFragment to the container with callbacks that name
 * CircleAdListAdapter as the adapter, build a CircleAdDataBinder bound to that id, and paint every
 * list background the same colour. The binder is kept in dataGetter so the add button can read its
 * adPosition, both to refuse creation and to hand the slot to the settings screen. The fragment
 * listens for CircleAdChangedEvent on RxBus and reloads the whole list, so changes made on other
 * screens show up here.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleAdBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import unnamed.ClickListenerWrapper
import unnamed.CircleAdDataBinder
import hy.sohu.com.app.circle.view.circletogether.adapter.CircleAdListAdapter
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.CircleAdChangedEvent
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleAdManageActivity : BaseActivity() {
    companion object {}

    lateinit var circleTopNavi: HyNavigation
    lateinit var container: FrameLayout
    lateinit var addAd: TextView

    private var circleId = ""
    private var dataGetter: CircleAdDataBinder? = null
    private lateinit var mAdListFragment: AdListFragment
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleTopNavi = findViewById(R.id.circle_top_navi)
        container = findViewById(R.id.container)
        addAd = findViewById(R.id.add_ad)
    }

    override fun getContentViewResId() = R.layout.activity_circle_ad_manage

    override fun initData() {
    }

    override fun initView() {
        // circleId stays empty when the extra is missing; it must be set before the fragment is
        // added, because getListGetter copies it into the binder.
        if (intent.getStringExtra("circle_id") != null) {
            circleId = intent.getStringExtra("circle_id") ?: ""
        }
        mAdListFragment = AdListFragment()
        ListFragmentUtils.addListFragmentToActivity<BaseListFragment<*, *>>(this, R.id.container, "adList", object : ListFragmentCallbacks {
            override fun getListAdapter(): String {
                return CircleAdListAdapter::class.java.name
            }

            override fun getListFragment(): BaseListFragment<*, *> {
                return mAdListFragment
            }

            override fun getListGetter(): DataGetBinder<*, *> {
                // Each call builds a fresh binder and replaces dataGetter, so the add button
                // always reads the binder that was last handed to the list.
                dataGetter = CircleAdDataBinder(this@CircleAdManageActivity, MutableLiveData<Any>())
                dataGetter!!.circleId = this@CircleAdManageActivity.circleId
                return dataGetter!!
            }

            override fun getUIConfig(): ListUIConfig {
                val res = ListUIConfig()
                res.blankPageColorInt = ContextCompat.getColor(HyApp.n(), R.color.Blk_10)
                res.recyclerBgColorInt = ContextCompat.getColor(HyApp.n(), R.color.Blk_10)
                res.recyclerBottomColorInt = ContextCompat.getColor(HyApp.n(), R.color.Blk_10)
                res.recyclerHeadColorInt = ContextCompat.getColor(HyApp.n(), R.color.Blk_10)
                return res
            }
        })
    }

    override fun setListener() {
        circleTopNavi.setDefaultGoBackClickListener(this)

        addAd.setOnClickListener(ClickListenerWrapper {
            // Creation is blocked only when adPosition is loaded and its canCreate is false; while
            // adPosition is still null the click goes through and the settings screen receives
            // null.
            if (dataGetter?.adPosition != null && dataGetter?.adPosition!!.canCreate == false) {
                ToastUtil.showToastText(
                    this,
                    StringUtil2.getStringRes(R.string.circle_ad_overstep_toast)
                )
                return@ClickListenerWrapper
            }
            ActivityModel.toCircleAdSettingActivity(
                this@CircleAdManageActivity,
                circleId,
                dataGetter?.adPosition
            )
        })
    }

    class AdListFragment : BaseListFragment<BaseResponse<CircleAdBean>, CircleAdBean.CircleAdData>() {

        override fun onItemClicked(
            v: View,
            pos: Int,
            item: CircleAdBean.CircleAdData
        ) {
            super.onItemClicked(v, pos, item)
            // The fragment's getter must be the CircleAdDataBinder built in getListGetter; any
            // other binder type makes these casts throw ClassCastException.
            ActivityModel.toCircleAdDetailActivity(
                requireContext(),
                (dataGetter as CircleAdDataBinder).circleId,
                item,
                (dataGetter as CircleAdDataBinder).adPosition
            )
        }

        override fun initViews() {
            super.initViews()
            // The check keeps a second initViews call from registering the fragment twice;
            // onDestroy removes the registration.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this)
            }
            val placeHolderView = HyBlankPage(requireContext())
            placeHolderView.setEmptyImage(R.drawable.img_kongqunliao)
            placeHolderView.setEmptyTitleText("暂未配置运营位")
            placeHolderView.setStatus(-3)
            // The blank page's network button retries the load with a default refresh.
            placeHolderView.setNetButtonClickListener { refreshData(REFRESH_DEFAULT) }
            setBlankPage(placeHolderView)
        }

        override fun onDestroy() {
            super.onDestroy()
            if (RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().unregister(this)
            }
        }

        /**
         * The event's payload is ignored. Any CircleAdChangedEvent triggers a full reload.
         */
        @Suppress("UNUSED_PARAMETER")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public fun onNewAdEvent(event: CircleAdChangedEvent) {
            refreshData(REFRESH_DEFAULT)
        }
    }
}
