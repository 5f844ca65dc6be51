/*
 * Builds the group-name row: a title, the current name or a placeholder, and an arrow that depends
 * on the skin. The constructor keeps the conversation bean and inflates the layout. findViews
 * binds the views and makes this holder the row's click listener and tag. onRefresh relies on
 * findViews having run and redraws the row from the bean.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * 群名称
 *
 */
public class GroupChatRenameHolder implements View.OnClickListener {
	public static final int GROUP_CHAT_RENAME = 2;
	private Context mContext;
	private ChatConversationBean mChatConversationBean;
	public View layout;
	public TextView tvTitle;
	public TextView tvGrouprename;
	public ImageView ivRename;
	
	public GroupChatRenameHolder(Context context, ChatConversationBean bean) {
		super();
		this.mContext = context;
		this.mChatConversationBean = bean;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_rename_item, null);
	}
	
	public GroupChatRenameHolder findViews(){
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		tvGrouprename = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_rename);
		ivRename = (ImageView) layout.findViewById(R.id.iv_group_detail_info_set_item_rename_icon);
		layout.setOnClickListener(this);
		layout.setTag(this);
		return this;
	}
	
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_group_name);
		String groupchatname = mChatConversationBean.groupName;
		// groupName is read from the bean on each refresh, so a rename written to the same bean
		// object shows up on the next call. A null or empty name shows the no-name string instead.
		if (TextUtils.isEmpty(groupchatname)) {
			tvGrouprename.setText(R.string.group_detail_info_no_name);
		} else {
			tvGrouprename.setText(mChatConversationBean.groupName);
		}
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(tvGrouprename, R.color.Blk_5, R.color.Blk_5_night);
		if (Global.skin == ThemeUtility.Theme_Default) {
			ivRename.setImageResource(R.drawable.icon_arrow_right_light);
		} else {
			ivRename.setImageResource(R.drawable.icon_arrow_right_night);
		}
		// The position is kept under a separate key so the holder tag set in findViews is not
		// replaced.
		layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

}
