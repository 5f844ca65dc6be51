package hy.sohu.com.app.nearfeed.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import hy.sohu.com.app.nearfeed.bean.NearFriendData
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ListFragment
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.NearFriendLoader

/**
 * All people near the user, page after page: the list behind the nearby-people strip of the
 * nearby feed (its "show all" link, its more card and the pull past its end open it).
 */
class NearFriendActivity : BaseActivity() {
    private var navigation: HyNavigation? = null

    override fun getContentViewResId(): Int = R.layout.activity_layout_container

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.hy_navigation)
    }

    override fun initView() {
        navigation?.setDefaultGoBackClickListener(this)
        navigation?.setTitle("附近的人")
        // The rows are the new-friend user rows, which show each user's distance.
        ListFragmentUtils.addListFragmentToActivity<Fragment>(this, R.id.container, "nearFriend", object : ListFragmentCallbacks {
            override fun getListAdapter(): String = NewFriendListAdapter::class.java.name

            override fun getListFragment(): Fragment = NearFriendListFragment()

            override fun getListGetter(): DataGetBinder<*, *> =
                NearFriendLoader(MutableLiveData(), this@NearFriendActivity)
        })
    }

    override fun initData() {
    }

    override fun setListener() {
    }

    /**
     * The list of nearby people: a tap on a row opens the user's profile, the follow button follows
     * the user (sourcePage 52, as the nearby strip reports).
     */
    class NearFriendListFragment : ListFragment<BaseResponse<NearFriendData>, FriendUser>() {
        override fun initView() {
            super.initView()
            val relationViewModel = ViewModelProvider(this).get(UserRelationViewModel::class.java)
            (getAdapter() as? NewFriendListAdapter)?.setListener(object : NewFriendListAdapter.ActionListener() {
                override fun onUserAction(v: View?, cmd: String?, b: FriendUser?, position: Int) {
                    if (cmd != null) {
                        relationViewModel.follow(cmd, requireActivity().toString(), "")
                    }
                }

                override fun onCardAction(cardType: Int, b: FriendUser?, id: Int) {
                    val userInfo = b?.userInfo ?: return
                    ActivityModel.toProfileActivity(requireContext(), 52, userInfo.user_id, userInfo.user_name, userInfo.avatar)
                }
            })
        }
    }
}
