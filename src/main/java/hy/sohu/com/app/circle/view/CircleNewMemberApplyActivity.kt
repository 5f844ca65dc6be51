package hy.sohu.com.app.circle.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleApplyResponse
import hy.sohu.com.app.circle.bean.CircleDealJoinResponse
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean
import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.feedoperation.view.halfscreen.JoinCircleReviewHalfScreenFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observer
import unnamed.BaseListFragment
import hy.sohu.com.comm_lib.net.BaseObserver
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import unnamed.CircleNewMemberApplyAdapter
import unnamed.ConversationDataListener
import unnamed.IconBitmapFactory
import hy.sohu.com.app.circle.event.JoinCountEvent
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.Logger2
import unnamed.NewMemberApplyBinder
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleNewMemberApplyActivity : BaseActivity() {

    companion object {

        /**
         * Shared back handler, wired to the navigation's go-back listener in setListener; it only
         * finishes the activity and does not use view.
         */
        @JvmStatic
        fun onBackClicked(activity: CircleNewMemberApplyActivity, view: View) {
            activity.finish()
        }
    }

    /**
     * The fragment sends this observer true after each refresh or load-more page and false when
     * the error page is shown; onNext forwards the value to onResult.
     */
    class JoinResultObserver : BaseObserver<Boolean>() {
        override fun onNext(value: Boolean) {
            onResult(value)
        }

        fun onResult(isSuccess: Boolean) {

        }

    }

    /**
     * Handed to the fragment once in initView; the fragment keeps its own copies, so later changes
     * to these activity fields do not reach it.
     */
    @JvmField
    var todoCount = 0
    @JvmField
    var joinLimitType: Int = 0

    private var listFragment: NewMemberApplyFragment? = null

    private var applyGetter: NewMemberApplyBinder? = null

    lateinit var navigation: HyNavigation

    lateinit var container: FrameLayout

    /**
     * Passed to the binder once, when getListGetter builds it during initView; a later change here
     * does not reach the binder.
     */
    @JvmField
    var circleId = ""
    @JvmField
    var extraText = ""

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()

        navigation = findViewById(R.id.nav)
        container = findViewById(R.id.container)

    }

    override fun initView() {
        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_new_member_apply_title))
        navigation.setImageLeftBitmapWithState(IconBitmapFactory.createBitmap(
            R.string.ic_fanhui_1, 20, R.color.Blk_2
        ))


        LauncherService.bind(this)
        // The result is cast to NewMemberApplyFragment, which matches the instance getListFragment
        // creates; the tag names it in the fragment manager.
        listFragment = ListFragmentUtils.addListFragmentToActivity(
            this, R.id.container, "CircleNewMemberApplyFragment",
            object : ListFragmentCallbacks {
                override fun getListAdapter(): String =
                    CircleNewMemberApplyAdapter::class.java.name

                override fun getListFragment(): BaseListFragment<*, *> =
                    NewMemberApplyFragment()

                override fun getListGetter(): DataGetBinder<*, *> =
                    NewMemberApplyBinder(MutableLiveData<Any?>(),this@CircleNewMemberApplyActivity).apply {
                        applyGetter = this
                        this.setCircleId(this@CircleNewMemberApplyActivity.circleId)
                    }

                override fun getUIConfig(): ListUIConfig {
                    val config = ListUIConfig()
                    // Pull-to-refresh is off, paging by load-more is on, and item click listening
                    // is off.
                    config.refreshEnable = false
                    config.itemListenerEnable = false
                    config.loadMoreEnable = true
                    return config
                }


            }) as NewMemberApplyFragment
        listFragment?.apply {
            this.setJoinParams(joinLimitType, todoCount, JoinResultObserver())
        }

    }

    override fun initData() {
    }

    override fun getContentViewResId(): Int = R.layout.activity_circle_new_member_apply

    override fun setListener() {

        // The isRegistered check stops repeated setListener calls from registering twice;
        // onDestroy unregisters.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }

        navigation.setGoBackClickListener {
            onBackClicked(this,it)
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The reject-reason half screen is looked up by the tag it is shown under (its simple
        // class name, see BaseEditTextHalfScreenFragment.show).
        var isHide = supportFragmentManager.findFragmentByTag(JoinCircleReviewHalfScreenFragment::class.java.simpleName)
        // Returning true consumes the back key-up so the half screen stays while it is added and
        // visible; in every other case the key goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isHide != null && isHide!!.isAdded && isHide!!.isVisible) {
            return true
        }

        return super.onKeyUp(keyCode, event)
    }


    //页面数据  BaseResponse<CircleApplyResponse?>
    class NewMemberApplyFragment : BaseListFragment<BaseResponse<CircleApplyResponse?>, CircleNewMemberApplyBean>(),
        ConversationDataListener {



        override fun onItemClick(view: View, position: Int, data: CircleNewMemberApplyBean) {
            super.onItemClick(view, position, data)
        }

        /**
         * Set by setJoinParams; while it is null, the load and error callbacks skip notifying it.
         */
        private var observer: Observer<Boolean>? = null
        private var todoCount = 0
        private var joinLimitType: Int = 0

        // 观察审核结果，刷新对应的列表项
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // context is the host activity, so the ViewModel comes from the activity's store and
            // results posted to it there reach this fragment; observing with this ties delivery to
            // the fragment's lifecycle.
            ViewModelProvider(context as ViewModelStoreOwner).get(CircleSecretViewModel::class.java)
                .getCheckResult().observe(this) {
                    handleDealJoinResult(this,it as BaseResponse<*>)
                }
        }

        /**
         * 处理 CircleNewMemberApply 审核入圈响应结果
         * 处理同意与拒绝后的数据变化
         */
        private fun handleDealJoinResult(t: NewMemberApplyFragment, response: BaseResponse<*>){
            // A response that is not status-ok is ignored: no row change, no count change and no
            // toast.
            if (response.isStatusOk()) {
                //请求成功
                var index = -1
                // An empty or missing result list returns early, so the status-5 toast below is
                // skipped as well.
                if ((response.data as CircleDealJoinResponse?)?.list.isNullOrEmpty()) {
                    return
                }
                //改变该项状态
                var requestId =
                    (response.data as CircleDealJoinResponse?)?.list?.getOrNull(0)?.requestId
                var list = t.getAdapter()?.datas
                val size = list?.size ?: 0
                var item: CircleNewMemberApplyBean?
                for (i in 0 until size) {
                    item = list?.get(i) as CircleNewMemberApplyBean?
                    if (item?.requestId == requestId) {
                        index = i
                        break
                    }
                }
                Logger2.info("IReportPageView", "index = $index")

                if (index != -1) {
                    val bean :CircleNewMemberApplyBean?= list?.get(index) as CircleNewMemberApplyBean?
                    bean?.status =
                        (response.data as CircleDealJoinResponse?)?.list?.get(0)?.status
                            ?: 2
                    bean?.text = (response.data as CircleDealJoinResponse?)?.list?.getOrNull(0)?.text?:""

                    t.getAdapter()?.notifyItemChanged(index)
                    //改变圈子待处理数量

                    ((t.getAdapter() as CircleNewMemberApplyAdapter).run {
                        val unreadCount = this.getUnreadCount() - 1
                        this.setUnreadCount(unreadCount)
                        t.todoCount = unreadCount
                        var bean = CircleJoinLimitBean().apply {
                            todoJoinCount = unreadCount
                        }
                        RxBus.getInstance().post(JoinCountEvent(bean))
                    })
                }
                (response.data as CircleDealJoinResponse?)?.list?.getOrNull(0)?.apply {
                    if(this.status==5){
                        ToastUtil.showToastText(t.mContext,text)
                    }
                }


            }
        }

        /**
         * Values set here are what each later page writes into the adapter; pages that arrive
         * before this call write 0 for both.
         */
        fun setJoinParams(joinLimitType: Int, todoCount: Int, observer: Observer<Boolean>) {
            this.observer = observer
            this.todoCount = todoCount
            this.joinLimitType = joinLimitType
        }

        /**
         * 1.设置(同意/拒绝)成功/失败回调；
         * 2.由于刷新数据 需要重新设置 待处理数量和 圈子状态；
         */

        override fun receiveLoadMoreData(response: BaseResponse<*>) {
            // Each page resets the adapter's pending count and status to the tracked values.
            // The pending count includes any decrements made since setJoinParams.
            observer?.onNext(true)
            (getAdapter() as CircleNewMemberApplyAdapter).run {
                this.setUnreadCount(todoCount)
                this.setStatus(joinLimitType)
            }
        }

        /**
         * Same steps as load-more: it notifies true and rewrites count and status, although
         * refresh is turned off in the UI config.
         */
        override fun receiveRefreshData(response: BaseResponse<*>) {
            observer?.onNext(true)
            (getAdapter() as CircleNewMemberApplyAdapter).run {
                this.setUnreadCount(todoCount)
                this.setStatus(joinLimitType)
            }
        }

        override fun showErrorPage(
            throwable: ResponseThrowable,
            blankPage: HyBlankPage
        ): Boolean {
            // The observer hears false for every error, before the error code is checked.
            observer?.onNext(false)
            // Error code -10 turns the blank page into an empty state and returns true; any other
            // code shows a retry toast and returns false.
            if (throwable.errorCode == -10) {
                blankPage.visibility = View.VISIBLE
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText("暂无内容")
                blankPage.setStatusNoPadding(ViewGroup.LayoutParams.WRAP_CONTENT)
                return true
            }

            ToastUtil.showRetryToast(mContext)
            return false
        }

    }

}
