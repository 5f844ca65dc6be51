/*
 * Builds a row with a title and a switch. The constructor inflates it, findViews binds the two
 * views and stores this holder as the row's tag, and onRefresh sets the title text and its theme
 * color.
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
 * 聊天界面的气泡红点或key提示
 *
 */
public class GroupChatPopRemindHolder {
	public static final int GROUP_CHAT_POP_REMIND = 8;
	private Context mContext;
	public String TAG = "GroupChatUserListHolder";
	public View layout;
	public TextView tvTitle;
	public SwitchButton ckIcon;
	
	public GroupChatPopRemindHolder(Context context) {
		super();
		this.mContext = context;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_pop_remind_item, null);
	}
	
	public GroupChatPopRemindHolder findViews(){
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		ckIcon = (SwitchButton) layout.findViewById(R.id.pop_dialog_item_check_ImageView);
		layout.setTag(this);
		return this;
	}
	
	/**
	 * The position argument is not used and the switch is not touched here, so its checked state
	 * stays whatever the layout or caller gives it.
	 */
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_red_pop);
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
	}

}
