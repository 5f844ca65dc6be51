package com.sohu.kan.relation.presenter;

/**
 * Presenter接口
 */
public interface IFriendsPresenter {

    /**
     * 第一次显示列表，发送网络请求
     */
    void showFriendList();

    /**
     * 本人或者用户主页打开好友列表：刷新数据
     */
    void refreshFriendList();

    /**
     * 本人或者用户主页打开好友列表：强制刷新数据
     */
    void forceRefreshFriendList();

    /**
     * 显示新的朋友请求头部
     * @param size
     */
    void showNewFriendRequest(int size);
}
