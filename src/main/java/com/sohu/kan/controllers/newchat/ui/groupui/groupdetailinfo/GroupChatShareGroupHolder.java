/*
 * Builds a single share row. The constructor inflates it and findViews only returns this holder,
 * so onRefresh looks up the title view itself on each call, sets its text and tags the row with
 * its position.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

public class GroupChatShareGroupHolder {

    static final int GROUP_CHAT_SHARE = 11;

    private Context mContext;
    private ChatConversationBean mChatConversationBean;
    public View layout;

    public GroupChatShareGroupHolder(Context context, ChatConversationBean bean) {
        super();
        this.mContext = context;
        this.mChatConversationBean = bean;
        layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_info_share_group_item, null);
    }

    public GroupChatShareGroupHolder findViews() {
        return this;
    }

    public void onRefresh(int position) {
        TextView tvShare = (TextView) layout.findViewById(R.id.tv_group_detail_info_manage_title);
        tvShare.setText(R.string.share_item);
        // Unlike the other rows, this layout gets no holder tag, only the position under its key.
        layout.setTag(R.id.groupchat_tag_remove_members_list_position, position);
    }
}
