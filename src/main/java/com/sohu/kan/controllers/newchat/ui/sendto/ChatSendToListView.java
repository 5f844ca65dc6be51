/*
 * Passes both constructors straight to FriendsListView and adds no behavior, so all list, index
 * and touch handling come from that parent class.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import android.content.Context;
import android.util.AttributeSet;

import com.sohu.kan.common.view.friends.FriendsListView;

/**
 * 转发目标列表：带索引条的联系人列表（FriendsListView），由PullToRefreshSendToListView包装。
 */
public class ChatSendToListView extends FriendsListView {

    public ChatSendToListView(Context context) {
        super(context);
    }

    public ChatSendToListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
