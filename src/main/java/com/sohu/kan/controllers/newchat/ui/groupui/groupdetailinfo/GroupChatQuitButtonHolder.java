/*
 * Builds a row holding a single button. findViews binds the button and registers this holder as
 * the row's click listener and tag, and onRefresh sets the button text.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.view.NormalButton;

/**
 * 退出群
 *
 */
public class GroupChatQuitButtonHolder implements View.OnClickListener {
	public static final int GROUP_CHAT_QUIT_BUTTON = 11;
	private Context mContext;
	public String TAG = "GroupChatQuitButtonHolder";
	public View layout;
	public NormalButton btTitle;
	
	public GroupChatQuitButtonHolder(Context context) {
		super();
		this.mContext = context;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_clear_quit_item, null);
	}
	
	public GroupChatQuitButtonHolder findViews(){
		btTitle = (NormalButton) layout.findViewById(R.id.btn_group_detail_info_clear_quit);	
		layout.setOnClickListener(this);
		layout.setTag(this);
		return this;
	}
	
	public void onRefresh(int position) {
		btTitle.setText(R.string.group_detail_info_cancel_quit);
		// The position tag goes on the button itself rather than on the row layout, so code
		// reading the position must look it up from the button.
		btTitle.setTag(R.id.groupchat_tag_remove_members_list_position,position);
	}
	

	@Override
	public void onClick(View v) {
	}

}
