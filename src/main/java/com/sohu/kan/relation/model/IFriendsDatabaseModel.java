/*
 * Local storage contract for a friend list and its version record, each with set, get and drop
 * operations.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import java.util.List;

public interface IFriendsDatabaseModel {
    void setVersionData(FriendVersion version);

    FriendVersion getVersionData();

    void dropVersionData();

    void setFriendsData(List<ChatFriendBean> data);

    List<ChatFriendBean> getFriendsData();

    void dropFriendsData();
}
