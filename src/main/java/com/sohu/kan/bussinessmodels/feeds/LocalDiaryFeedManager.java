/*
 * Keeps the current user's locally held diary posts in memory, backed by a per-user cache file,
 * and tracks which of them are being published. initLocalDiaryList loads the list from the file.
 * addLocalFeed and removeLocalDiaryData change it and then rewrite the whole list to the file in
 * the background. getLocalDiaryFeedList turns each entry into a display Feed through FeedUtility.
 * Entries are matched by localId ignoring case, and the publishing set lives only in memory.
 */
package com.sohu.kan.bussinessmodels.feeds;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocalDiaryFeedManager {
	private static final String TAG = "LocalDiaryFeedManager";
	/**
	 * Local ids currently being published; the set is created on the first setVideoSending call,
	 * so null means none has been marked.
	 */
	private HashSet<String> feedSendingSet;
	
	private static final String FILE_NAME = "LocalDiaryFeedManager" ;
	
	/**
	 * In-memory copy of the cached list, in insertion order; a re-added entry moves to the end.
	 */
	private List<DiaryLocalFeedData> mLocalDiaryList = new ArrayList<DiaryLocalFeedData>() ;

	private LocalDiaryFeedManager() {
	}
	
	/**
	 * Builds new Feed objects on each call, so changes made to them do not reach mLocalDiaryList.
	 */
	public synchronized ArrayList<Feed> getLocalDiaryFeedList(){
		ArrayList<Feed> feeds =  new ArrayList<Feed>();
		for(int i = 0; i < mLocalDiaryList.size(); i++){
			Feed feed = FeedUtility.generateFeedByDiaryLocalFeedData(mLocalDiaryList.get(i));
			feeds.add(feed);
		}
		return feeds;
	}
	
	/**
	 * 获得日记feed管理实例
	 * 
	 * @return
	 */
	private static class SingletonHolder {
		/**
		 * Created when SingletonHolder is first loaded, which JVM class initialization performs
		 * once even with concurrent callers.
		 */
		private static final LocalDiaryFeedManager sInstance = new LocalDiaryFeedManager();
	}

	public static LocalDiaryFeedManager getInstance() {
		return SingletonHolder.sInstance;
	}
	
	public void initLocalDiaryList() {
		LogUtils.d(TAG, "");
		List<DiaryLocalFeedData> dataList = getCacheDataList(SnsApplication.getInstance()
				.getApplicationContext());
		LogUtils.d(TAG, "dataList: " + dataList.toString());

		// Clearing before adding makes a second call replace the list rather than append to it.
		mLocalDiaryList.clear();
		if (dataList != null) {
			mLocalDiaryList.addAll(dataList);
		}
	}
	
	/**
	 * 设置此次localFeedId的对应的feed是发布中状态
	 * 
	 * @param localFeedId
	 */
	public void setVideoSending(final String localFeedId) {
		LogUtils.d(TAG, "-----setFeedSending: " + localFeedId);
		if (StringUtils.isNotEmpty(localFeedId)) {
			if (feedSendingSet == null) {
				feedSendingSet = new HashSet<String>();
			}
			// Adding an id already in the set has no effect; null or empty ids are ignored before
			// this point.
			feedSendingSet.add(localFeedId);
		}
	}

	/**
	 * 判断此次localFeedId的对应的feed是否在发布中状态
	 * 
	 * @param localFeedId
	 * @return
	 */
	public boolean isVideoSending(String localFeedId) {
		LogUtils.d(TAG, "---isFeedSending---: " + localFeedId);
		boolean isSending = false;
		if (feedSendingSet != null) {
			LogUtils.d(TAG, "feedSendingSet: " + feedSendingSet.toString());
			isSending = feedSendingSet.contains(localFeedId);
		}
		return isSending;
	}

	public void removeDiarySending(String localFeedId) {
		if (feedSendingSet != null) {
			feedSendingSet.remove(localFeedId);
		}
	}

	public void removeLocalDiaryData(DiaryLocalFeedData data) {
		if(data != null){
			int n = -1;
			for(int i = 0 ; i< mLocalDiaryList.size();i++){
				// The first case-insensitive match on localId wins; with no match, both the list
				// and the file are left unchanged.
				if(mLocalDiaryList.get(i).localId.equalsIgnoreCase(data.localId)){
					n = i;
					break;
				}
			}
			if(n != -1){
				mLocalDiaryList.remove(n);
				cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalDiaryList);
			}
		}
	}
	
	/**
	 * 根据feedid查询DiaryLocalFeedData
	 * @param localFeedId
	 * @return
	 */
	public DiaryLocalFeedData getLocalDiaryDataById(String localFeedId) {
		LogUtils.d(TAG, "---getLocalVideoDataById---");
		LogUtils.d(TAG, "localFeedId: " + localFeedId);
		DiaryLocalFeedData tempData = null;
		// A null or empty id returns null without scanning the list.
		if(!TextUtils.isEmpty(localFeedId)){
			LogUtils.d(TAG, "mDataList: " + mLocalDiaryList.toString());
			for(int i =0; i<mLocalDiaryList.size();i++){
				if(mLocalDiaryList.get(i).localId.equalsIgnoreCase(localFeedId)){
					tempData = mLocalDiaryList.get(i);
					LogUtils.d(TAG, "mLocalVideoList.get(i): " + String.valueOf(mLocalDiaryList.get(i)));
					break;
				}
			}
			return tempData;
		}else{
			return null;
		}
		
	}
	
	public void addLocalFeed(DiaryLocalFeedData data) {
		if(data != null){
			int n = -1;
			for(int i = 0 ; i< mLocalDiaryList.size();i++){
				if(mLocalDiaryList.get(i).localId.equalsIgnoreCase(data.localId)){
					n = i;
					break;
				}
			}
			// An existing entry with the same localId is replaced by removing it and appending
			// data, so [A, B, C] plus B' gives [A, C, B']. Both branches then rewrite the file.
			if(n != -1){
				mLocalDiaryList.remove(n);
				mLocalDiaryList.add(data);
				cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalDiaryList);
			}else{
				mLocalDiaryList.add(data);
				cacheDataList(SnsApplication.getInstance().getApplicationContext(), mLocalDiaryList);
			}
		}
	}

	private ArrayList<DiaryLocalFeedData> getCacheDataList(Context mContext) {
		LogUtils.d(TAG, "---getCacheDataList---");
		// Reads the file under the user id when logged in, otherwise under an empty key. An empty
		// list is returned instead of null when nothing is cached.
		ArrayList<DiaryLocalFeedData> result = (ArrayList<DiaryLocalFeedData>) Cache2FileAgent
				.getData(mContext, FILE_NAME, Global.isLoginSns() ? Global.getUserId()
						: "",
						new TypeToken<ArrayList<DiaryLocalFeedData>>() {
						}.getType());
		if (result == null) {
			result = new ArrayList<DiaryLocalFeedData>();
		}
		LogUtils.d(TAG, "result: " + result);
		return result;
	}

	/**
	 * Writes in the background. userId is fixed at call time, so a later login change does not
	 * redirect this write. value is copied at call time, so the file receives what it held then.
	 */
	private void cacheDataList(final Context mContext,
			final List<DiaryLocalFeedData> value) {
		LogUtils.d(TAG, "---cacheDataList---");
		if (value != null) {
			final String userId = Global.isLoginSns() ? Global.getUserId() : "";
			final List<DiaryLocalFeedData> snapshot = new ArrayList<DiaryLocalFeedData>(value);
			AsyncTasker.newTask()
					.setDoInBackground(new AsyncTasker.DoInBackground() {
						@Override
						public Object doInBackground() {
							LogUtils.d(TAG, "cacheDataList---value: "+String.valueOf(snapshot));
							Cache2FileAgent.setData(mContext, FILE_NAME, userId, snapshot);
							return null;
						}
					})
					.execute();
		}
	}

	public static final int MAX_FAIL = 3;
}
