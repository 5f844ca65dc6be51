/*
 * Loads the friend list for the view using a version check: the server's mutualFollow version is
 * compared with the one stored locally to decide whether the cached list is enough or the list
 * must be fetched again. Database work runs in Bolts background tasks, and view updates run on the
 * UI thread executor. isRefreshing is set when a list operation starts and cleared when its chain
 * finishes or fails, so a second call made while one is running is ignored. Each list fetched from
 * the network is written back to the database, replacing the stored copy.
 */
package com.sohu.kan.relation.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.relation.model.FriendVersion;
import com.sohu.kan.relation.model.IFriendsDatabaseModelImpl;
import com.sohu.kan.relation.model.IFriendsModelImpl;
import com.sohu.kan.relation.model.NewFriendRequest;
import com.sohu.kan.relation.view.IFriendsView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

public class IFriendsPresenterImpl implements IFriendsPresenter {
    // 最多只展示 7 条好友请求记录
    private static final int MAX_FRIEND_REQUEST = 7;

    // 缓存成功，请求网络
    private static final int GET_NETWORK_DATA_AFTER_CACHE = 1;
    // 直接结束
    private static final int DO_NOTHING = 2;

    private IFriendsView mIFriendsView;

    private IFriendsModelImpl mIFriendsModel;

    /**
     * Local store for both the version record and the cached friend list; it is read and written
     * from background tasks.
     */
    private IFriendsDatabaseModelImpl mIFriendsDatabaseModel;
    // 做一个数据正在刷新的标志，防止重复刷新；
    private boolean isRefreshing = false;

    public IFriendsPresenterImpl(IFriendsView view) {
        mIFriendsView = view;

        mIFriendsModel = new IFriendsModelImpl();

        mIFriendsDatabaseModel = new IFriendsDatabaseModelImpl();
    }

    /**
     * 显示好友列表
     */
    @Override
    public void showFriendList() {
        // The flag is only checked and set here, while the request itself is asynchronous; it is
        // cleared later by whichever branch ends the chain, either the database pass in
        // getDatabaseFriendList or the network fetch.
        if (!isRefreshing) {
            isRefreshing = true;
            mIFriendsView.showLoading();
            // step1 : 获取Version
            mIFriendsModel.getDataVersion(new MvpResultListener<ApiBeans.ApiFriendsVersion>() {
                @Override
                public void onSuccess(ApiBeans.ApiFriendsVersion response, String rawResponse) {
                    // Copies all four version counters, though only mutualFollow is compared when
                    // deciding whether to fetch again.
                    FriendVersion friendVersion = new FriendVersion();
                    friendVersion.mutualFollow = response.data.mutualFollow;
                    friendVersion.ats = response.data.ats;
                    friendVersion.followers = response.data.followers;
                    friendVersion.follows = response.data.follows;
                    setFriendListVersion(friendVersion);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // A failed version request passes null, which makes setFriendListVersion show
                    // the cached list and end without a network call, unless the cache is empty.
                    setFriendListVersion(null);
                }
            });
        }
    }

    /**
     * 刷新好友列表
     */
    @Override
    public void refreshFriendList() {
        if (!isRefreshing) {
            isRefreshing = true;
            // 首先取到新版本号
            mIFriendsModel.getDataVersion(new MvpResultListener<ApiBeans.ApiFriendsVersion>() {
                @Override
                public void onSuccess(ApiBeans.ApiFriendsVersion response, String rawResponse) {
                    // false: an unchanged stored version, or no stored version at all, ends the
                    // refresh without touching the list.
                    checkRefreshCase(response, false);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // No view call here, so a failed silent refresh only releases the guard.
                    isRefreshing = false;
                }
            });
        }
    }

    @Override
    public void forceRefreshFriendList() {
        if (!isRefreshing) {
            isRefreshing = true;
            // 首先取到新版本号
            mIFriendsModel.getDataVersion(new MvpResultListener<ApiBeans.ApiFriendsVersion>() {
                @Override
                public void onSuccess(ApiBeans.ApiFriendsVersion response, String rawResponse) {
                    // true makes checkRefreshCase fetch the list again even when the versions
                    // match.
                    checkRefreshCase(response, true);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    isRefreshing = false;
                }
            });
        }
    }

    /**
     * 显示朋友请求头部
     * @param size
     */
    @Override
    public void showNewFriendRequest(int size) {
        // Caps the requested count at MAX_FRIEND_REQUEST: 12 becomes 7, while 3 stays 3.
        size = Math.min(size,MAX_FRIEND_REQUEST);
        mIFriendsModel.getNewFriendList(size, new MvpResultListener<List<NewFriendRequest>>() {
            @Override
            public void onSuccess(List<NewFriendRequest> response, String rawResponse) {
                mIFriendsView.updateNewFriendRequest(response);
            }

            // A failure leaves the header as it was.
            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 描述：检查刷新情况
     *
     * @param response
     */
    private void checkRefreshCase(final ApiBeans.ApiFriendsVersion response, final boolean isForce) {
        // The stored version is read off the UI thread, and the decision then continues on the UI
        // thread.
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                FriendVersion oldVersion = mIFriendsDatabaseModel.getVersionData();
                // Example: stored mutualFollow 5 and server 6 gives true, while equal values, or
                // no stored version, fall back to isForce. Unlike setFriendListVersion, a missing
                // stored version does not by itself trigger a fetch.
                if (oldVersion != null && oldVersion.mutualFollow != response.data.mutualFollow) {
                    return true;
                } else {
                    return isForce;
                }
            }
        }).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                if (task.getResult()) {
                    // 需要刷新，取到新版本号，存入数据库
                    FriendVersion neVersion = new FriendVersion();
                    neVersion.mutualFollow = response.data.mutualFollow;
                    neVersion.ats = response.data.ats;
                    neVersion.followers = response.data.followers;
                    neVersion.follows = response.data.follows;
                    // The new version is saved by its own background task, independent of the
                    // fetch started below.
                    setFriendVersionData(neVersion);
                    // 请求网络数据
                    mIFriendsModel.firstRequest = true;
                    // false because this path never called showLoading, so the fetch runs without
                    // a spinner.
                    getNetworkFriendList(false);
                } else {
                    isRefreshing = false;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 保存好友列表的版本号，并且根据情况请求网络或者数据库数据
     *
     * @param networkFriendVersion
     */
    private void setFriendListVersion(final FriendVersion networkFriendVersion) {
        // Runs the decision, and the database read in getDatabaseFriendList, on a background
        // thread; getDatabaseFriendList hands its view work to the UI thread itself.
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                FriendVersion oldVersion = mIFriendsDatabaseModel.getVersionData();
                // Three cases: with no server version, the cache is shown only; a missing or
                // different stored mutualFollow is replaced by the new version, then the cache is
                // shown and the list is fetched again; a matching one shows the cache only.
                if (networkFriendVersion == null) {
                    // 无网络
                    getDatabaseFriendList(DO_NOTHING);
                } else if (oldVersion == null ||
                        oldVersion.mutualFollow != networkFriendVersion.mutualFollow) {
                    // Drop then set keeps a single version record instead of adding another.
                    mIFriendsDatabaseModel.dropVersionData();
                    mIFriendsDatabaseModel.setVersionData(networkFriendVersion);
                    getDatabaseFriendList(GET_NETWORK_DATA_AFTER_CACHE);
                } else {
                    getDatabaseFriendList(DO_NOTHING);
                }
                return null;
            }
        });
    }

    /**
     * 请求数据库朋友列表数据
     *
     * @param doWhatAfter
     */
    private void getDatabaseFriendList(final int doWhatAfter) {
        // Runs on the background thread; the model's list is rebuilt here before the UI step, so
        // the view receives sorted, grouped data.
        final List<ChatFriendBean> data = mIFriendsDatabaseModel.getFriendsData();
        if (!CollectionUtils.isEmpty(data)) {
            // Clearing before addAll makes the model list mirror the database instead of piling up
            // repeats across calls.
            mIFriendsModel.mFriendsList.clear();
            mIFriendsModel.mFriendsList.addAll(data);
            mIFriendsModel.sortFriendsListByUserNamePinyin();
            mIFriendsModel.findFirstInGroup();
            mIFriendsModel.appendLocalItemData();
        }
        // Task.call with the UI executor runs this block on the UI thread.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                int next = doWhatAfter;
                if (!CollectionUtils.isEmpty(data)) {
                    mIFriendsView.updateFriendsListView(mIFriendsModel.mFriendsList,
                            mIFriendsModel.mUserNameFirstPinyin);
                } else {
                    // An empty cache overrides doWhatAfter, so even the DO_NOTHING paths end in a
                    // network fetch when nothing is stored.
                    next = IFriendsPresenterImpl.GET_NETWORK_DATA_AFTER_CACHE;
                }
                // Loading is hidden before any fetch; passing true below makes
                // getNetworkFriendList show it again.
                mIFriendsView.hideLoading();
                switch (next) {
                    case GET_NETWORK_DATA_AFTER_CACHE:
                        getNetworkFriendList(true);
                        break;
                    default:
                        // Only the DO_NOTHING path releases the guard here; the fetch branch
                        // leaves that to the callbacks in getNetworkFriendList.
                        isRefreshing = false;
                        break;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 请求网络数据
     */
    private void getNetworkFriendList(boolean hasShowLoading) {
        if (hasShowLoading) {
            mIFriendsView.showLoading();
        }

        // Untyped listener: the response object is unused, and results are read from the model's
        // own mFriendsList and mUserNameFirstPinyin, which the model fills.
        mIFriendsModel.getFriendsList(new MvpResultListener() {
            @Override
            public void onSuccess(Object response, String rawResponse) {
                // Persisting runs in the background while the view updates from the same list
                // object.
                setFriendListData(mIFriendsModel.mFriendsList);
                mIFriendsView.updateFriendsListView(mIFriendsModel.mFriendsList,
                        mIFriendsModel.mUserNameFirstPinyin);
                mIFriendsView.hideLoading();
                isRefreshing = false;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The guard is released on failure too, so a later call can retry.
                isRefreshing = false;
                mIFriendsView.onError();
            }
        });
    }

    /**
     * 保存朋友列表
     */
    private void setFriendListData(final List<ChatFriendBean> data) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Dropping first makes this a replace, not a merge.
                mIFriendsDatabaseModel.dropFriendsData();
                mIFriendsDatabaseModel.setFriendsData(data);
                return null;
            }
        });
    }

    /**
     * The same drop-then-set replace used for the version in setFriendListVersion, run in its own
     * background task.
     */
    private void setFriendVersionData(final FriendVersion data) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                mIFriendsDatabaseModel.dropVersionData();
                mIFriendsDatabaseModel.setVersionData(data);
                return null;
            }
        });
    }
}
