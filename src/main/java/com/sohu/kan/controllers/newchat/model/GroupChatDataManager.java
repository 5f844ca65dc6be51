/*
 * Holds one shared state for picking members of a group chat: the chosen members keyed by userId,
 * the ids already in the group, a current type value and the friend list that search runs over.
 * getNetMembersList fetches the first page of members; while a page reports hasMore == 1 it chains
 * getNetMembersMoreList, appending each page to mResponseFriends. After the last page it writes
 * the list to the database, caches the friends version and reloads the list from the database into
 * mSearchFriends through onGetMoreData. getNewFriendsVersion must have succeeded before
 * saveFriendsVersion, because only it sets friendsVersion and mChatSpUtil. Each listener has a
 * single slot, and setting one replaces the previous one.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupChatDataManager {
	private static final String TAG = GroupChatDataManager.class.getSimpleName();
	private ChatThreadManager mThreadManager;
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a half-built
	 * instance.
	 */
	private static volatile GroupChatDataManager defaultInstance = null;
	private OnSelectedMemberChangeListener mOnSelectedMemberChangeListener;
	private OnGetAllDataListener mOnGetAllDataListener;
	private OnMembersSearchViewItemClickListener mOnMembersSearchViewItemClickListener;
	private OnSetSelectionAdapterListener mOnSetSelectionAdapterListener;
	private OnSetSelectionActivityListener mOnSetSelectionActivityListener;
	private int adapter2ActivityPosition;
	/**
	 * Despite the constant-style name, this is a mutable field written by setCurrenType and read
	 * back by getCurrenType.
	 */
	private int HAS_SELECT_ONE_GROUP;
	/**
	 * setInGroupIds stores the caller's list itself, so clearSelected empties that same list for
	 * the caller too.
	 */
	private ArrayList<String> inGroupIds = new ArrayList<String>();
	/* 当前数据版 */
	private ApiBeans.NewFriendsListData mResponseFriends = null;
	/* 结果显示用的数据集 */
	private ApiBeans.NewFriendsListData mSearchFriends = new ApiBeans.NewFriendsListData();
	// 是否正在加载
	private boolean isLoading = false;
	/**
	 * Keyed by userId in insertion order; adding a userId that is already present replaces the
	 * bean but keeps its original position.
	 */
	private LinkedHashMap<String, ChatFriendBean> selectedMembers = new LinkedHashMap<String, ChatFriendBean>();

	/**
	 * Version fetched by getNewFriendsVersion and waiting to be cached; saveFriendsVersion resets
	 * it to null after writing.
	 */
	private ChatFriendsVersion friendsVersion = null;
	private ChatSpUtil mChatSpUtil;

	public static GroupChatDataManager getInstance() {
		if (defaultInstance == null) {
			synchronized (GroupChatDataManager.class) {
				if (defaultInstance == null) {
					defaultInstance = new GroupChatDataManager();
				}
			}
		}
		return defaultInstance;
	}

	private GroupChatDataManager() {
		mThreadManager = ChatThreadManager.getInstance();
	}

	public void setGetAllDataListener(OnGetAllDataListener listener) {
		mOnGetAllDataListener = listener;
	}

	public void setSelectedMemberChangeListener(OnSelectedMemberChangeListener listener) {
		mOnSelectedMemberChangeListener = listener;
	}

	public void setOnMembersSearchViewItemClickListener(OnMembersSearchViewItemClickListener listener) {
		mOnMembersSearchViewItemClickListener = listener;
	}

	public void setOnSetSelectionAdapterListener(OnSetSelectionAdapterListener listener) {
		mOnSetSelectionAdapterListener = listener;
	}

	public void setOnSetSelectionActivityListener(OnSetSelectionActivityListener listener) {
		mOnSetSelectionActivityListener = listener;
	}

	/**
	 * 保存当前的选择type
	 */
	public void setCurrenType(int currenType) {
		HAS_SELECT_ONE_GROUP = currenType;
	}

	/**
	 * 找回当前选择的type
	 */
	public int getCurrenType() {
		return HAS_SELECT_ONE_GROUP;
	}

	public void setInGroupIds(ArrayList<String> groupIds) {
		inGroupIds = groupIds;
	}

	public ArrayList<String> getInGroupIds() {
		return inGroupIds;
	}

	/**
	 * 保存用户点击的位置
	 */
	public void setAdapter2ActivityPosition(int position) {
		adapter2ActivityPosition = position;

		// The position is stored first, so the listener and later reads see the same value.
		if (mOnSetSelectionActivityListener != null) {
			mOnSetSelectionActivityListener.onSetSelectionActivity(adapter2ActivityPosition);
		}
	}

	public ArrayList<ChatFriendBean> getMembersListSelected() {
		// Returns a new list in selection order, so changes to it do not touch the selection;
		// getMembersHashListSelected returns the live map instead.
		return new ArrayList<ChatFriendBean>(selectedMembers.values());
	}

	public LinkedHashMap<String, ChatFriendBean> getMembersHashListSelected() {
		return selectedMembers;
	}

	public void addMembers(ChatFriendBean member) {
		// A duplicate userId overwrites the earlier entry, and listeners receive the live map, not
		// a copy.
		selectedMembers.put(member.userId, member);
		if (mOnSelectedMemberChangeListener != null) {
			mOnSelectedMemberChangeListener.onSelectedDataChanged(selectedMembers);
		}
	}

	public void removeMembers(ChatFriendBean member) {
		selectedMembers.remove(member.userId);
		if (mOnSelectedMemberChangeListener != null) {
			mOnSelectedMemberChangeListener.onSelectedDataChanged(selectedMembers);
		}
	}

	public void addMembersInView(int position, ChatFriendBean member) {
		selectedMembers.put(member.userId, member);
		// Notifies in a fixed order: the item-click listener with the position, then the
		// selection-change listener, then the adapter listener with the userId.
		if (mOnMembersSearchViewItemClickListener != null) {
			mOnMembersSearchViewItemClickListener.onMembersSearchViewItemClick(position, member);
		}
		if (mOnSelectedMemberChangeListener != null) {
			mOnSelectedMemberChangeListener.onSelectedDataChanged(selectedMembers);
		}
		if (mOnSetSelectionAdapterListener != null) {
			mOnSetSelectionAdapterListener.onSetSelectionAdapter(member.userId);
		}
	}

	public int getSelectCount() {
		return selectedMembers.size();
	}

	public boolean isSelected(ChatFriendBean selectBean) {
		return selectedMembers.containsKey(selectBean.userId);
	}

	public void clearSelected() {
		// Resets both the chosen members and the in-group ids, so the next pick starts empty.
		selectedMembers.clear();
		inGroupIds.clear();
	}

	/**
	 * 拿最新的好友版本
	 */
	public void getNewFriendsVersion(final Context context) {
		mThreadManager.submit(16, new Runnable() {
			@Override
			public void run() {
				// A null context ends the task silently, without calling any listener.
				if (context == null) {
					return;
				}
				String userId = Global.getUserId();
				final String since_time = "3014-10-8 10:10:57.000";
				// An empty user id is reported through onGetDataEorr rather than sending a
				// request.
				if (TextUtils.isEmpty(userId)) {
					if (mOnGetAllDataListener != null) {
						mOnGetAllDataListener.onGetDataEorr(new Exception("userId is empty"));
					}
					return;
				}
				// Set here and read by saveFriendsVersion; friendsVersion is only assigned after
				// this line, so a non-null version always has a non-null mChatSpUtil.
				mChatSpUtil = ChatSpUtil.getInstance(context);
				ApiRequest.getFriendsVersions(userId, Global.getToken(), since_time,
						new RequestCallBackListener<ApiBeans.ApiFriendsVersion>() {
							@Override
							public void onResponse(ApiBeans.ApiFriendsVersion response, String text) {
								// Only a successful status updates friendsVersion; onErrorResponse
								// is empty, so a failed request leaves the previous value and
								// tells no listener.
								if (response.isStatusOk()) {
									final ChatFriendsVersion mFriendsVersion = new ChatFriendsVersion(response.data.followers,
											response.data.follows, response.data.ats, response.data.mutualFollow);
									friendsVersion = mFriendsVersion;
									if (mOnGetAllDataListener != null) {
										mOnGetAllDataListener.onGetFriendsVersion(mFriendsVersion);
									}
								}
							}

							@Override
							public void onErrorResponse(Exception e) {
							}
						});
			}
		});
	}

	/**
	 * 缓存好友版本的信息，使用SP缓存
	 */
	public void saveFriendsVersion() {
		// Runs in the background; because friendsVersion is cleared after the write, a second call
		// without a new fetch writes nothing.
		ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
			@Override
			public void onWork() {
				if (friendsVersion != null) {
					mChatSpUtil.save("new_friends_user_version", Global.getUserId(), friendsVersion);
					friendsVersion = null;
				}
			}
		});
	}

	public void getNetMembersList(final Context context) {
		LogUtils.d(TAG, "getNetMemberList");
		mThreadManager.submit(16, new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					return;
				}
				String userId = Global.getUserDetail().userId;
				// The first page uses this fixed since_time; later pages switch to the createTime
				// of the last entry received.
				final String since_time = "3014-10-8 10:10:57.000";
				if (TextUtils.isEmpty(userId)) {
					if (mOnGetAllDataListener != null) {
						mOnGetAllDataListener.onGetDataEorr(new Exception("userId is empty"));
					}
					return;
				}
				// Stays true across chained pages: the chaining branch returns before the reset,
				// so the flag only drops when the last page arrives or a request fails.
				setLoadingState(true);
				ApiRequest.getMemberList(context, userId, since_time,
						new RequestCallBackListener<ApiBeans.NewFriendsListData>() {
							@Override
							public void onResponse(ApiBeans.NewFriendsListData data, String text) {
								if (data.isStatusOk()) {
									mResponseFriends = data;
									// A missing data block or any hasMore other than 1 finishes
									// the load. Example: three pages with hasMore 1, 1, 0 make
									// three requests, then one database save and one reload.
									if (data.data == null || data.data.hasMore != 1) {
										saveFriendsToDb(context);
										getDBFriendList(context);
									} else {
										getNetMembersMoreList(context, data);
										return;
									}
								}
								setLoadingState(false);
							}

							@Override
							public void onErrorResponse(Exception e) {
								setLoadingState(false);
								if (mOnGetAllDataListener != null) {
									mOnGetAllDataListener.onGetDataEorr(e);
								}
							}
						});
			}
		});
	}

	/**
	 * 请求更多数据
	 */
	public void getNetMembersMoreList(final Context context, ApiBeans.NewFriendsListData callback) {
		LogUtils.d(TAG, "getNetFriendMoreList");
		mThreadManager.submit(16, new Runnable() {
			@Override
			public void run() {
				if (context == null) {
					return;
				}
				String userId = Global.getUserId();
				String since_time = "3014-10-8 10:10:57.000";
				// Paging cursor: the next request starts from the createTime of the last user
				// gathered so far.
				ChatFriendBean end = CollectionUtils.getLast(mResponseFriends.data.userList);
				if (end != null) {
					since_time = end.createTime;
				}
				if (TextUtils.isEmpty(userId)) {
					if (mOnGetAllDataListener != null) {
						mOnGetAllDataListener.onGetDataEorr(new Exception("userId is empty"));
					}
					return;
				}
				setLoadingState(true);
				ApiRequest.getMemberList(context, userId, since_time,
						new RequestCallBackListener<ApiBeans.NewFriendsListData>() {
							@Override
							public void onResponse(ApiBeans.NewFriendsListData data, String text) {
								if (data.isStatusOk()) {
									// Pages are merged only when both the gathered list and the
									// new page carry user lists; otherwise the page's users are
									// dropped, but its hasMore still decides whether to continue.
									if (mResponseFriends != null && mResponseFriends.data != null
											&& mResponseFriends.data.userList != null && data.data != null
											&& data.data.userList != null) {
										mResponseFriends.data.userList.addAll(data.data.userList);
										// hasMore and infoCount are overwritten with the newest
										// page's values, not summed.
										mResponseFriends.data.hasMore = data.data.hasMore;
										mResponseFriends.data.infoCount = data.data.infoCount;
									}
									if (data.data != null && data.data.hasMore == 1) {
										getNetMembersMoreList(context, data);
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
								if (mOnGetAllDataListener != null) {
									mOnGetAllDataListener.onGetDataEorr(e);
								}
							}
						});
			}
		});
	}

	/**
	 * 将好友列表信息写入数据库
	 */
	public void saveFriendsToDb(final Context context) {
		// Writes the whole gathered list, then queues the version cache write on a background
		// thread.
		ChatDbUtil.saveFriends(context, mResponseFriends);
		saveFriendsVersion();
	}

	public void getGroupUserList(final Context context, final ArrayList<String> userlist) {
		// Builds the list on the caller's thread from the user cache, skipping the current user
		// and any uid that has no cached entry.
		ArrayList<ChatFriendBean> result = new ArrayList<ChatFriendBean>();
		ChatUserBean user = null;
		ChatFriendBean fbean = null;
		for (String uid : userlist) {
			if (!Global.getUserId().equals(uid)) {
				user = ChatUserDataManager.getInstance(context).getUserDataFromCache(uid);
				if (user != null) {
					fbean = new ChatFriendBean();
					fbean.avatar = user.avatar;
					fbean.userId = uid;
					fbean.userName = user.userName;
					fbean.userPinyin = user.pinyin;
					result.add(fbean);
				}
			}
		}
		ApiBeans.NewFriendsListData friends = new ApiBeans.NewFriendsListData();
		friends.data = new ApiBeans.NewFriendsListData.FriendsData();
		friends.status = 100000;
		friends.data.userList = result;
		// Replaces the search source, so getSearchResult then matches only these group users.
		mSearchFriends = friends;
		if (mOnGetAllDataListener != null) {
			mOnGetAllDataListener.onGetMoreData(friends);
		}
	}

	/**
	 * 读取数据库中的好友列表历史记录
	 */
	public void getDBFriendList(final Context mContext) {
		ArrayList<ChatFriendBean> result = ChatDbUtil.getCreateGroupList(mContext);
		// Removes only the first entry whose userId equals the current user; the break stops the
		// loop right after the removal has shifted the indexes.
		if (result != null && result.size() > 0 && Global.getUserId() != null) {
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).userId != null && result.get(i).userId.equals(Global.getUserId())) {
					result.remove(i);
					break;
				}
			}
		}
		ApiBeans.NewFriendsListData friends = new ApiBeans.NewFriendsListData();
		friends.data = new ApiBeans.NewFriendsListData.FriendsData();
		friends.status = 100000;
		friends.data.userList = result;
		mSearchFriends = friends;
		if (mOnGetAllDataListener != null) {
			mOnGetAllDataListener.onGetMoreData(friends);
		}
	}

	public void setLoadingState(boolean isLoad) {
		isLoading = isLoad;
	}

	public boolean getLoadingState() {
		return isLoading;
	}

	public void getSearchResult(final Context context, final String key,
			final RequestCallBackListener<ArrayList<ChatFriendBean>> callback) {
		// Filters mSearchFriends in the background and delivers the list to the callback in
		// onPostExecute; an empty key yields an empty list.
		AsyncTasker.newTask()
				.setDoInBackground(new AsyncTasker.DoInBackground() {
					@Override
					public ArrayList<ChatFriendBean> doInBackground() {
						ArrayList<ChatFriendBean> data = new ArrayList<ChatFriendBean>();
						String keyword = key;
						if (!TextUtils.isEmpty(keyword)) {
							boolean isEnglishChar = isAllEnglishChar(keyword);
							// A keyword of only Latin letters and spaces is matched
							// case-insensitively against userPinyin, e.g. "zh" becomes "ZH" and
							// matches the pinyin "zhangsan"; other keywords are matched
							// case-sensitively against userName.
							if (isEnglishChar) {
								keyword = keyword.toUpperCase();
								for (ChatFriendBean item : mSearchFriends.data.userList) {
									if (!StringUtils.isEmpty(item.userPinyin)
											&& item.userPinyin.toUpperCase().contains(keyword)) {
										data.add(item);
									}
								}
							} else {
								for (ChatFriendBean item : mSearchFriends.data.userList) {
									if (!StringUtils.isEmpty(item.userPinyin) && item.userName.contains(keyword)) {
										data.add(item);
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
	 * Returns true for a null or empty string and allows spaces, so "li s" gives true while any
	 * digit, punctuation or Chinese character gives false.
	 */
	private static boolean isAllEnglishChar(String keywork) {
		boolean result = true;
		if (!StringUtils.isEmpty(keywork)) {
			for (int i = 0; i < keywork.length(); i++) {
				char ch = keywork.charAt(i);
				if (ch != ' ' && !(('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z'))) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Receiver of friend-list results, load errors and fetched friends versions from the loading
	 * methods.
	 */
	public interface OnGetAllDataListener {
		/**
		 * 拿好友列表的部分数据完成的事件
		 */
		public void onGetMoreData(ApiBeans.NewFriendsListData data);

		public void onGetDataEorr(Exception e);

		public void onGetFriendsVersion(ChatFriendsVersion version);
	}

	/**
	 * 选中成员变化的listener
	 */
	public interface OnSelectedMemberChangeListener {
		public void onSelectedDataChanged(LinkedHashMap<String, ChatFriendBean> selectedMembers);
	}

	/**
	 * 点击selecetedMembers的Listener
	 */
	public interface OnMembersSearchViewItemClickListener {
		public void onMembersSearchViewItemClick(int position, ChatFriendBean members);
	}

	/**
	 * 添加成员后通知该成员的userId
	 */
	public interface OnSetSelectionAdapterListener {
		public void onSetSelectionAdapter(String userId);
	}

	/**
	 * 用户点击的位置变化时通知
	 */
	public interface OnSetSelectionActivityListener {
		public void onSetSelectionActivity(int position);
	}
}
