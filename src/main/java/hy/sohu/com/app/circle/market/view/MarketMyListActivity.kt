/*
 * Shows the current user's own market posts in one circle, with a plus button for publishing.
 * initView builds the publish dialog and adds a list fragment whose data getter is a
 * MarketMyListGetter with mine set for circleId. setListener wires the plus button and updates
 * userRole from CircleRelationEvent broadcasts. Pressing plus either asks the user to join the
 * circle (roles 3 and 5) or hides the button and shows the publish dialog; closing the dialog
 * shows the button again. A choice made in the dialog opens a web page at the publish URL that the
 * view model builds from circleId and that choice.
 */
package hy.sohu.com.app.circle.market.view

import androidx.lifecycle.LifecycleOwner


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CircleViewModel
import unnamed.CircleFeedAdapter
import unnamed.CircleMarketFragment
import unnamed.CircleRelationEvent
import androidx.fragment.app.Fragment
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.WebPageLauncher
import hy.sohu.com.app.circle.market.viewmodel.MarketMyListGetter
import unnamed.MarketPublishDialog
import unnamed.CircleMarketViewModel
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider

class MarketMyListActivity : BaseActivity() {
    private lateinit var marketMyNav: HyNavigation
    private lateinit var listContainer: FrameLayout
    private lateinit var marketPlus: ImageView

    /**
     * Empty until set from outside; it feeds the fragment arguments, the list getter, the publish
     * URL and the event filter in setListener.
     */
    @JvmField
    var circleId: String = ""

    /**
     * Read only by getCircleName and the fragment arguments.
     */
    @JvmField
    var circleEname: String = ""

    lateinit var circleViewModel: CircleViewModel
    lateinit var viewModel: CircleMarketViewModel
    @JvmField
    var circleBean: CircleBean? = null
    var pickDialog: MarketPublishDialog? = null
    /**
     * Starts at 3, so the plus button shows the join prompt until a PASS CircleRelationEvent for this
     * circle changes it.
     */
    @JvmField
    var userRole: Int = 3

    @JvmField
    var isRequesting: Boolean = false

    override fun getContentViewResId(): Int {
        return R.layout.activity_market_mylist
    }

    override fun getReportPageEnumId(): Int = 174

    /**
     * Joins the two values with an underscore, e.g. circleEname "abc" and circleId "12" give
     * "abc_12"; two empty strings give "_".
     */
    override fun getCircleName(): String {
        return "${circleEname}_${circleId}"
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        marketMyNav = findViewById(R.id.market_my_nav)
        listContainer = findViewById(R.id.market_list_container)
        marketPlus = findViewById(R.id.market_plus)
    }

    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this)
        marketMyNav.setTitle("我发布的")

        // Both view models are scoped to this activity through ViewModelProvider(this), so they
        // outlive configuration changes; showResultToast and the join dialog depend on them.
        viewModel = ViewModelProvider(this).get(CircleMarketViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)

        showPickDialog()

        // The fragment goes into market_list_container under the tag market_my_list, with a
        // transparent blank page.
        ListFragmentUtils.addListFragmentToActivity<Fragment>(this, R.id.market_list_container, "market_my_list", object : ListFragmentCallbacks {
            override fun getUIConfig(): ListUIConfig {
                return ListUIConfig().apply {
                    blankPageColorInt = ContextCompat.getColor(HyApp.getContext(), R.color.transparent)
                }
            }

            override fun getListFragment(): Fragment {
                // The arguments take circleId and circleEname as they are when this callback runs,
                // not when the activity started.
                val fragment = CircleMarketFragment()
                val bundle = Bundle()
                bundle.putString("circle_id", circleId)
                bundle.putString("circle_ename", circleEname)
                fragment.arguments = bundle
                return fragment
            }

            override fun getListAdapter(): String {
                return CircleFeedAdapter::class.java.name
            }

            override fun getListGetter(): DataGetBinder<*, *> {
                // Throws ClassCastException if mContext is not a LifecycleOwner.
                return MarketMyListGetter(MutableLiveData(), this@MarketMyListActivity.mContext as LifecycleOwner).also { binder ->
                    binder.circle_id = circleId
                    binder.mine = true
                }
            }
        })
    }

    private fun showPickDialog() {
        // The dialog receives the value isRequesting has at construction; mContext must be
        // non-null here or the !! throws.
        pickDialog = MarketPublishDialog(this.mContext!!, isRequesting)
        // The result must be an Int; any other value, or null, makes the cast throw.
        pickDialog?.setCallback { result -> showResultToast(result as Int) }
        // Pairs with showJoinDialog, which hides marketPlus before showing the dialog, so the
        // button returns whenever the dialog closes.
        pickDialog?.setOnDismissListener { marketPlus.visibility = View.VISIBLE }
    }

    private fun showResultToast(result: Int) {
        // Shows no toast despite the name: it builds the publish URL from circleId and the
        // dialog's result and opens it as a web page with no extra bundle.
        val uri = viewModel.getPublishUrl(circleId, result)
        WebPageLauncher.openWithBundle(mContext, uri, null)
    }

    override fun setListener() {
        marketMyNav.setGoBackClickListener { finish() }

        marketPlus.setOnClickListener { showJoinDialog() }

        // Observed with this activity as lifecycle owner; only PASS events for this same circleId
        // change userRole, so events for other circles or other statuses are ignored.
        LiveDataBus.get(CircleRelationEvent::class.java).observe(this) { event ->
            if (event.status.equals("PASS") && event.circleId == circleId) {
                userRole = event.userRole
            }
        }
    }

    /**
     * userRole is read at click time, so the latest PASS event received decides which branch runs.
     */
    private fun showJoinDialog() {
        // Users with role 3 or 5 are asked to join the circle first
        if (userRole == 3 || userRole == 5) {
            DialogHelper2.showTwoButtonDialog(this, getString(R.string.circle_join_tips), getString(R.string.cancel), getString(R.string.join_circle), object : BaseDialogFragment.DialogListener {
                override fun onConfirm(dialog: BaseDialogFragment?) {
                    // Without a circleBean the join cannot start, so this branch requests the
                    // circle detail and asks the user to retry; the dialog is dismissed in both
                    // branches.
                    if (circleBean != null) {
                        circleViewModel.onJoinLimitClick(this@MarketMyListActivity.mContext, circleBean!!, getCurrentSourcePage())
                    } else {
                        circleViewModel.loadCircleDetail(circleId)
                        ToastUtil.showToastText(this@MarketMyListActivity.mContext, "网络问题，请稍后再试")
                    }
                    dialog?.dismissDialog()
                }

                override fun onCancel(dialog: BaseDialogFragment?) {
                    dialog?.dismissDialog()
                }
            })
        } else {
            // Hidden here and shown again by the dismiss listener set in showPickDialog.
            marketPlus.visibility = View.GONE
            pickDialog?.show()
        }
    }
}
