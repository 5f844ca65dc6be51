/*
 * Hosts a list fragment showing a circle's custom level titles and a bottom edit bar. initView
 * binds the activity through LauncherService and then attaches the fragment, whose data binder is
 * built with circleId. The fragment reports each successful load as true and each error as false
 * to an observer, which shows or hides the edit bar and header. The activity is registered on
 * RxBus in setListener and unregistered in onDestroy, and a modified-level event makes the
 * fragment reload. The edit button reads the last response held in the binder's LiveData and
 * launches the edit screen with it and circleId.
 */
package hy.sohu.com.app.circle.view


import unnamed.RxBus
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.sohu.generate.CircleLevelEditActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleEditLevelResponse
import hy.sohu.com.app.circle.bean.UserTitleListBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observer
import hy.sohu.com.comm_lib.net.BaseObserver
import hy.sohu.com.app.circle.adapter.CircleLevelAdapter
import unnamed.CircleLevelDataBinder
import unnamed.CircleLevelModifiedEvent
import unnamed.ConversationDataListener
import unnamed.ListFragmentCallbacks
import unnamed.ListFragment
import unnamed.ListFragmentUtils
import unnamed.StringUtil2
import unnamed.ToastUtil
class CircleLevelActivity : BaseActivity() {

    /**
     * Null until initView attaches the fragment; the RxBus handler uses a safe call in case an
     * event arrives earlier.
     */
    private var listFragment: CircleLevelListFragment? = null

    override fun getContentViewResId() = R.layout.activity_circle_level

    /**
     * Created inside getListGetter. onEditClick reads the latest response from its liveData.
     */
    private var dataGetter: CircleLevelDataBinder? = null

    private lateinit var nav: HyNavigation
    private lateinit var tvLevelHeader: TextView
    private lateinit var tvEdit: HyNormalButton
    private lateinit var rlBottomEdit: RelativeLayout
    private lateinit var container: FrameLayout

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        nav = findViewById(R.id.nav)
        tvLevelHeader = findViewById(R.id.tv_level_header)
        tvEdit = findViewById(R.id.tv_edit)
        rlBottomEdit = findViewById(R.id.rl_bottom_edit)
        container = findViewById(R.id.container)
    }

    override fun initData() {
    }

    /**
     * Exposed as a plain public field; if nothing assigns it, the empty string is what reaches the
     * binder.
     */
    @JvmField
    var circleId = ""

    override fun initView() {
        nav.setTitle(StringUtil2.getStringRes(R.string.circle_custom_level))

        // Called before the fragment is added, so circleId is already set by the time
        // getListGetter reads it.
        LauncherService.bind(this)

        // The cast relies on getListFragment returning a CircleLevelListFragment.
        listFragment = ListFragmentUtils.addListFragmentToActivity(
                this,
                R.id.container,
                "CircleLevelFragment",
                object : ListFragmentCallbacks {
                    override fun getListAdapter() = CircleLevelAdapter::class.java.name

                    override fun getListFragment() = CircleLevelListFragment()

                    override fun getListGetter(): DataGetBinder<*, *> {
                        // Each call builds a new binder with a fresh MutableLiveData and replaces
                        // the stored dataGetter.
                        dataGetter = CircleLevelDataBinder(MutableLiveData<BaseResponse<CircleEditLevelResponse>>(), this@CircleLevelActivity)
                        dataGetter?.setCircleId(circleId)
                        return dataGetter as CircleLevelDataBinder
                    }

                    override fun getUIConfig(): ListUIConfig {
                        val listUIConfig = ListUIConfig()
                        // Refresh, item listeners and load-more are all off, so the list reloads
                        // only through refreshData when a modified-level event arrives.
                        listUIConfig.refreshEnable = false
                        listUIConfig.itemListenerEnable = false
                        listUIConfig.loadMoreEnable = false
                        return listUIConfig
                    }
                }) as CircleLevelListFragment


        // The fragment sends only Boolean values here: true after any successful load and false on
        // any error.
        listFragment?.setObserver(object : BaseObserver<Any?>() {
            fun showOrHideEditButton(show: Boolean) {
                rlBottomEdit.visibility = if (show) View.VISIBLE else View.GONE
                tvLevelHeader.visibility = if (show) View.VISIBLE else View.GONE
            }

            override fun onNext(any: Any) {
                showOrHideEditButton(any as Boolean)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setListener so the destroyed activity stops receiving
        // events.
        RxBus.getDefault().unregister(this)
    }

    /**
     * 修改等级的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyCircleLevel(event: CircleLevelModifiedEvent) {
        // Events that report no change are ignored.
        if (event.isModified()) {
            listFragment?.refreshData()
        }
    }

    override fun setListener() {
        // The isRegistered check prevents a second registration if setListener runs again.
        if (!RxBus.getDefault().isRegistered(this@CircleLevelActivity)) RxBus.getDefault().register(this@CircleLevelActivity)
        nav.setGoBackClickListener { onBackClick(it) }
        tvEdit.setOnClickListener { onEditClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onEditClick(view: View) {
        (((dataGetter?.liveData?.value) as BaseResponse<CircleEditLevelResponse>).data).run {
            CircleLevelEditActivityLauncher.Builder(this, circleId).lunch(this@CircleLevelActivity)
        }
    }

    /**
     * Leaves layout decisions to the activity by forwarding load outcomes to the observer set
     * through setObserver.
     */
    class CircleLevelListFragment : ListFragment<BaseResponse<CircleEditLevelResponse>, UserTitleListBean>(), ConversationDataListener {
        override fun onItemClick(view: View, position: Int, dataResponse: UserTitleListBean) {
            super.onItemClick(view, position, dataResponse)
        }

        private var observer: Observer<Any?>? = null

        fun setObserver(observer: Observer<Any?>) {
            this.observer = observer
        }

        override fun receiveLoadMoreData(response: BaseResponse<*>) {
            // Reports true whatever the response contains, so the edit bar shows after any
            // successful load.
            observer?.onNext(true)
        }

        override fun receiveRefreshData(response: BaseResponse<*>) {
            observer?.onNext(true)
        }

        override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            // Hides the edit bar and header before choosing how to present the error.
            observer?.onNext(false)
            // For error code -10 the fragment shows its own blank page with the default empty
            // image and unknown-error title and returns true; any other code shows a retry toast
            // and returns false.
            when (throwable.errorCode) {
                -10 -> {
                    blankPage.visibility = View.VISIBLE
                    blankPage.setDefaultEmptyImage()
                    blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.tip_un_know_error))
                    blankPage.setStatusNoPadding(-2)
                    return true
                }
                else -> {
                    ToastUtil.showRetryToast(mContext)
                    return false
                }
            }
        }
    }
}
