/*
 * Hosts the pay-top management list for one circle. initView reads the circle id and name from the
 * intent, creates PayTopViewModel and adds a PayTopListFragment into fl_container through
 * ListFragmentUtils. The callbacks supply white colours, CircleTopAdapter, the fragment with
 * circleId in its arguments, and a PayTopFeedBinder for loading. The nested fragment reloads when
 * a PayTopChangeEvent arrives on LiveDataBus or when a matching FeedEntry arrives on RxBus, and it
 * adjusts the blank page for one error code.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.PayTopFeedBean
import hy.sohu.com.app.circle.bean.PayTopResponse
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListFragment
import unnamed.CircleTopAdapter
import unnamed.FeedEntry
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.PayTopChangeEvent
import unnamed.PayTopFeedBinder
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel
import unnamed.RxBus

class PayTopManagerActivity : BaseActivity() {

    lateinit var navigation: HyNavigation
    private var tabIndex = 0

    private var viewModel: PayTopViewModel? = null
    fun bindViewModel(viewModel: PayTopViewModel) {
        this.viewModel = viewModel
    }
    var circleId = ""
    private var circleName = ""


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav_layout)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_paytop
    }

    override fun getReportContent(): String {
        return "YES"
    }

    override fun getReportPageEnumId(): Int {
        return 295
    }

    /**
     * Joins name and id with an underscore; for example, name Foo and id 12 give Foo_12. Either
     * part is empty when its extra was missing.
     */
    override fun getCircleName(): String {
        return "${circleName}_${circleId}"
    }

    override fun initView() {
        // Set before the fragment is added, since the callbacks read this field when they build
        // the fragment arguments and the binder.
        circleId = intent.getStringExtra("circleId") ?: ""
        circleName = intent.getStringExtra("circleName") ?: ""
        tabIndex = intent.getIntExtra("tab", 0)
        bindViewModel(ViewModelProvider(this).get(PayTopViewModel::class.java))
        navigation.setTitle("付费置顶管理")
        navigation.setGoBackClickListener { finish() }

        ListFragmentUtils.addListFragmentToActivity<BaseListFragment<*, *>>(
            this,
            R.id.fl_container,
            "pay_top",
            object : ListFragmentCallbacks {
                override fun getUIConfig(): ListUIConfig {
                    val config = ListUIConfig()
                    config.blankPageColorInt =
                        ContextCompat.getColor(this@PayTopManagerActivity, com.sohu.scad.R.color.white)
                    config.recyclerHeadColorInt =
                        ContextCompat.getColor(this@PayTopManagerActivity, com.sohu.scad.R.color.white)
                    return config
                }

                override fun getListAdapter(): String {
                    return CircleTopAdapter::class.java.name
                }

                override fun getListFragment(): BaseListFragment<*, *>? {
                    val bundle = Bundle()
                    bundle.putString("circleId", circleId)
                    val fragment = PayTopListFragment()
                    fragment.arguments = bundle

                    return fragment
                }

                override fun getListGetter(): DataGetBinder<*, *> {
                    // Each call creates a new MutableLiveData for the binder.
                    return PayTopFeedBinder(circleId, MutableLiveData(), this@PayTopManagerActivity)
                }
            }
        )



    }

    override fun initData() {

    }

    override fun setListener() {

    }

    class PayTopListFragment :
        BaseListFragment<BaseResponse<PayTopResponse?>, PayTopFeedBean?>() {
        /**
         * Filled from the arguments in initData and left empty if none were given; RxBus events
         * are filtered by comparing it with FeedEntry.text.
         */
        var circleId = ""
        override fun setListener() {
            super.setListener()
        }

        override fun initData() {
            super.initData()
            arguments?.let {
                circleId = it.getString("circleId", "")
            }

            // The check keeps a repeated initData from registering the fragment twice; onDestroy
            // removes the registration.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this)
            }


            val channel = LiveDataBus.get(
                PayTopChangeEvent::class.java
            )
            // With the fragment as lifecycle owner, the observer stops when the fragment is
            // destroyed.
            channel.observe(this) {
                refreshData()
            }


            (mAdapter as CircleTopAdapter?)?.setCircleId(circleId)


        }

        override fun showErrorPage(
            throwable: ResponseThrowable,
            blankPage: HyBlankPage
        ): Boolean {
            // For this error code the blank page gets its empty-state text, image and status, and
            // the base handling still runs afterwards, so its result is what gets returned.
            if (throwable.errorCode == -10) {
                blankPage.setEmptyTitleText("暂无内容")
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setStatus(-2)

            }
            return super.showErrorPage(throwable, blankPage)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCircleTopOperation(feedEntry: FeedEntry) {
            // Events for other circles are ignored. Every matching event sets the blank page
            // status, but only the two listed source values trigger a reload.
            if (feedEntry.text == circleId) {
                hyBlankPage.setStatus(-9)
                if (feedEntry.source == 100000 || feedEntry.source == 245816) {
                    refreshData()
                }
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            if (RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().unregister(this)
            }
        }
    }
}
