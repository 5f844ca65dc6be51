/*
 * Binds each FollowBean to a relation row with avatar, name, description and a follow button, and
 * turns taps on that button into follow or unfollow requests. The button status comes from
 * bean.isFollowed(). A tap on an unfollowed row calls UserCareRepository directly. A tap on a
 * followed row first opens a confirm dialog, whose right button calls UserUncareRepository. Each
 * holder's isClickFollow flag blocks more taps until the dialog closes or the request returns, and
 * a successful request updates the bean and rebinds the same holder so the button shows the new
 * state.
 */
package hy.sohu.com.app.relation.follower.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.OnDeleteAllDataListener
import hy.sohu.com.app.relation.Util
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean
import hy.sohu.com.app.user.bean.UserCareRequest
import hy.sohu.com.app.user.model.UserCareRepository
import hy.sohu.com.app.user.model.UserUncareRepository
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * Rows are inflated from item_relation_follower, and mContext must be a FragmentActivity, because
 * the dialog and most error paths cast it directly and would throw a ClassCastException otherwise.
 */
class FollowerListAdapter(context: Context) : HyBaseNormalAdapter<FollowBean, FollowerListAdapter.ViewHolder>(context) {
    private var onDeleteAllDataListener: OnDeleteAllDataListener? = null
    override fun onHyBindViewHolder(holder: ViewHolder, bean: FollowBean?, position: Int, isLastItem: Boolean) {
        // A null bean returns early and leaves whatever the recycled holder showed before.
        if (bean == null) return
        // Recording the bound bean lets the asynchronous follow callback check whether this holder
        // has since been rebound to another row.
        holder.bean = bean
        val status = if (bean.isFollowed()) HyNormalButton.Status.SUCCESS_DISABLE else HyNormalButton.Status.NORMAL
        val resourceId = if (bean.isMale()) R.drawable.ic_male_norma else R.drawable.ic_female_norma
        var description = bean.description
        // An empty or null description is replaced by a fixed placeholder text, so the line is
        // never blank.
        if (TextUtils.isEmpty(description)) description = "暂无简介"
        holder.holderView.loadAvatar(bean.avatar)
                .setTitleText(bean.userName)
                .setDescription(description)
        holder.holderView.setLeftIcon(resourceId, bean.isShowSex())
        holder.holderView.operationContainer.visibility = View.VISIBLE
        holder.holderView.setOperationText(bean.getBilateralString())
                .setOperationStatus(status)
                .setOperationClickListener(View.OnClickListener {
                    // Ignores repeat taps while a dialog is open or a request is in flight for
                    // this holder.
                    if (holder.isClickFollow) return@OnClickListener
                    holder.isClickFollow = true
                    // The branch is chosen from the bean's state at tap time, not from the status
                    // set at bind time.
                    if (bean.isFollowed()) {
                        //取关
                        DialogHelper2.showTwoButtonDialog((mContext as FragmentActivity),
                                mContext.resources.getString(R.string.uncare),
                                mContext.resources.getString(R.string.cancel),
                                mContext.resources.getString(R.string.uncare_right),
                                object : BaseDialogFragment.DialogListener {
                                    // Closing the dialog without confirming clears the flag so the
                                    // button can be tapped again.
                                    override fun onDismiss() {
                                       holder.isClickFollow = false
                                    }

                                    override fun onLeftClicked(dialog: BaseDialogFragment?) {
                                        holder.isClickFollow = false
                                    }

                                    // Confirming sends the unfollow request for bean.userId, and
                                    // the flag stays set until one of the three callbacks runs.
                                    override fun onRightClicked(dialog: BaseDialogFragment?) {
                                        UserUncareRepository().processData(
                                                UserCareRequest().apply { follow_user_id = bean.userId },
                                                object : RequestCallback<BaseResponse<RequestCodeBean>> {
                                                    override fun onSuccess(result: BaseResponse<RequestCodeBean>?) {
                                                        // Rebinding after removeFollow() returns the button
                                                        // to NORMAL, so the next tap follows again. It
                                                        // reuses the position and isLastItem captured at the
                                                        // original bind.
                                                        bean.removeFollow()
                                                        onHyBindViewHolder(holder, bean, position, isLastItem)
                                                        holder.isClickFollow = false
                                                    }

                                                    override fun onFailure(code: Int, msg: String?) {
                                                        // Unfollow errors report the user id but pass no
                                                        // view.
                                                        Util.showRelationError(mContext as FragmentActivity, code, msg,
                                                                null, bean.userId)
                                                        holder.isClickFollow = false
                                                    }

                                                    override fun onError(e: Throwable?) {
                                                        Util.showRelationError(mContext as FragmentActivity, -1, "", null, bean.userId)
                                                        holder.isClickFollow = false
                                                    }
                                                })
                                    }
                                })
                    }
                    else {
                        //关注
                        UserCareRepository().processData(
                                UserCareRequest().apply { follow_user_id = bean.userId },
                                object : RequestCallback<BaseResponse<RequestCodeBean>> {
                                    override fun onSuccess(result: BaseResponse<RequestCodeBean>?) {
                                        bean.addFollow()
                                        // Rebinding after addFollow() shows SUCCESS_DISABLE and
                                        // routes the next tap to the unfollow dialog, only while
                                        // the holder still shows this row.
                                        if (holder.bean === bean) {
                                            onHyBindViewHolder(holder, bean, position, isLastItem)
                                        }
                                        // The flag is cleared even when the row is not rebound, so
                                        // the recycled holder stays tappable.
                                        holder.isClickFollow = false

                                    }

                                    override fun onFailure(code: Int, msg: String?) {
                                        // This is the only path that checks the context type
                                        // before casting. It also passes the operation button to
                                        // the error helper.
                                        if (mContext is FragmentActivity) {
                                            Util.showRelationError(mContext as FragmentActivity, code, msg, holder.holderView.operationButton, bean.userId)

                                        }
                                        holder.isClickFollow = false

                                    }

                                    override fun onError(e: Throwable?) {
                                        // Unlike the other error paths, this one passes no user
                                        // id.
                                        Util.showRelationError((mContext as FragmentActivity), -1, "", null, null)
                                        holder.isClickFollow = false

                                    }
                                })
                    }
                })
    }


    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_relation_follower, parent, false))
    }

    /**
     * A later call replaces any listener set before.
     */
    fun setOnDeleteAllDataListener(listener: OnDeleteAllDataListener) {
        onDeleteAllDataListener = listener
    }

    companion object {
        private const val SURPLUS_DP = 38f

        private const val IMAGE_COUNT = 6

        private const val INTERVAL_COUNT = 5
        private const val LEFT_PADDING_DP = 14f
        private const val RIGHT_PADDING_DP = 14f
        private const val INTERVAL_DP = 2f

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var holderView: HyRelationFaceHolderView = view.findViewById(R.id.holder_view)
        /**
         * The tap guard is per holder, so it is shared by whatever rows this holder shows over
         * time.
         */
        var isClickFollow = false
        /**
         * This holds the bean last bound here. Follow callbacks compare it by identity to detect
         * that the holder was recycled.
         */
        var bean: FollowBean? = null

    }

    /**
     * This is computed once, when the adapter is built, from the application context. For example,
     * a 1080 px wide screen at density 3 gives (1080 − 114) / 6 = 161 px.
     */
    private var imageSize = (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), SURPLUS_DP)) / IMAGE_COUNT

}
