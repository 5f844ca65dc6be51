package com.sohu.kan.relation.adapter;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

/**
 * Clicks on the rows of the friend list: position 0 is the new-fans row, 1 my group chats, the
 * rest are friends.
 */
public interface RelationItemListener {
    void onItemClick(int position, ChatFriendBean chatFriendBean);
}
