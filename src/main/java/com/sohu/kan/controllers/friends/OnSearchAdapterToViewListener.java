/*
 * Callback that receives the friend picked from a search result view.
 */
package com.sohu.kan.controllers.friends;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

public interface OnSearchAdapterToViewListener {
    public void onSearchAdapterToViewClicked(ChatFriendBean friend);

}
