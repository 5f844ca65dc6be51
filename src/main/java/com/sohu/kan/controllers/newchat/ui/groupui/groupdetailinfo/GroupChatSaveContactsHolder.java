/*
 * Builds a row with a title and a switch. The constructor inflates it, findViews binds the views
 * and tags the row with this holder, and onRefresh sets the title, its theme color and the row's
 * position tag.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.SwitchButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 保存到通讯录
 *
 */
public class GroupChatSaveContactsHolder {
	public static final int GROUP_CHAT_SAVE_CONTACTS = 9;
	private Context mContext;
	public String TAG = "GroupChatUserListHolder";
	public View layout;
	public TextView tvTitle;
	public SwitchButton ckIcon;
	
	public GroupChatSaveContactsHolder(Context context) {
		super();
		this.mContext = context;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_save_contacts_item, null);
	}
	
	public GroupChatSaveContactsHolder findViews(){
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		ckIcon = (SwitchButton) layout.findViewById(R.id.pop_dialog_item_check_ImageView);
		layout.setTag(this);
		return this;
	}
	
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_savein_contacts);
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
		// Only the title and position are refreshed here; the switch's checked state is left as it
		// is.
		layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
	}

}
