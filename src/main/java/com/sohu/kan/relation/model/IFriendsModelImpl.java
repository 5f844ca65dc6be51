/*
 * Fetches friend data from the server and prepares it for a list grouped by initial letter.
 * getFriendsList pages through the friend list, using getLastSinceTime as the cursor and
 * collecting pages in mFriendsList. getSortedUserNamePinyin then, on a background thread, computes
 * pinyin and initials, sorts with MComparator, records where each letter group starts, and
 * prepends two local entries before reporting on the UI thread. The firstRequest flag selects the
 * fixed starting cursor and the clearing of collected state. getDataVersion separately caches the
 * server's version values in the static mFriendsVersion.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 远程获取好友的数据
 */
public class IFriendsModelImpl implements IFriendsModel {


    /**
     * Collects friends across pages and, after sorting, also holds the two local entries at its
     * front. The sorted result lives only here, because the listener is passed the last raw
     * response.
     */
    public List<ChatFriendBean> mFriendsList = new ArrayList<>();

    /* 当前好友的数据版本 */
    public static ChatFriendsVersion mFriendsVersion;

    /* 这里记录的是 a-z 在好友列表中第一次出现的位置 */
    public Map<String, Integer> mUserNameFirstPinyin = new HashMap<>();

    /**
     * True until the first getLastSinceTime call. While it is true, getFriendsList clears both
     * collections before requesting.
     */
    public boolean firstRequest = true;

    @Override
    public void getDataVersion(final MvpResultListener result) {
        // On an OK status the values are copied into the shared static mFriendsVersion before the
        // listener sees the response. A transport error is reported as onFail(0, "").
        ApiRequest.getFriendsVersions(Global.getUserId(), Global.getToken(), "3014-10-8 10:10:57.000", new
                RequestCallBackListener<ApiBeans.ApiFriendsVersion>() {
                    @Override
                    public void onResponse(ApiBeans.ApiFriendsVersion response, String msg) {
                        if (response.isStatusOk()) {
                            mFriendsVersion = new ChatFriendsVersion(response.data.followers,
                                    response.data.follows, response.data.ats,
                                    response.data.mutualFollow);
                            result.onSuccess(response, msg);
                        } else {
                            result.onFail(response.status, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        result.onFail(0, "");
                    }
                });

    }

    @Override
    public void getFriendsList(final MvpResultListener listener) {
        // Only the first call starts from empty. The recursive calls for later pages keep what has
        // already been collected.
        if (firstRequest) {
            mFriendsList.clear();
            mUserNameFirstPinyin.clear();
        }
        // getLastSinceTime runs here. On the first call it flips firstRequest; after that it reads
        // the createTime of the last collected friend as the paging cursor.
        ApiRequest.getFriendList(Global.getUserId(), getLastSinceTime(), new RequestCallBackListener<ApiBeans.NewFriendsListData>() {
            @Override
            public void onResponse(final ApiBeans.NewFriendsListData response, final String msg) {
                if (response.isStatusOk()) {
                    // hasMore == 1 means another page follows: this page is appended, and the
                    // method calls itself to request the next page with the new last createTime.
                    // Any other value ends paging and starts sorting.
                    if (response.data.hasMore == 1) {
                        mFriendsList.addAll(response.data.userList);
                        getFriendsList(listener);
                    } else {
                        getSortedUserNamePinyin(listener, response, msg);
                    }
                } else {
                    listener.onFail(response.status, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                listener.onFail(0, "");

            }
        });
    }

    @Override
    public void getNewFriendList(int pageSize, final MvpResultListener result) {
        ApiRequest.getNewFriendList("0", pageSize, 2, new RequestCallBackListener<ApiBeans.NewFriendData>() {
            @Override
            public void onResponse(ApiBeans.NewFriendData response, String msg) {
                // Any exception while reading response.data is turned into onFail with the
                // response's status and message.
                try {
                    if (response.isStatusOk()) {
                        result.onSuccess(response.data.userList, msg);
                    } else {
                        result.onFail(response.status, response.msg);
                    }
                } catch (Exception e) {
                    result.onFail(response.status, response.msg);

                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                result.onFail(0, "");

            }
        });
    }

    @Override
    public String getLastSinceTime() {
        // Example: the first call returns the fixed starting cursor and sets firstRequest to
        // false. If the list then holds three friends, the next call returns the third friend's
        // createTime.
        if (firstRequest) {
            firstRequest = false;
            return "3014-10-8 10:10:57.000";
        }
        return mFriendsList.get(mFriendsList.size() - 1).createTime;
    }

    /* 上面之前是 a-Z 之后是 ＃ */
    private void getSortedUserNamePinyin(final MvpResultListener result, final ApiBeans.NewFriendsListData data, final String msg) {
        // Pinyin conversion and sorting run off the UI thread. continueWith then delivers the
        // outcome on the UI thread, and any exception thrown in call() faults the task and ends in
        // onFail(0, "").
        Task.callInBackground(new Callable<List<ChatFriendBean>>() {
            @Override
            public List<ChatFriendBean> call() throws Exception {
                mUserNameFirstPinyin.clear();

                for (ChatFriendBean bean : mFriendsList) {
                    // Stamps each friend with the current user's id, which
                    // IFriendsDatabaseModelImpl.getFriendsData filters on.
                    bean.pullUserId = Global.getUserId();

                    bean.userPinyin = SuggestionUtil.convertToPinYinString(bean.userName);

                    /* 获取每一个人的首字母 */
                    String temp = bean.userPinyin.toUpperCase();

                    // Initials outside A to Z become "#". For example, pinyin "zhang" gives "Z",
                    // while "3d" gives "#".
                    bean.userPinyinFirstChar = getFormatCharacter(temp.charAt(0));
                }

                // Sorting must come before appendLocalItemData. The local entries have empty
                // pinyin, and MComparator reads charAt(0) of each pinyin.
                sortFriendsListByUserNamePinyin();

                // Runs before the two local entries are prepended, which is why it stores
                // positions shifted by two.
                findFirstInGroup();

                appendLocalItemData();

                return mFriendsList;
            }
        }).continueWith(new Continuation<List<ChatFriendBean>, Object>() {
            @Override
            public Object then(Task<List<ChatFriendBean>> task) throws Exception {
                if (task.isFaulted()) {
                    result.onFail(0, "");
                } else {
                    // Passes the last raw response. The sorted, grouped list stays in
                    // mFriendsList.
                    result.onSuccess(data,msg);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Marks the first friend of each initial-letter group and records where each group starts. It
     * relies on the list already being sorted, so each group is contiguous.
     */
    public void findFirstInGroup() {
        /* 每个分组首次出现的位置 */
        Map<String, Integer> tempGroup = new HashMap<>();

        for (int i = 0; i < mFriendsList.size(); i++) {
            ChatFriendBean bean = mFriendsList.get(i);

            if (tempGroup.containsKey(bean.userPinyinFirstChar)) {
                bean.isFirstInGroup = false;
            } else {
                // i + 2 accounts for the two entries that appendLocalItemData later inserts at the
                // front. A group starting at sorted index 3 is recorded as 5, which is its index
                // once those entries are in place.
                tempGroup.put(bean.userPinyinFirstChar, i + 2);
                bean.isFirstInGroup = true;
            }
        }

        mUserNameFirstPinyin.clear();

        mUserNameFirstPinyin.putAll(tempGroup);
    }

    /**
     * Inserts two local entries at index 0 in turn, so the second one inserted ends up first: the
     * new-follower entry at 0, the group-chat entry at 1, then the sorted friends. Their userId
     * values are the markers that IFriendsDatabaseModelImpl.setFriendsData skips when storing.
     */
    public void appendLocalItemData() {
        /*local  我的群聊*/
        ChatFriendBean chatGroupBean = new ChatFriendBean();
        chatGroupBean.avatar = "mGroudChat";
        chatGroupBean.userName = "我的群聊";
        chatGroupBean.userId = "mGroudChat";
        chatGroupBean.pullUserId = Global.getUserId();

        chatGroupBean.userPinyinFirstChar = "";
        chatGroupBean.userPinyin = "";
        mFriendsList.add(0, chatGroupBean);

        /*locakk 新粉丝请求 虚拟*/
        ChatFriendBean friendRequest = new ChatFriendBean();
        friendRequest.avatar = "mFriendRequest";
        friendRequest.userName = "新粉丝";
        friendRequest.userId = "mFriendRequest";
        friendRequest.pullUserId = Global.getUserId();

        friendRequest.userPinyinFirstChar = "";
        friendRequest.userPinyin = "";
        mFriendsList.add(0, friendRequest);


    }

    /**
     * Puts letters A to Z first in pinyin order, then all other initials; see MComparator.
     */
    public void sortFriendsListByUserNamePinyin() {
        Collections.sort(mFriendsList, new MComparator());
    }

    /**
     * Expects an uppercased char, since lowercase letters would also map to "#".
     */
    private String getFormatCharacter(char characterIndex) {
        return characterIndex >= 'A' && characterIndex <= 'Z' ? String.valueOf(characterIndex) : "#";

    }
}
