/*
 * Builds a titled row with an arrow icon that depends on the skin. The constructor inflates the
 * layout, and findViews binds the title and icon and tags the row with this holder. onRefresh
 * needs findViews to have run first; it sets the text, colors, icon and position tag.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * 二维码
 *
 */
public class GroupChatQRCodeHolder {
	public static final int GROUP_CHAT_QR_CODE = 4;
	private Context mContext;
	private ChatConversationBean mChatConversationBean;
	public View layout;
	public TextView tvTitle;
	public TextView tvGroupQRCode;
	public ImageView ivIcon;
	
	public GroupChatQRCodeHolder(Context context, ChatConversationBean bean) {
		super();
		this.mContext = context;
		this.mChatConversationBean = bean;
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_qr_code, null);
	}
	
	public GroupChatQRCodeHolder findViews(){
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		ivIcon = (ImageView) layout.findViewById(R.id.iv_group_detail_info_set_item_rename_icon);
		layout.setTag(this);
		return this;
	}
	
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_qr_code);
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
		// Only the default skin gets the light arrow; any other skin value falls through to the
		// night arrow.
		if (Global.skin == ThemeUtility.Theme_Default) {
			ivIcon.setImageResource(R.drawable.icon_arrow_right_light);
		} else {
			ivIcon.setImageResource(R.drawable.icon_arrow_right_night);
		}
		// The position is stored under its own key, so the holder tag from findViews stays
		// available alongside it.
		layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
	}
	

}
