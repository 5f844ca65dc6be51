/*
 * Callback that receives the friend bean of a tapped user row.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfriend;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

public interface OnUserItemClickListener {
    void onUserItemClick(ChatFriendBean userBean);
}
