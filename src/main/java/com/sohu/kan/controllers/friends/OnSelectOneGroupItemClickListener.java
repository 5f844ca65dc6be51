/*
 * Callback for a tapped row; friend is null when the group-picking header is tapped.
 */
package com.sohu.kan.controllers.friends;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

public interface OnSelectOneGroupItemClickListener {
    void onSelectOneGroupItemClicked(int position, ChatFriendBean friend);
}
