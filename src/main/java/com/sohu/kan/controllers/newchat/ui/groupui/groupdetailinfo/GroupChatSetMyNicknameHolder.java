/*
 * Builds the row that shows the user's display name in this group, with a title, the name and an
 * arrow that depends on the skin. The nickname is copied from the bean once at construction,
 * setNickname replaces that copy, and onRefresh draws whatever the copy holds. findViews must run
 * before onRefresh so the views exist; it also makes this holder the row's click listener and tag.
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
 * 我在本群的名字
 *
 */
public class GroupChatSetMyNicknameHolder implements View.OnClickListener {
	public static final int GROUP_CHAT_SET_MY_NICKNAME = 3;
	private Context mContext;
	private ChatConversationBean mChatConversationBean;
	public View layout;
	public View feedItemDivider;
	public TextView tvTitle;
	public TextView tvGrouprename;
	public ImageView ivRename;
	/**
	 * This is a local copy of the bean's nickname, so later changes to the bean's field are not
	 * seen unless setNickname is called.
	 */
	private String groupNickname;
	
	public GroupChatSetMyNicknameHolder(Context context, ChatConversationBean bean) {
		super();
		this.mContext = context;
		this.mChatConversationBean = bean;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_set_my_nickname, null);
		groupNickname = bean.groupNickname;
	}
	
	public GroupChatSetMyNicknameHolder findViews(){
		feedItemDivider = layout.findViewById(R.id.feed_item_divider);
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		tvGrouprename = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_rename);
		ivRename = (ImageView) layout.findViewById(R.id.iv_group_detail_info_set_item_rename_icon);
		layout.setOnClickListener(this);
		layout.setTag(this);
		return this;
	}
	
	public void setNickname(String nickname) {
		groupNickname = nickname;
	}
	
	/**
	 * Call this after setNickname to show a new name; setting the nickname alone does not update
	 * the text view.
	 */
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_my_nickname);
		// Fall back to the user's own name when no group nickname is set
		tvGrouprename.setText(TextUtils.isEmpty(groupNickname) ? Global.getUserDetail().userName : groupNickname);
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(tvGrouprename, R.color.Blk_5, R.color.Blk_5_night);
		if (Global.skin == ThemeUtility.Theme_Default) {
			ivRename.setImageResource(R.drawable.icon_arrow_right_light);
		} else {
			ivRename.setImageResource(R.drawable.icon_arrow_right_night);
		}
		
		layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

}
