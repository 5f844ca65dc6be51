/*
 * Matches cached users against a keyword on a background thread and reports the matches to one
 * listener. startSearch first stops any running search, then starts a SearchThread over the given
 * user ids. For each id found in the ChatUserDataManager cache, the keyword is compared
 * case-insensitively with the nickname from the map, or with userName when there is no nickname.
 * If that fails, it is compared with the PinyinUtils.getContactName form of the same name.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

import java.util.ArrayList;
import java.util.Map;

public class UserSearchModel {

	private ChatUserDataManager mUserDataManager;
	private SearchThread mSearchThread;

	public UserSearchModel(Context context) {
		mUserDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());
	}

	public void stopSearch() {
		// Interrupts the current thread and drops the reference, so the next startSearch always
		// creates a new thread.
		if (mSearchThread != null) {
			try {
				mSearchThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSearchThread = null;
		}
	}

	public void startSearch(String keyword, ArrayList<String> filterUserIds, Map<String, String> nicknamesMap) {
		stopSearch();
		mSearchThread = new SearchThread(keyword, filterUserIds, nicknamesMap);
		mSearchThread.start();
	}

	private OnUserSearchListener mListener;

	public class SearchThread extends Thread {
		private String mKeyWord;
		private ArrayList<String> mFilterUserIds;
		private Map<String, String> nicknamesMap;// id_昵称

		public SearchThread(String keyWord, ArrayList<String> filterUserIds, Map<String, String> nicknamesMap) {
			mKeyWord = keyWord;
			mFilterUserIds = filterUserIds;
			this.nicknamesMap = nicknamesMap;
		}

		@Override
		public void run() {
			try {
				ArrayList<ChatUserBean> result = new ArrayList<ChatUserBean>(mFilterUserIds.size());
				for (String userId : mFilterUserIds) {
					ChatUserBean userBean = mUserDataManager.getUserDataFromCache(userId);
					if (userBean == null) {
						continue;
					}
					String username;
					// A non-empty nickname from the map takes priority over the cached userName.
					if (TextUtils.isEmpty(nicknamesMap.get(userId))) {
						username = userBean.userName;
					} else {
						username = nicknamesMap.get(userId);
					}
					if (userBean != null && username.toLowerCase().contains(mKeyWord.toLowerCase())) {
						result.add(userBean);
					}
					/* 有可能可以从拼音搜索到 */
					else if (userBean != null && PinyinUtils.getContactName(username).toLowerCase().contains(mKeyWord.toLowerCase())) {
						result.add(userBean);
					}
				}

				// Called on the search thread, not the UI thread, and passes the keyword that was
				// searched so each result can be matched to its query.
				if (mListener != null) {
					mListener.onUserSearchResult(mKeyWord, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setOnUserSearchListener(OnUserSearchListener listener) {
		mListener = listener;
	}

	public interface OnUserSearchListener {
		void onUserSearchResult(String searchedKeyWord, ArrayList<ChatUserBean> result);
	}

}
