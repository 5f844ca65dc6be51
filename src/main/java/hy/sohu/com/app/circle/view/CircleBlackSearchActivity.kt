/*
 * Searches a circle's blacklisted members and lets each result be removed from the blacklist. The
 * activity copies circleId into the keyword data binder (CircleBlackSearchViewModel) and into the
 * result fragment as each is created, so circleId must be set before those factory methods run.
 * Tapping a row opens the user's profile. The adapter's member action opens a confirmation dialog;
 * on confirm, BannedUserViewModel removes the user, the row is dropped from the adapter and the
 * user is posted on LiveDataBus.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonArray
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.adapter.CircleBlackRoomAdapter
import hy.sohu.com.app.circle.bean.CircleBlackSearchListBean
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BannedUserViewModel
import unnamed.BaseDialogFragment
import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.CircleBlackSearchViewModel
import unnamed.DialogHelper2
import unnamed.KeyWordDataBinder
import unnamed.StringUtil2
import unnamed.UserDataHolder

/**
 * 黑名单成员搜索页。
 */
class CircleBlackSearchActivity : BaseSearchActivity() {

    /**
     * Empty by default. It is read only when the binder and fragment are built, so a later change
     * does not reach them.
     */
    @JvmField
    var circleId: String = ""

    override fun getSupportMold() = SEARCH

    override fun getHint(): String = StringUtil2.getStringRes(R.string.circle_member_manage_search_text)

    /**
     * Each call builds a new view model bound to the current circleId.
     */
    override fun getDataGetBinder(): KeyWordDataBinder<*, *>? =
        CircleBlackSearchViewModel(this).apply {
            setCircleId(this@CircleBlackSearchActivity.circleId)
        }

    override fun getAdapterClassName(): String = CircleBlackRoomAdapter::class.java.name

    override fun getListUIConfig(): ListUIConfig = ListUIConfig()

    override fun createSearchFragment(): BaseListFragment<*, *> =
        BlackSearchFragment().apply { circleId = this@CircleBlackSearchActivity.circleId }

    override fun initView() {
        super.initView()
        // Cancel on the search bar closes the whole page.
        searchBar.setOnCancelClickListener { finish() }
    }

    class BlackSearchFragment : BaseListFragment<BaseResponse<CircleBlackSearchListBean>, UserDataBean>() {
        var circleId: String = ""
        /**
         * Set in initView. RemoveMemberListener reads it on confirm to send the removal request.
         */
        lateinit var viewModle: BannedUserViewModel

        override fun initView() {
            super.initView()
            viewModle = ViewModelProvider(this).get(BannedUserViewModel::class.java)
            (mAdapter as? CircleBlackRoomAdapter)?.memberActionListener = (object : CircleMemberAdapter.MemberActionListener {
                override fun onMemberClicked(userBean: UserDataBean) {
                    super.onMemberClicked(userBean)
                    // The click does not remove anything directly. It only opens the confirmation
                    // dialog.
                    onMemberRemoveRequested(userBean)
                }
            })

            //空数据占位图
            val blankPage = HyBlankPage(mContext)
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyTitleText("找啊找，还是没找到...")
            this.setPlaceHolderView(blankPage)
        }

        override fun onItemClick(view: View, position: Int, data: UserDataBean) {
            super.onItemClick(view, position, data)
            // The item is read from the adapter by position rather than from the data argument. If
            // there is no item at that position, nothing happens.
            val bean = mAdapter?.getItem(position) ?: return
            ActivityModel.toProfileActivity(mContext, 0 ,bean.user_id, bean.user_name,  bean.avatar)
        }

        private fun onMemberRemoveRequested(userBean: UserDataBean) {
            // The context is cast to FragmentActivity, which throws if the fragment's context is
            // not one.
            DialogHelper2.showTwoButtonDialog(
                mContext as FragmentActivity,
                getString(R.string.circle_black_member_remove_tips),
                getString(R.string.cancel),
                getString(R.string.ok),
                RemoveMemberListener(userBean, this)
            )
        }

        /**
         * Holds the user to remove and the fragment whose circleId, view model and adapter it
         * uses. Cancel does nothing.
         */
        private class RemoveMemberListener(private val bean: UserDataBean, private val fragment: BlackSearchFragment) :
            BaseDialogFragment.DialogListener {
            override fun onCancel(dialog: BaseDialogFragment?) {
            }

            override fun onConfirm(dialog: BaseDialogFragment?) {
                // The request body is a one-element JSON array holding the user id, passed as its
                // string form.
                val userJson = JsonArray().apply { add(bean?.user_id) }
                fragment.viewModle?.removeBlackMembers(fragment.circleId, userJson.toString())
                {
                    // The callback receives the removal response and hands it on with the same
                    // bean and fragment.
                    removeMemberFromList(fragment, bean, it)
                }
            }

            private fun removeMemberFromList(
                fragment: BlackSearchFragment,
                bean: UserDataBean,
                response: BaseResponse<Any>
            ) {
                // The row is located with indexOf, which relies on the bean's equals. The !!
                // throws if the adapter or its data list is null. A bean that is not found yields
                // -1, which goes to removeData as is.
                val position = fragment.mAdapter?.datas?.indexOf(bean)!!
                fragment.mAdapter?.removeData(position)
                // Posts the removed user to the black room list after the row is dropped from
                // this list.
                LiveDataBus.post(UserDataHolder(bean))
            }
        }

    }
}
