/*
 * Shows a circle's errand orders: a header that may hold a become-runner banner and a runner/user
 * tab bar, a list fragment below it, and a draggable floating view that opens a chat with customer
 * service. initData reads the circle from arguments and asks OrderRunnerViewModel whether the user
 * is a runner. Each result carrying data rebuilds the header through refreshHeader, which also
 * re-adds the list. The shared role string is set by the banner and the tabs and handed to the
 * list binder as its sub type, so the header built last decides which orders are requested.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.errand.bean.SupportBean
import hy.sohu.com.app.circle.errand.view.DraggableFloatingView

class ErrandOrderFragment : BaseFragment2() {
    private var llHeader: LinearLayout? = null
    private var flContainer: FrameLayout? = null
    private var kefuView: DraggableFloatingView? = null

    private var headerView: View? = null
    /**
     * Stays null until detailLiveData delivers. refreshHeader treats null like any value other
     * than 1 and shows the banner.
     */
    private var auditStatus: Int? = null
    private var supportBean: SupportBean? = null

    private lateinit var mViewModel: OrderRunnerViewModel
    var circleBean: CircleBean? = null
        private set

    /**
     * 是否是跑腿员
     */
    private var isRunner = false
    /**
     * Both are captured when the list callbacks run. Until then they are null, and tab clicks
     * cannot reach the list.
     */
    private var runnerListFragment: ErrandOrderListBinder? = null
    private var userListFragment: ErrandOrderListFragment? = null


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        llHeader = rootView.findViewById(R.id.fl_header_container)
        flContainer = rootView.findViewById(R.id.fl_container)
        kefuView = rootView.findViewById(R.id.kefu_view)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_errand_order
    }

    override fun initView() {
        // Does nothing until setSupportBean has supplied a bean with a customer service user id.
        kefuView?.setOnClickListener(ClickListenerWrapper {
            supportBean?.customerServiceUserId?.let {
                ActivityModel.toSingleChatActivity(mContext, it, 0)
            }
        })
    }

    override fun initData() {
        // 从arguments中获取CircleBean
        arguments?.get("circle_bean")?.let { circleBean = it as? CircleBean }

        // 初始化ViewModel并加载数据
        mViewModel = ViewModelProvider(this)[OrderRunnerViewModel::class.java].apply {
            // A missing circle sends an empty id.
            loadOrderRunner(circleBean?.circleId ?: "", this@ErrandOrderFragment)
        }
        // 观察是否为跑腿员的结果
        mViewModel.resultLiveData.observe(this) { response ->
            response?.data?.let {
                isRunner = it
                refreshHeader()  // 更新头部UI（根据isRunner显示不同状态）
            }
        }
        mViewModel.detailLiveData.observe(this){
            it?.data?.let{ runner ->
                auditStatus = runner.auditStatus
            }
        }
    }

    private fun setupFragmentContainer() {
        // getListGetter reads role when it is invoked, so the header must already have set role by
        // then.
        val callbacks = object : ListFragmentCallbacks {
            override fun getListAdapter() = OrderDetailAdapter::class.java.name

            override fun getListFragment() = ErrandOrderListFragment().also {
                it.setCircleArguments(circleBean?.circleId, circleBean?.circleName)
                userListFragment = it
            }


            override fun getListGetter() = ErrandOrderListBinder(MutableLiveData<Any>(),this@ErrandOrderFragment).also {
                it.setSubType(role)
                runnerListFragment = it
            }
        }
        // This runs on every refreshHeader call, each time with the tag order_center.
        ListFragmentUtils.addListFragment<ErrandOrderListFragment>(this, R.id.fl_container, "order_center", callbacks)
    }

    fun addBecomeRunnerBanner() {
        headerView = LayoutInflater.from(mContext)
            .inflate(R.layout.header_order_center_banner, llHeader, false)
        llHeader?.addView(headerView)
        // The banner sets role to USER. If the tabs are added afterwards, they reset it to RUNNER.
        role = "USER"
        headerView?.findViewById<View>(R.id.rl_become_runner)?.setOnClickListener(ClickListenerWrapper {
            // Status 0 shows a toast instead of opening the chat. Any other value, including null,
            // opens a chat with the circle master when there is one.
            if (auditStatus == 0) {
                ToastUtil.showToastText(mContext, "申请中，如有问题联系圈主")
                return@ClickListenerWrapper
            }
            circleBean?.circleMasterUser?.let {
                ActivityModel.toSingleChatActivity(mContext, it.user_id, 0)
            }
        })
        headerView?.findViewById<TextView>(R.id.tv_banner)?.text = "成为${circleBean?.circleName}跑腿员"

    }

    fun refreshHeader() {
        // Clears headers from earlier calls so that repeated results do not stack them.
        if (llHeader?.childCount != 0) {
            llHeader?.removeAllViews()
        }
        // Example: with isRunner true and auditStatus null, both the banner and the tabs are
        // added, and role ends as RUNNER.
        if (auditStatus != 1) {
            addBecomeRunnerBanner()
        }
        if (isRunner) {
            addTabsHeader() // 添加接单/服务Tab
        }
        setupFragmentContainer() // 统一添加列表Fragment
    }

    /**
     * Only ever set to "RUNNER" or "USER".
     */
    private var role:String ="USER"
    fun addTabsHeader() {
        // 每次添加时重新inflate新实例
        headerView = LayoutInflater.from(mContext)
            .inflate(R.layout.header_order_center_tabs, llHeader, false)
        llHeader?.addView(headerView)

        // 每次从新实例中获取控件引用
        val tvTabRunner = headerView?.findViewById<TextView>(R.id.tv_tab_runner)
        val tvTabUser = headerView?.findViewById<TextView>(R.id.tv_tab_user)

        // 设置默认选中状态（接单）
        role = "RUNNER"
        tvTabRunner?.setOnClickListener {
            // A tap on the tab that is already selected is ignored. Otherwise the binder's sub
            // type changes before the list refreshes, so the reload uses the new role.
            if (role != "RUNNER") {
                role = "RUNNER"
                updateTabColors(tvTabRunner, tvTabUser)
                runnerListFragment?.setSubType(role)
                userListFragment?.refreshData()
            }
        }

        tvTabUser?.setOnClickListener {
            if (role != "USER") {
                role = "USER"
                updateTabColors(tvTabRunner, tvTabUser)
                runnerListFragment?.setSubType(role)
                userListFragment?.refreshData()
            }
        }

        updateTabColors(tvTabRunner, tvTabUser)
    }

    fun setSupportBean(support: SupportBean) {
        supportBean = support
    }

    fun updateTabColors(tvTabRunner: TextView?, tvTabUser: TextView?) {
        // This local shadows the field and reflects the selected tab, not whether the user is a
        // runner.
        val isRunner = role == "RUNNER"
        tvTabRunner?.apply {
            setTextColor(resources.getColor(if (isRunner) com.sohu.scad.R.color.white else com.sohu.sohuhy.R.color.Blk_4))
            // The selected tab gets white text and bg_tab_selected. Resource 0 clears the other
            // tab's background.
            setBackgroundResource(if (isRunner) R.drawable.bg_tab_selected else 0)
        }
        tvTabUser?.apply {
            setTextColor(resources.getColor(if (!isRunner) com.sohu.scad.R.color.white else com.sohu.sohuhy.R.color.Blk_4))
            setBackgroundResource(if (!isRunner) R.drawable.bg_tab_selected else 0)
        }
    }

    override fun setListener() {}
}
