/*
 * Callbacks a friends screen implements so that its caller can toggle loading, show new friend
 * requests, render the friend list with a map of string keys to integers, and report failure.
 */
package com.sohu.kan.relation.view;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.relation.model.NewFriendRequest;

import java.util.List;
import java.util.Map;

public interface IFriendsView {
    void showLoading();

    void hideLoading();

    void updateNewFriendRequest(List<NewFriendRequest> result);

    void updateFriendsListView(List<ChatFriendBean> result, Map<String, Integer> map);

    void onError();
}
