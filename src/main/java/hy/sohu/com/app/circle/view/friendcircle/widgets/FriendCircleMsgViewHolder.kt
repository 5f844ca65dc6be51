/*
 * Renders one friend-circle invitation row whose accept and reject buttons send an operate request
 * through a view model owned by the holder. canOperate acts as a gate: a click clears it and sends
 * the request, and the observer on operateResult sets it again when any response arrives, so
 * repeated taps while a request is pending are ignored. onFirstBind must run before any click, or
 * that reset never happens. Each request carries both the id set through setCircleId and the row's
 * own circle id.
 */
package hy.sohu.com.app.circle.view.friendcircle.widgets

import hy.sohu.com.app.circle.bean.CircleInfoBean
import androidx.lifecycle.Observer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder

class FriendCircleMsgViewHolder(itemView: View, parent: ViewGroup) : CustomLifeCycleViewHolder<CircleInfoBean>(itemView, parent) {
    private val circleLogoView: HyRoundedImageView = itemView.findViewById(R.id.iv_circle_logo)
    private val circleDescView: TextView = itemView.findViewById(R.id.tv_circle_des)
    private val acceptButton: HyNormalButton = itemView.findViewById(R.id.btn_accept)
    private val rejectButton: HyNormalButton = itemView.findViewById(R.id.btn_no_accept)
    /**
     * Each holder has its own view model, created with this holder, so results are observed per
     * row.
     */
    private val operateViewModel = FriendCircleOperateViewModel(this)
    private var canOperate = true
    private var circleId=""


    override fun onFirstBind() {
        addLiveDataObserver(operateViewModel.operateResult, Observer<BaseResponse<*>> { this.onOperateFinished(it) })
    }

    private fun onOperateFinished(response: BaseResponse<*>){
        canOperate = true
    }

    private fun sendOperate(operate:Int){
        if(!canOperate){
            return
        }
        // Cleared before the request so a second tap returns early. Only onOperateFinished sets it
        // back, whatever the response contains.
        canOperate=false
        operateViewModel.operateFriendCircle(circleId,data.circleId,operate)
    }

    private fun onAcceptClick(view: View){
        sendOperate(4)
    }

    private fun onRejectClick(view: View){
        sendOperate(3)
    }

    override fun bindView() {
        GlideUtils.loadImage(circleLogoView,data.circleLogo?.url)
        circleDescView.text="\"${data.circleName}\"的圈主想与您的圈子结为友情圈"
        acceptButton.setOnClickListener { onAcceptClick(it) }
        rejectButton.setButtonType(9)
        rejectButton.setOnClickListener { onRejectClick(it) }
    }

    fun setCircleId(circleId:String){
        this.circleId=circleId
    }

}
