/*
 * Builds the group-notice row, which shows a title, the notice text or a no-notice placeholder,
 * and an arrow chosen by the current skin. The constructor inflates the row. findViews must run
 * next to bind the views and make this holder the row's click listener and tag. onRefresh then
 * redraws the row from the shared conversation bean.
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
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * 群通知
 *
 */
public class GroupChatNoticeHolder implements View.OnClickListener {
	public static final int GROUP_CHAT_NOTICE = 6;
	private Context mContext;
	private ChatConversationBean mChatConversationBean;
	public View layout;
	public TextView tvTitle;
	public TextView tvNoNotice;
	public GifEmojiTextView tvContent;
	public ImageView ivIcon;
	
	public GroupChatNoticeHolder(Context context, ChatConversationBean bean) {
		super();
		this.mContext = context;
		this.mChatConversationBean = bean;
		// Inflating with a null parent means the layout parameters on the XML root are not applied
		// until the view is added to a container.
		layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_notice, null);
	}
	
	public GroupChatNoticeHolder findViews(){
		tvTitle = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_title);
		tvNoNotice = (TextView) layout.findViewById(R.id.tv_group_detail_info_set_item_no_notice);
		tvContent = (GifEmojiTextView) layout.findViewById(R.id.tv_group_detail_info_notice_content);
		ivIcon = (ImageView) layout.findViewById(R.id.iv_group_detail_info_set_item_rename_icon);
		layout.setOnClickListener(this);
		layout.setTag(this);
		return this;
	}
	
	public void onRefresh(int position) {
		tvTitle.setText(R.string.group_detail_info_notice);
		String notice = mChatConversationBean.groupNotice;
		// The notice is read from the bean on each refresh, so a notice set on the same bean
		// object shows next time. Null and empty both count as no notice.
		if (TextUtils.isEmpty(notice)) {
			tvNoNotice.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.GONE);
		} else {
			tvNoNotice.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(notice);
		}
		
		ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(tvNoNotice, R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setTextViewColor(tvContent, R.color.Blk_5, R.color.Blk_5_night);
		
		if (Global.skin == ThemeUtility.Theme_Default) {
			ivIcon.setImageResource(R.drawable.icon_arrow_right_light);
		} else {
			ivIcon.setImageResource(R.drawable.icon_arrow_right_night);
		}
		
		// The position is stored under a separate tag key so it does not overwrite the holder tag
		// set by findViews.
		layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
	}

	@Override
	public void onClick(View v) {
	}
	

}
