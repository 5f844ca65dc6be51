/*
 * Binds one friend row of a list. The constructor inflates the row layout, and findViews caches
 * its child views and stores the holder as the row's tag. setViews then fills the name and avatar
 * from a TransportContactBean and wires a click that opens a chat window. Calls must run
 * constructor, findViews, then setViews, because setViews uses the cached views.
 */
package com.sohu.kan.controllers.friends.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;

 public class FriendItemViewHolder {
 public View layout;
 public TextView tvSectionLetter;  //字目
 public LinearLayout rlBody;
 public RoundedImageView ivAvatar;
 public TextView tvUsername;
 public View feedItemDivider;
 public String TAG = "ContactItemViewHolder";
 private Context mContext = null;
 public final static int VIEW_TYPE = 0;
 public TransportContactBean dataBean;

 public FriendItemViewHolder(Context context) {
  mContext = context;
  // With a null parent, the root element's layout attributes are not applied at inflate time.
  layout = LayoutInflater.from(mContext).inflate(R.layout.friends_list_item, null);
 }

 public FriendItemViewHolder findViews() {
  tvSectionLetter = (TextView) layout.findViewById(R.id.friends_list_section_letter);
  rlBody = (LinearLayout) layout.findViewById(R.id.friends_list_body);
  ivAvatar = (RoundedImageView) layout.findViewById(R.id.friends_list_avatar);
  tvUsername = (TextView) layout.findViewById(R.id.friends_list_username);
  feedItemDivider = layout.findViewById(R.id.feed_item_divider);
  // The tag lets a recycled row view hand back this holder through getTag.
  layout.setTag(this);
  return this;
 }

 /**
  * 根据数据设置各控件
  */
 public FriendItemViewHolder setViews(TransportContactBean bean) {
  LogUtils.d(TAG, "---setViews---bean: " + bean);
  // A null bean leaves the row's previous text, avatar, dataBean and click listener untouched.
  if (bean != null) {
   tvUsername.setText(bean.userName);

   GlideUtils.setPortraitBmp(bean.avatar, ivAvatar);
   // The click handler reads this field when tapped, so it always acts on the bean bound most
   // recently.
   dataBean = bean;

   LogUtils.d(TAG, "---rlBody.setOnClickListener---");
   rlBody.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
     LogUtils.d(TAG, "---rlBody click---");
     gotoFriendProfile();
    }
   });
  }
  return this;
 }

 protected void gotoFriendProfile() {
  LogUtils.d(TAG, "---gotoFriendProfile---");
  // The row click is wired only inside the non-null branch of setViews, so from a click dataBean
  // is already set.
  ActivityModel.toNewChatWindowActivity(mContext, dataBean.userId, dataBean.userName, dataBean.avatar,
   UserRelation.friends, null);
 }
}
