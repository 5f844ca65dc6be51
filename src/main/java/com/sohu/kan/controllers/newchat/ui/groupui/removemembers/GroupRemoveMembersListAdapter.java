/*
 * Supplies one row per user id in the list it is given, each showing the cached name and avatar
 * and a remove button. The list is held by reference, so the owning activity edits it and then
 * calls notifyDataSetChanged. Each row's holder stores its position in the button's tag and
 * forwards clicks to the listener set with SetOnGroupRemoveListener, which must be set before any
 * row is tapped.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.removemembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;

import java.util.ArrayList;

public class GroupRemoveMembersListAdapter extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater inflater;
	private OnGroupRemoveMembersSelectListener mOnGroupRemoveMembersSelectListener = null;
	/**
	 * Replaced by the constructor argument; the empty default is not kept.
	 */
	private ArrayList<String> userIds = new ArrayList<>();
	private int resLayoutId;

	public GroupRemoveMembersListAdapter(Context _context, int _resource, ArrayList<String> userIds) {
		this.userIds = userIds;
		resLayoutId = _resource;
		mContext = _context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Must be called before any row is tapped, since onClick calls this listener without a null
	 * check.
	 */
	public void SetOnGroupRemoveListener(OnGroupRemoveMembersSelectListener OnGroupRemoveMembersSelectListener) {
		mOnGroupRemoveMembersSelectListener = OnGroupRemoveMembersSelectListener;
	}

	@Override
	public int getCount() {
		return userIds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberItemViewHolder holder = null;
		// A holder is created only when there is no view to recycle; recycled views carry their
		// holder in the tag, set both here and in findViews.
		if (convertView == null) {
			holder = new MemberItemViewHolder().findViews();
			convertView = holder.layout;
			convertView.setTag(holder);
		}
		holder = (MemberItemViewHolder) convertView.getTag();
		// Rebinds each time, since a recycled row still shows the previous position's data.
		holder.onRefresh(position);
		return holder.layout;
	}


	class MemberItemViewHolder implements View.OnClickListener {
		public String TAG = "ContactItemViewHolder";
		public View feed_item_divider;
		public RelativeLayout rlBody;
		public TransportContactBean dataBean;
		public View layout;
		public RoundedImageView ivAvatar;
		public EmojiTextView tvUsername;
		public TextView btRemove;


		public MemberItemViewHolder() {
			layout = LayoutInflater.from(mContext).inflate(R.layout.remove_members_list_item, null);
		}

		public MemberItemViewHolder findViews() {
			this.rlBody = (RelativeLayout) layout.findViewById(R.id.remove_members_list_body);
			this.ivAvatar = (RoundedImageView) layout.findViewById(R.id.remove_members_list_avatar);
			this.tvUsername = (EmojiTextView) layout.findViewById(R.id.remove_members_list_username);
			this.btRemove = (TextView) layout.findViewById(R.id.remove_member);
			this.feed_item_divider = layout.findViewById(R.id.feed_item_divider);
			layout.setTag(this);
			return this;
		}

		public MemberItemViewHolder setViews(final TransportContactBean _contactBean) {
			LogUtils.d(TAG, "---setViews---bean: " + _contactBean);
			if (_contactBean != null) {
				this.tvUsername.setText(_contactBean.userName);
				GlideUtils.setPortraitBmp(_contactBean.avatar, ivAvatar);
				dataBean = _contactBean;
				LogUtils.d(TAG, "---rlBody.setOnClickListener---");
			}
			return this;
		}

		/**
		 * The name and avatar fall back to defaults when the user is not in the cache.
		 */
		public void onRefresh(int position){
			ChatUserBean cuser = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(userIds.get(position));
			tvUsername.setText(cuser == null ? mContext.getString(R.string.newchat_default_username) : cuser.userName);
			ImageModel.setUserAvatar(ivAvatar,cuser == null ? null :cuser.avatar);

			btRemove.setOnClickListener(this);
			// The position travels in the button's tag so the one listener method can tell which
			// row was tapped.
			btRemove.setTag(R.id.groupchat_tag_remove_user_list_position,position);
			// The last row hides its divider; for example with 3 ids, position 2 hides it while 0
			// and 1 show it. Both branches set visibility because rows are recycled.
			if(position == getCount() -1){
				feed_item_divider.setVisibility(View.GONE);
			}else{
				feed_item_divider.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Reads back the position stored in onRefresh when the row was last bound.
			int pos = (int) v.getTag(R.id.groupchat_tag_remove_user_list_position);
			mOnGroupRemoveMembersSelectListener.onGroupRemoveMembersSelected(pos);
		}
	}


}
