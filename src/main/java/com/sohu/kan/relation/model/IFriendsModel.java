/*
 * Friend-data calls: a version fetch, a paged friend-list fetch, a new-friend page fetch, and the
 * since-time cursor used for paging.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

public interface IFriendsModel {
    void getDataVersion(MvpResultListener result);
    void getFriendsList(MvpResultListener resultListener);
    void getNewFriendList(int pageSize, MvpResultListener result);
    String getLastSinceTime();
}
