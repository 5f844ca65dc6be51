/*
 * Shows the users that a given user recently followed, in a list. The activity sets the navigation
 * title from userName, with a fixed title when it is blank. It then has ListFragmentUtils add a
 * list fragment into the container. Through ListFragmentCallbacks it supplies a
 * FriendRecentFollowRepository built for userId, the NewFriendListAdapter class name, a
 * FriendsRecentFollowListFragment instance and a config with refresh turned off. The nested
 * fragment turns taps into profile navigation and follow actions into a report plus a follow
 * request. It shows an empty page for error code -10.
 */
package hy.sohu.com.app.timeline.view

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import android.content.Context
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
import hy.sohu.com.app.discover.bean.FriendData
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListFragment
import unnamed.FriendRecentFollowRepository
import unnamed.IconBitmapFactory
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
/**
 * 好友最近关注页
 */
class FriendsRecentFollowListActivity : BaseActivity() {
    lateinit var navigation: HyNavigation
    lateinit var container: FrameLayout

    /**
     * Exposed as a plain Java field so it can be written directly; it is only read in initView,
     * where a blank value selects the fixed title.
     */
    @JvmField
    var userName: String = ""
    /**
     * Read only when getListGetter builds the repository, so it needs its value before the
     * fragment requests its list getter.
     */
    @JvmField
    var userId : String = ""
    /**
     * Set by the cast at the end of initView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listFragment: FriendsRecentFollowListFragment

    /**
     * navigation and container are lateinit, so setListener and initView rely on this lookup
     * having run first.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav)
        container = findViewById(R.id.container)

    }


    override fun initData() {
    }

    override fun getContentViewResId(): Int = R.layout.activity_friends_recent_follow

    override fun getReportPageEnumId(): Int = 103

    override fun setListener() {
        navigation.setGoBackClickListener {
            finish()
        }
    }

    override fun initView() {
        // Runs before the title and repository below read userName and userId.
        LauncherService.bind(this)

        navigation.apply {
            // The right icon is built and then hidden at once, so it stays out of view until
            // something makes it visible.
            setImageRight1Bitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
            setImageRight1Visibility(View.GONE)
            // isBlankText picks the title; for example an empty userName shows "Ta最近关注了" instead.
            setTitle(if (!StringUtil2.isBlankText(userName)) userName else "Ta最近关注了")
        }
        // The cast succeeds only if the fragment added is the FriendsRecentFollowListFragment
        // created by getListFragment; any other type throws ClassCastException.
        listFragment = ListFragmentUtils.addListFragmentToActivity(
            this@FriendsRecentFollowListActivity,
            R.id.container,
            "FriendsRecentFollowListFragment",
            object : ListFragmentCallbacks {
                // Each call builds a new repository with its own MutableLiveData, bound to this
                // activity and the current userId.
                override fun getListGetter(): FriendRecentFollowRepository = FriendRecentFollowRepository(
                    userId,
                    MutableLiveData<Any>(),
                    this@FriendsRecentFollowListActivity
                )

                // The adapter is given by class name, and initData later finds it through a cast
                // of mAdapter.
                override fun getListAdapter(): String? = NewFriendListAdapter::class.java.name

                override fun getListFragment(): BaseListFragment<*, *> = FriendsRecentFollowListFragment()

                override fun getUIConfig(): ListUIConfig = ListUIConfig().apply {
                    refreshEnable = false

                }

            }
        ) as FriendsRecentFollowListFragment
    }

    class FriendsRecentFollowListFragment:
        BaseListFragment<BaseResponse<FriendData>, FriendUser>() {
        var viewModel: UserRelationViewModel? = null

        override fun initView() {
            super.initView()
            // Scoped to this fragment, so the view model lives as long as the fragment rather than
            // the activity.
            viewModel = ViewModelProvider(this)[UserRelationViewModel::class.java]
        }

        /**
         * A null userInfo skips navigation.
         */
        override fun onItemClick(view: View, position: Int, data: FriendUser) {
            val userInfo = data.userInfo ?: return
            // Passes the same 54 that onCardAction uses as sourcePage, so row taps and card taps
            // open the profile the same way.
            ActivityModel.toProfileActivity(
                mContext,
                54,
                userInfo.user_id,
                userInfo.user_name,
                userInfo.avatar
            )
        }

        override fun initData() {
            super.initData()
            // requireContext() throws when the fragment is not attached
            val context: Context? = try {
                requireContext()
            } catch (e: Exception) {
                null
            }
            // When the fragment is not attached the context is null and the background is left
            // unchanged.
            context?.let {
                listRecycler?.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        com.sohu.scad.R.color.white
                    )
                )
            }
            (mAdapter as? NewFriendListAdapter)?.run {
                // The listener is attached only when mAdapter is a NewFriendListAdapter; a null or
                // different adapter gets no listener.
                setListener(object : NewFriendListAdapter.ActionListener() {
                    override fun onUserAction(view: View?, tag: String?, entity: FriendUser?, position: Int) {
                        // Any exception from building the event, reporting or following is caught
                        // and dropped, so the tap then has no visible effect.
                        try {
                            //客户端页面事件上报
                            val event =

                                StatEvent().apply {
                                    sourceId = 229
                                    status = 54
                                    // tags holds exactly one element, the tag as received, which
                                    // may be null.
                                    tags = arrayOf(tag)
                                }
                            ReportManager.getInstance()?.report(event)
                            // The row's follow button reports here with the user id as tag. viewModel
                            // stays null until initView runs, and then no follow request is sent.
                            viewModel?.follow(tag ?: "", this@FriendsRecentFollowListFragment.requireActivity().toString(), "")
                        } catch (e: Exception) {
                        }
                    }
                    override fun onCardAction(tag: Int, entity: FriendUser?, position: Int) {
                        // Only card tag 1 reports and opens a profile; every other tag is ignored.
                        if (tag == 1) {
                            ReportManager.getInstance()?.reportEvent(4, sourcePage = 54)
                            // The row is read back from the adapter by position; a null adapter,
                            // data list or userInfo skips navigation.
                            this@FriendsRecentFollowListFragment.mAdapter?.datas?.get(position)?.userInfo?.apply {
                                ActivityModel.toProfileActivity(
                                    this@FriendsRecentFollowListFragment.mContext, 54,
                                    user_id, user_name, avatar
                                )
                            }


                        }
                    }
                })
            }
        }

        /**
         * Returning true tells the caller this method handled the error page itself; false leaves
         * it to the default handling.
         */
        override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            // Code -10 shows the visitor empty page and returns true; any other code shows a retry
            // toast and returns false.
            if (throwable.errorCode == -10) {
                blankPage.setVisibility(View.VISIBLE)
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.blank_page_visitor))
                blankPage.setStatusNoPadding(-2)
                return true
            } else {

                ToastUtil.showRetryToast(mContext)
            }
            return false
        }
    }
}
