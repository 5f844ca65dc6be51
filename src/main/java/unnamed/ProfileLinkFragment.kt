/*
 * Shows a paged list of a user's reposts, loaded through LinkViewModel, with a privacy menu for
 * the profile owner. initView reads the userid argument and sets up navigation and the list.
 * initData observes the refresh and load-more LiveData and requests the first page. The handlers
 * fill the adapter, show the total count in the title and store pageInfo.score, which loadMoreData
 * sends back as the paging cursor.
 */
package unnamed

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.ProfileLinkBean
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

class ProfileLinkFragment : BaseFragment2() {

    companion object {
        /**
         * Opens an action sheet with one item; choosing it goes through PrivacySelectListener to
         * the privacy selection screen.
         */
        private fun showPrivacyDialog(fragment: ProfileLinkFragment, view: View?) {
            val menuList = ArrayList<PopDialogItem>()
            menuList.add(PopDialogItem("转载权限设置"))
            ActionSheetBuilder().show(
                fragment.mContext,
                menuList,
                PrivacySelectListener(fragment)
            )
        }

        private fun handleRefreshResponse(fragment: ProfileLinkFragment, response: BaseResponse<ProfileLinkBean>) {
            fragment.rvLink.stopRefresh()
            fragment.blankPage.hideLoading()
            if (response.isStatusOk()) {
                fragment.mAdapter.setData(response.data.list)
                // For example, a totalCount of 7 gives the title "转载(7)"; a missing pageInfo gives
                // "转载(0)".
                val totalCount = response.data?.pageInfo?.totalCount ?: 0
                fragment.navigation.setTitle("转载($totalCount)")
                // Falls back to 0.0 without pageInfo, so the next load-more starts from cursor
                // 0.0.
                fragment.score = response.data?.pageInfo?.score ?: 0.0
                val pageInfo = response.data?.pageInfo
                if (pageInfo != null) {
                    // Paging stops when hasMore is false, and also when pageInfo is missing.
                    fragment.rvLink.setNoMore(!pageInfo.hasMore)
                } else {
                    fragment.rvLink.setNoMore(true)
                }
                fragment.blankPage.visibility = View.GONE
                fragment.rvLink.visibility = View.VISIBLE
            } else if (response.status == 221401) {
                // links are not visible: show the server's message on the blank page and lock the list
                fragment.rvLink.visibility = View.GONE
                fragment.blankPage.visibility = View.VISIBLE
                fragment.blankPage.setEmptyContentText(response.desc)
                fragment.blankPage.setEmptyImage(R.drawable.img_yinsi)
                fragment.blankPage.setStatus(-2)
                // Turns off both gestures so the list sends no further requests while the message
                // is shown.
                fragment.rvLink.setRefreshEnable(false)
                fragment.rvLink.setLoadEnable(false)
            } else {
                fragment.rvLink.visibility = View.GONE
                fragment.blankPage.visibility = View.VISIBLE
                // Any other failure shows the blank page with status -1 and leaves refresh and
                // load settings unchanged.
                fragment.blankPage.setStatus(-1)
            }
        }

        /**
         * Appends the page to the adapter. score changes only when pageInfo is present; other
         * failure statuses just stop the load-more indicator.
         */
        private fun handleLoadMoreResponse(fragment: ProfileLinkFragment, response: BaseResponse<ProfileLinkBean>) {
            fragment.rvLink.stopLoadMore()
            if (response.isStatusOk()) {
                fragment.mAdapter.addData(response.data.list)
                val pageInfo = response.data?.pageInfo
                if (pageInfo != null) {
                    fragment.score = pageInfo.score
                    fragment.rvLink.setNoMore(!pageInfo.hasMore)
                } else {
                    fragment.rvLink.setNoMore(true)
                }
            } else if (response.status == 221401) {
                fragment.rvLink.setNomoreText(response.desc)
                fragment.rvLink.setNoMore(true)
            }
        }
    }

    private lateinit var mViewModel: LinkViewModel

    private lateinit var mAdapter: LinkAdapter

    /**
     * Stays empty until initView reads the "userid" argument. It is used for the owner check and
     * for both requests.
     */
    private var userId: String = ""

    private lateinit var navigation: HyNavigation
    private lateinit var rvLink: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    /**
     * Paging cursor sent with each load-more request and replaced from every response's
     * pageInfo.score.
     */
    private var score: Double = 0.0

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = rootView.findViewById(R.id.navigation)
        rvLink = rootView.findViewById(R.id.rv_link)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun getRootViewResource(): Int = R.layout.fragment_homepage_link

    override fun initData() {
        mViewModel = ViewModelProviders.of(this).get(LinkViewModel::class.java)
        mViewModel.refreshLiveData.observe(this) {
            handleRefreshResponse(this, it)
        }
        mViewModel.loadMoreLiveData.observe(this) {
            handleLoadMoreResponse(this, it)
        }

        // Sets status 11 before the first request. handleRefreshResponse later hides loading and
        // either hides the page or sets another status.
        blankPage.setStatus(11)
        loadFirstPage()
    }

    override fun initView() {
        arguments?.let {
            // The !! throws if the bundle has no "userid"; with no arguments at all, userId stays
            // empty.
            userId = it.getString("userid")!!
        }
        navigation.setTitle("转载")

        // Only the profile owner sees the right icon, whose click opens the privacy dialog.
        if (UserManager2.getInstance().isCurrentUser(userId)) {
            navigation.setImageRight2Visibility(View.VISIBLE)
            navigation.setImageRight2Bitmap(getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
        } else {
            navigation.setImageRight2Visibility(View.GONE)
        }


        navigation.setDefaultGoBackClickListener(activity)
        navigation.setOnDoubleClickToTopImpl(rvLink)

        rvLink.layoutManager = HyLinearLayoutManager(mContext)
        // Pull-to-refresh starts off, although setListener still registers onRefresh.
        rvLink.setRefreshEnable(false)

        mAdapter = LinkAdapter(mContext, 2)
        rvLink.adapter = mAdapter
        rvLink.setBottomViewColor(mContext.resources.getColor(com.sohu.scad.R.color.white))

    }

    override fun setListener() {
        rvLink.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // Resets the cursor; the refresh response then sets it again from its pageInfo.
                score = 0.0
                loadFirstPage()
            }

            override fun onLoadMore(step: Int) {
                loadMoreData()
            }

        })


        navigation.setImageRight2ClickListener {
            showPrivacyDialog(this, it)
        }

    }


    private fun loadMoreData() {
        mViewModel.loadMoreLinks(userId, score)
    }

    fun loadFirstPage() {
        // Makes the blank page visible first; the refresh handler hides it on success or shows its
        // error state.
        blankPage.setVisibility(View.VISIBLE)
        mViewModel.refreshLinks(userId)
    }

    private class PrivacySelectListener(
        private val fragment: ProfileLinkFragment
    ) : ItemActionListener {

        /**
         * beanIndex is ignored, as the sheet has one item. It opens the privacy selection activity
         * with fixed arguments 12, -1, the type list [0, 1, 4] and 0.
         */
        override fun onItemClick(beanIndex: Int) {
            val typeList = ArrayList<Int>()
            typeList.add(0)
            typeList.add(1)
            typeList.add(4)
            ActivityModel.toPrivacySelectActivity(fragment.mContext, 12, -1, typeList, 0)
        }
    }


}
