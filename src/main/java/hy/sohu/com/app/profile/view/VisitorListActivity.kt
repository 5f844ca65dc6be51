/*
 * Hosts the recent-visitors list. The activity inflates a layout with a navigation bar and a
 * container. In initView it asks ListFragmentUtils to place a VisitorListFragment into that
 * container, passing callbacks that supply the fragment, a VisitorListListGetter backed by a fresh
 * MutableLiveData, and the adapter class by name. The nested fragment styles the list and clears
 * the recycler state after a refresh. It turns error code -10 into an empty page, sends any other
 * failure to a retry toast, and opens a profile when a row is tapped. nav and container are
 * lateinit, so findViewsGenerateByTool must assign them before initView or setListener touch them.
 */
package hy.sohu.com.app.profile.view

import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.profile.bean.VisitorListBean
import hy.sohu.com.app.profile.view.adapter.VisitorListAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListFragment
import unnamed.ConversationDataListener
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.StringUtil2
import unnamed.ToastUtil
import hy.sohu.com.app.profile.viewmodel.VisitorListListGetter

class VisitorListActivity : BaseActivity() {
    /**
     * Null until initView stores whatever addListFragmentToActivity returns.
     */
    private var listFragment: VisitorListFragment? = null
    @JvmField
    var sourcePage = 0

    private lateinit var nav: HyNavigation
    private lateinit var container: FrameLayout

    /**
     * findVies方法将由UI工具自动生成，且生成后请勿改动
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        nav = findViewById(R.id.nav)
        container = findViewById(R.id.container)
    }

    override fun getContentViewResId  (): Int {
        return R.layout.activity_visitor
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getReportPageEnumId(): Int {
        return 91
    }

    override fun initView() {
        LauncherService.bind(this)
        nav.setImageRight1Visibility(View.GONE)
        nav.setTitle("最近访问")
        // The fragment is added under the tag "VisitorListFragment" in R.id.container. The adapter
        // is handed over as its fully qualified class name, so moving or renaming
        // VisitorListAdapter changes the string the list framework receives.
        listFragment = ListFragmentUtils.addListFragmentToActivity<
                VisitorListFragment>(
                this@VisitorListActivity,
                R.id.container,
                "VisitorListFragment",
                object : ListFragmentCallbacks {
                    override fun getListFragment(): BaseListFragment<*, *> {
                        return VisitorListFragment()
                    }

                    // Each call builds a new getter with its own empty MutableLiveData, with this
                    // activity as the second argument.
                    override fun getListGetter(): DataGetBinder<*, *> {
                        return VisitorListListGetter(
                            MutableLiveData<BaseResponse<VisitorListBean>>(),
                            this@VisitorListActivity
                        )
                    }

                    override fun getListAdapter(): String {
                        return VisitorListAdapter::class.java.name
                    }

                    // Keeps the interface's default UI config unchanged.
                    override fun getUIConfig(): ListUIConfig {
                        return super.getUIConfig()
                    }
                }
        )
    }

    override fun setListener() {
        // The back arrow closes the activity through onBackClicked, which ignores the view it is
        // given.
        nav.setGoBackClickListener({ onBackClicked(view = it) })
    }

    fun onBackClicked(view: View) {
        finish()
    }

    override fun initData() {
    }

    /**
     * List fragment whose pages arrive as BaseResponse<VisitorListBean> and whose rows are
     * UserDataBean.
     */
    class VisitorListFragment : BaseListFragment<BaseResponse<VisitorListBean>, UserDataBean>(),
        ConversationDataListener {
        override fun initData() {
            super.initData()
            // requireContext throws when the fragment is not attached. The catch turns that into
            // null, so setting the white background is simply skipped.
            val context = try {
                requireContext()
            } catch (e: Exception) {
                null
            }
            context?.let {
                listRecycler?.setBackgroundColor(ContextCompat.getColor(it, com.sohu.scad.R.color.white))
            }
        }

        /**
         * Load-more responses need no extra handling here.
         */
        override fun receiveLoadMoreData(response: BaseResponse<*>) {}

        /**
         * After a refresh the recycler's state is reset. If listRecycler is null, nothing happens.
         */
        override fun receiveRefreshData(response: BaseResponse<*>) {
            listRecycler?.resetState()
        }

        /**
         * Returns true only when this method has shown its own empty page. Error code -10,
         * compared as a string, makes the blank page visible with the default empty image, the
         * visitor empty text and setStatusNoPadding(-2). Any other code shows a retry toast,
         * returns false and leaves the blank page untouched here.
         */
        override fun showErrorPage(
            throwable: ResponseThrowable,
            blankPage: HyBlankPage
        ): Boolean {
            if (throwable.errorCode.toString() == "-10") {
                blankPage.visibility = View.VISIBLE
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText(
                    StringUtil2.getStringRes(
                        R.string.blank_page_visitor
                    )
                )
                blankPage.setStatusNoPadding(-2)
                return true
            } else {
                ToastUtil.showRetryToast(mContext)
            }
            return false
        }

        /**
         * Opens the tapped user's profile with that row's id, name and avatar; 45 is passed
         * through as given.
         */
        override fun onItemClick(view: View, position: Int, data: UserDataBean) {
            data.let {
                ActivityModel.toProfileActivity(
                    mContext,
                    45,
                    it.user_id,
                    it.user_name,
                    it.avatar
                )
            }
        }

    }

}
