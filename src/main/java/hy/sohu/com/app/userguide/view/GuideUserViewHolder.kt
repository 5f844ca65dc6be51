/*
 * Shows one recommended user per list row (avatar, name, formatted follower count, description or
 * a fallback text) with a check icon that mirrors whether the user is selected in a
 * UserGuideModel. The model comes from the item view's context, so every holder under the same
 * ViewModelStoreOwner reads and toggles the same selection. A full bind draws everything, a
 * payload bind redraws only the icon, and a click toggles the selection and redraws the icon from
 * the result.
 */
package hy.sohu.com.app.userguide.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.IconBitmapFactory
import icon.IconStyle
import hy.sohu.com.app.R
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.UserInfo

class GuideUserViewHolder : HyBaseViewHolder<UserInfo> {
    var viewModel: UserGuideModel
    var rootView:View
    private var avatarView: HyAvatarView
    private var nameView: TextView
    private var followsView: TextView
    private var descriptionView: TextView
    private var checkView: ImageView

    constructor(view: View, parent: ViewGroup) : super(view,parent) {
        rootView = view
        avatarView = itemView.findViewById(R.id.avatarView)
        nameView = itemView.findViewById(R.id.userName)
        followsView = itemView.findViewById(R.id.userFollows)
        descriptionView = itemView.findViewById(R.id.userDes)
        checkView = itemView.findViewById(R.id.userCheck)
        // The context must implement ViewModelStoreOwner or this cast throws ClassCastException;
        // ViewModelProvider returns the one UserGuideModel kept by that owner.
        viewModel = ViewModelProvider(itemView.context as ViewModelStoreOwner).get(UserGuideModel::class.java)
    }

    override fun bindView() {
        GlideUtils.loadAvatar(avatarView,data.avatar)
        nameView.text = data.userName
        // A null followers value is shown as 0 rather than failing.
        followsView.text = String.format(StringUtils2.getString(R.string.guide_user_fans),NumberUtils.formatNumber(data?.followers ?: 0))
        // When StringUtils2 reports the description empty, the R.string.user_no_des text is shown
        // instead.
        if(StringUtils2.isEmpty(data.description))
            descriptionView.text = StringUtils2.getString(R.string.user_no_des)
        else
            descriptionView.text = data.description
        // Selected users get the ic_xuanzhong_4 icon on an R.color.Ylw_1 style, others get
        // ic_weixuanzhong_1 on a transparent style; the same pair appears in onBindPayloads and
        // onCheckClick and must stay in step.
        if (viewModel.isUserSelected(data.userId)) {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Blk_2,IconStyle(R.color.Ylw_1,10,0.6f)))
        } else {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7,IconStyle(R.color.transparent,0,1f)))
        }

        // The listener passes this holder, so onCheckClick reads the holder's data at click time
        // and a recycled holder toggles its current user.
        itemView.setOnClickListener { this.onCheckClick(this, it) }
    }

    /**
     * Any payload bind refreshes only the check icon from the shared selection; the payload
     * contents are not read.
     */
    override fun onBindPayloads(payloads: List<Any>?) {
        if (viewModel.isUserSelected(data.userId)) {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_xuanzhong_4, 20,R.color.Blk_2,IconStyle(R.color.Ylw_1,10,0.6f)))
        } else {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_weixuanzhong_1, 20,R.color.Blk_7,IconStyle(R.color.transparent,0,1f)))
        }
    }

    private fun onCheckClick(viewHolder: GuideUserViewHolder, view: View) {
        // The returned value is taken as the new selection state, true drawing the selected icon.
        val re = viewHolder.viewModel.toggleUserSelected(viewHolder.data.userId)
        if(re){
            viewHolder.checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Blk_2,
                IconStyle(R.color.Ylw_1,10,0.6f)))
        }else{
            viewHolder.checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_weixuanzhong_1, 20,R.color.Blk_7,IconStyle(R.color.transparent,0,1f)))
        }
    }
}
