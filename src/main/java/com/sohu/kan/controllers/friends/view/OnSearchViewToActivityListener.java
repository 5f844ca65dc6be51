/*
 * Callback through which the search view hands a tapped friend to its host.
 */
package com.sohu.kan.controllers.friends.view;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

/**
 * 搜索View与Activity之间的交互
 *
 */
public interface OnSearchViewToActivityListener {
	void onSearchViewToActivityClicked(ChatFriendBean dataBean);
}
