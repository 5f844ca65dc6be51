/*
 * Shows one user's list of links in pages, with the total count in the title. setupViews reads the
 * user id from the arguments and sets up the list and adapter. observeData gets the view model,
 * subscribes to its first-page and more-pages streams and starts the first request, so userId must
 * already be set by then. First-page results replace the adapter data and later pages are
 * appended. Both store the page's score as the cursor for the next load-more. The owner of the
 * list also gets a menu that opens a permission settings screen.
 */
package hy.sohu.com.app.profile.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageAdapter
import hy.sohu.com.app.profile.viewmodel.ProfileLinkViewModel
import unnamed.UserManager2
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.PopDialogBuilder
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.IconBitmapFactory
import unnamed.ItemActionListener
import bean.LinkListData

class ProfileLinkFragment : BaseFragment() {
    /**
     * Paging cursor: reset to 0.0 on refresh, replaced by the score in each successful response's
     * pageInfo, and sent with every load-more request.
     */
    private var score: Double = 0.0
    /**
     * Stays empty if the fragment has no arguments, and every request is then made with an empty
     * id.
     */
    private var userId: String = ""
    private lateinit var viewModel: ProfileLinkViewModel
    private lateinit var adapter: ProfileHomepageAdapter

    private lateinit var navigation: HyNavigation
    private lateinit var linkList: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    companion object {
        const val USER_ID_KEY = "userid"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_homepage_link
    }

    override fun bindViews() {
        super.bindViews()
        navigation = mRootView.findViewById<HyNavigation>(R.id.navigation)
        linkList = mRootView.findViewById<HyRecyclerView>(R.id.rv_link)
        blankPage = mRootView.findViewById<HyBlankPage>(R.id.blank_page)
    }

    override fun setupViews() {
        arguments?.let {
            // Throws if the arguments exist but lack this key, because of the non-null assertion.
            userId = it.getString(USER_ID_KEY)!!
        }
        navigation.setTitle("转载")
        // Only the owner sees the right-hand icon; its click listener is attached in bindListeners
        // for everyone, but it is hidden for others.
        if (UserManager2.getInstance().isCurrentUser(userId)) {
            navigation.setImageRight2Visibility(View.VISIBLE)
            navigation.setImageRight2Bitmap(
                IconBitmapFactory.getIconBitmap(
                    R.string.ic_gdheng_1,
                    20,
                    R.color.Blk_4
                )
            )
        } else {
            navigation.setImageRight2Visibility(View.GONE)
        }
        navigation.setDefaultGoBackClickListener(activity)
        navigation.setOnDoubleClickToTopImpl(linkList)
        linkList.setLayoutManager(HyLinearLayoutManager(mContext))
        // Refresh starts disabled, so onRefresh below only fires if something enables it again.
        linkList.setRefreshEnable(false)
        adapter = ProfileHomepageAdapter(mContext, 2)
        linkList.setAdapter(adapter)
        linkList.setBottomViewColor(mContext.resources.getColor(R.color.white))
    }

    override fun bindListeners() {
        linkList.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // The cursor is reset first so that load-more after a refresh continues from the
                // new first page's score, not the old last page.
                score = 0.0
                requestFirstPage()
            }

            override fun onLoadMore(i: Int) {
                requestLinks()
            }
        })
        navigation.setImageRight2ClickListener {
            showPermissionMenu(it)
        }
    }

    override fun observeData() {
        // Scoped to this fragment, and both observers use the fragment as lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(
            ProfileLinkViewModel::class.java
        )
        viewModel.getLinkLiveData().observe(this, Observer {
            onLinksLoaded(it)
        })
        viewModel.getMoreLinkLiveData().observe(this, Observer {
            onMoreLinksLoaded(it)
        })
        blankPage.setStatus(11)
        requestFirstPage()
    }

    private fun showPermissionMenu(view: View) {
        val list = ArrayList<PopDialogItem>()
        list.add(PopDialogItem("转载权限设置"))
        val promotDailog = PopDialogBuilder()
        promotDailog.show(mContext, list, object : ItemActionListener {
            // The clicked index is ignored; the single item always opens the permission screen.
            override fun onItemClick(index: Int) {
                val l2 = ArrayList<Int>()
                l2.add(0)
                l2.add(1)
                l2.add(4)
                FeedActions.startPermissionSetting(mContext, 12, -1, l2, 0)

            }

        })
    }

    private fun requestLinks() {
        viewModel.loadMoreLinks(userId, score)
    }

    private fun requestFirstPage() {
        blankPage.setVisibility(View.VISIBLE)
        viewModel.loadLinks(userId)
    }

    private fun onLinksLoaded(response: BaseResponse<LinkListData>) {
        // The refresh and loading indicators are stopped in every outcome before branching.
        linkList.refreshComplete()
        blankPage.stopLoading()
        if (response.isStatusOk()) {
            adapter.setData(response.data?.list)
            // A missing data or pageInfo shows a count of 0 in the title.
            val totalCount = response.data?.pageInfo?.totalCount ?: 0
            navigation.setTitle("转载($totalCount)")
            score = response.data?.pageInfo?.score ?: 0.0
            val pageInfo = response.data?.pageInfo
            pageInfo?.let {
                // A false hasMore stops further load-more; a missing pageInfo is also treated as
                // the end of the list.
                linkList.setNoMore(!it.hasMore)
            } ?: run {
                linkList.setNoMore(true)
            }
            blankPage.setVisibility(View.GONE)
            linkList.setVisibility(View.VISIBLE)
        } else if (response.status == 221401) {
            // privacy-restricted list
            linkList.setVisibility(View.GONE)
            blankPage.setVisibility(View.VISIBLE)
            blankPage.setEmptyContentText(response.desc)
            blankPage.setEmptyImage(R.drawable.img_yinsi)
            blankPage.setStatus(-2)
            // Turning off both refresh and load means the list itself can no longer trigger
            // requests.
            linkList.setRefreshEnable(false)
            linkList.setLoadEnable(false)
        } else {
            // Any other failure hides the list and shows the blank page's error state; score and
            // adapter data keep their previous values.
            linkList.setVisibility(View.GONE)
            blankPage.setVisibility(View.VISIBLE)
            blankPage.setStatus(-1)
        }
    }

    private fun onMoreLinksLoaded(response: BaseResponse<LinkListData>) {
        linkList.loadMoreComplete()
        if (response.isStatusOk()) {
            val statuses = response.data?.list
            // Appends to the existing items; a null list is handed to the adapter unchanged.
            adapter.addData(statuses)
            val comments = response.data?.pageInfo
            if (comments != null) {
                val hasMore: Boolean = comments.hasMore
                // The cursor advances only when pageInfo is present; otherwise score keeps its old
                // value and the list is marked finished.
                score = comments.score
                linkList.setNoMore(!hasMore)
            } else {
                linkList.setNoMore(true)
            }
        } else if (response.status == 221401) {
            // For the restriction status, the server's description becomes the end-of-list text.
            // Any other failure only stops the load-more indicator, leaving paging enabled.
            linkList.setNomoreText(response.desc)
            linkList.setNoMore(true)
        }

    }
}
