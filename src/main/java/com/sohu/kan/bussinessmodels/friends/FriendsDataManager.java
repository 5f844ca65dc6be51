/*
 * Keeps the friend list in one shared Observable: getNetFriendList loads the first server page
 * into mResponseFriends, and while a page reports hasMore == 1, getNetFriendMoreList appends the
 * next page. On the last page, saveFriendsToDb writes the merged list and queues
 * saveFriendsVersion; getDBFriendList then reads the database back into mSearchFriends and
 * mAllArrayList. Results reach observers as an Exception, a ChatFriendsVersion or a
 * NewFriendsListData, never as return values. saveFriendsVersion writes only a version that
 * getNewFriendsVersion has fetched, and that method is also where mChatSpUtil is first set.
 * getSearchResult filters the loaded list off the calling thread.
 */
package com.sohu.kan.bussinessmodels.friends;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 好友列表数据管理类
 *
 */
public class FriendsDataManager extends Observable {
	private static final String TAG = FriendsDataManager.class.getSimpleName();
	/**
	 * Created eagerly, so every caller shares the same lists, loading flag and pending version.
	 */
	private static final FriendsDataManager single = new FriendsDataManager();
	private int forwordType;
	// 服务器返回的联系人数据
	private ApiBeans.NewFriendsListData mResponseFriends = null;
	// 本地已有联系人数据
	private ApiBeans.NewFriendsListData mSearchFriends = new ApiBeans.NewFriendsListData();
	/**
	 * After a DB load this is the same list object as mSearchFriends.data.userList, and it is what
	 * getClickSearchItemPosition scans.
	 */
	private ArrayList<ChatFriendBean> mAllArrayList = new ArrayList<ChatFriendBean>();
	private ChatThreadManager mThreadManager;
	// 是否正在获取联系人信息
	private boolean isLoading = false;
	private ChatFriendsVersion friendsVersion = null;
	private ChatSpUtil mChatSpUtil;

	private FriendsDataManager() {
		mThreadManager = ChatThreadManager.getInstance();
	}

	public static FriendsDataManager getInstance() {
		return single;
	}

	public void setForwordType(int type) {
		forwordType = type;
	}

	public int getForwordType() {
		return forwordType;
	}

	public void setLoadingState(boolean isLoad) {
		isLoading = isLoad;
	}

	public boolean getLoadingState() {
		return isLoading;
	}

	/**
	 * 获取联系人版本
	 */
	public void getNewFriendsVersion(final Context context) {
		// Runs on the ChatThreadManager with the same 16 argument as the list loaders, and reports
		// only through observers.
		mThreadManager.submit(16, new Runnable() {

			@Override
			public void run() {
				if (context != null) {
					String userId = Global.getUserId();
					String since_time = "3014-10-8 10:10:57.000";

					if (TextUtils.isEmpty(userId)) {
						notifyDataObservers(new Exception("userId is empty"));

					} else {

						mChatSpUtil = ChatSpUtil.getInstance(context);
						ApiRequest.getFriendsVersions(userId, Global.getToken(), since_time,
								new RequestCallBackListener<ApiBeans.ApiFriendsVersion>() {

							@Override
							public void onResponse(ApiBeans.ApiFriendsVersion response, String text) {
								// A reply with a non-OK status notifies no one, so observers only
								// hear about success or a transport error.
								if (response.isStatusOk()) {
									ChatFriendsVersion mFriendsVersion = new ChatFriendsVersion(response.data.followers, response.data.follows,
											response.data.ats,response.data.mutualFollow);

									// Held until saveFriendsVersion stores it and clears it, so
									// one fetched version is written at most once.
									friendsVersion = mFriendsVersion;

									notifyDataObservers(mFriendsVersion);
								}
							}

							@Override
							public void onErrorResponse(Exception e) {
								notifyDataObservers(e);
							}
						});

					}
				}
			}
		});
	}

	public void saveFriendsVersion() {
		ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {

			@Override
			public void onWork() {
				// Null when no version was fetched or it was already saved, and then nothing is
				// written.
				if (friendsVersion != null) {
					mChatSpUtil.save("new_friends_user_version", Global.getUserId(), friendsVersion);
					friendsVersion = null;
				}
			}
		});
	}

	/**
	 * 获取联系人首次
	 */
	public void getNetFriendList(final Context context) {
		mThreadManager.submit(16, new Runnable() {

			@Override
			public void run() {
				if (context != null) {
					String userId = Global.getUserId();
					String since_time = "3014-10-8 10:10:57.000";

					if (TextUtils.isEmpty(userId)) {
						notifyDataObservers(new Exception("userId is empty"));

					} else {
						// Stays true through the whole paging chain; only the final page or an
						// error clears it.
						setLoadingState(true);

						ApiRequest.getFriendList(
								userId,
								since_time,
								new RequestCallBackListener<ApiBeans.NewFriendsListData>() {

									@Override
									public void onResponse(ApiBeans.NewFriendsListData response, String text) {

										if (response.isStatusOk()) {
											// The first page replaces any earlier response, and
											// later pages are merged into this object.
											mResponseFriends = response;

											// 从服务器端获取好友 如果数据太长 再从服务器拿去数据 继续查找
											if (response.data != null && response.data.hasMore == 1) {
												getNetFriendMoreList(context, response);
												// Returning here skips setLoadingState(false), which
												// keeps the flag true while the next page is
												// fetched.
												return;
											} else {
												// 服务器端返回的数据已经到最新了
												// 因此此时从本地拿去全部的联系人数据
												saveFriendsToDb(context);
												// Observers get the database contents, not the raw
												// server page.
												getDBFriendList(context);
											}
										}
										setLoadingState(false);

									}

									@Override
									public void onErrorResponse(Exception e) {
										setLoadingState(false);
										notifyDataObservers(e);
									}
								});

					}
				}
			}
		});
	}

	/**
	 * 获取联系人更多
	 */
	public void getNetFriendMoreList(final Context context, final ApiBeans.NewFriendsListData callback) {
		mThreadManager.submit(16, new Runnable() {

			@Override
			public void run() {
				if (context != null) {
					String userId = Global.getUserId();
					String since_time = "3014-10-8 10:10:57.000";
					// Paging cursor: the next request starts at the createTime of the last user
					// merged so far. If the merged list ends with a user whose createTime is T,
					// the request asks since T. This dereferences mResponseFriends, so
					// getNetFriendList must have stored a first page.
					ChatFriendBean lastBality = CollectionUtils.getLast(mResponseFriends.data.userList);
					if (lastBality != null) {
						since_time = lastBality.createTime;
					}
					if (TextUtils.isEmpty(userId)) {
						notifyDataObservers(new Exception("userId is empty"));
					} else {
						setLoadingState(true);

					ApiRequest.getFriendList(userId, since_time,
								new RequestCallBackListener<ApiBeans.NewFriendsListData>() {

									@Override
									public void onResponse(ApiBeans.NewFriendsListData response, String text) {

                                        LogUtils.d("wq", "NewFriends:" +response.status);
                                        LogUtils.d("wq", "NewFriends:text:" + text);
										if (response.isStatusOk()) {
											// Appends the page to the first response, so
											// mResponseFriends holds every page; hasMore and
											// infoCount take the newest page's values.
											if (mResponseFriends != null && mResponseFriends.data != null
													&& mResponseFriends.data.userList != null && response.data != null
													&& response.data.userList != null) {
												mResponseFriends.data.userList
														.addAll(response.data.userList);
												mResponseFriends.data.hasMore = response.data.hasMore;
												mResponseFriends.data.infoCount = response.data.infoCount;
											}
											if (response.data != null && response.data.hasMore == 1) {
												// Each further page is a fresh submission to the
												// thread manager rather than a loop on this thread.
												getNetFriendMoreList(context, response);
												return;
											} else {
												saveFriendsToDb(context);
												getDBFriendList(context);
											}
										}
										setLoadingState(false);
									}

									@Override
									public void onErrorResponse(Exception e) {
										setLoadingState(false);
										notifyDataObservers(e);
									}
								});

					}
				}
			}
		});
	}

	/**
	 * 搜索点击条目
	 */
	public int getClickSearchItemPosition(ChatFriendBean dataBean) {
		// Linear search by userId that returns the first matching index, or the list size if none
		// match. With 3 items and no match, the result is 3.
		int item = mAllArrayList.size();
		for (int i = 0; i < mAllArrayList.size(); i++) {
			if (!mAllArrayList.get(i).userId.equals(dataBean.userId)) {
			} else {
				item = i;
				break;
			}
		}
		return item;
	}

	/**
	 * 更新数据库
	 */
	public void saveFriendsToDb(Context context) {
		// Writes the accumulated server response, then queues the version save on a background
		// thread.
		ChatDbUtil.saveFriends(context, mResponseFriends);
		saveFriendsVersion();

	}

	/**
	 * 从DB读取好友列表
	 */
	public void getDBFriendList(Context mContext) {
		ArrayList<ChatFriendBean> result = ChatDbUtil.getContactsList(mContext);

		// Wraps the database rows in the same type a server response has, so observers handle one
		// shape.
		ApiBeans.NewFriendsListData friends = new ApiBeans.NewFriendsListData();
		friends.data = new ApiBeans.NewFriendsListData.FriendsData();
		friends.status = 100000;
		friends.data.userList = result;
		
		mSearchFriends = friends;
		// Both fields now share one list, so the search and the position lookup see the same data.
		mAllArrayList = friends.data.userList;
		notifyDataObservers(friends);
	}

	public void getSearchResult(final Context context, final String key,
								final RequestCallBackListener<ArrayList<ChatFriendBean>> callback) {
		AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {

			@Override
			public ArrayList<ChatFriendBean> doInBackground() {
				String keyword = key;
				ArrayList<ChatFriendBean> data = new ArrayList<ChatFriendBean>();
				// An empty key yields an empty list, not an error.
				if (!TextUtils.isEmpty(keyword)) {
					// Keys of only letters and spaces are upper-cased and matched against pinyin,
					// so "zh" matches "zhangsan". Any other key is a case-sensitive substring
					// match on userName. Both branches skip entries with empty pinyin.
					boolean isEnglishChar = FriendsDataManager.isAllEnglishChar(keyword);
					if (isEnglishChar) {
						keyword = keyword.toUpperCase();
						for (ChatFriendBean item : mSearchFriends.data.userList) {
							if (!StringUtils.isEmpty(item.userPinyin)) {
								if (item.userPinyin.toUpperCase().contains(keyword)) {
									data.add(item);
								}
							}
						}
					} else {
						for (ChatFriendBean item : mSearchFriends.data.userList) {
							if (!StringUtils.isEmpty(item.userPinyin)) {
								if (item.userName.contains(keyword)) {
									data.add(item);
								}
							}
						}
					}
				}
				return data;
			}
		}).setOnPostExecute(new AsyncTasker.OnPostExecute<ArrayList<ChatFriendBean>>() {

			@Override
			public void onPostExecute(ArrayList<ChatFriendBean> result) {
				if (result != null) {
					if (callback != null) {
						callback.onResponse(result, "");
					}
				} else {
					if (callback != null) {
						callback.onErrorResponse(new Exception("result is null"));
					}
				}
			}
		}).execute();
	}

	/**
	 * True when every non-space character is an ASCII letter: "ab c" gives true, while "ab1" stops
	 * at '1' and gives false. An empty or all-space string gives true.
	 */
	private static boolean isAllEnglishChar(String str) {
		boolean isEnglishCharBoolean = true;
		if (!StringUtils.isEmpty(str)) {
			char[] c = str.toCharArray();
			for (int i = 0; i < c.length; i++) {
				char a = c[i];
				if (a != ' ') {

					if ((a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z')) {
						isEnglishCharBoolean = true;
					} else {
						isEnglishCharBoolean = false;
						break;
					}
				}
			}
		}
		return isEnglishCharBoolean;
	}

	/**
	 * Observable.notifyObservers does nothing unless the changed flag is set first.
	 */
	private void notifyDataObservers(Object value) {
		setChanged();
		notifyObservers(value);
	}
}
