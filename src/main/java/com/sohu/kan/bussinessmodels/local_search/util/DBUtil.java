/*
 * Lazily created singleton built on the application context. It owns the SearchData and
 * DisableWord DAOs and keeps in-memory caches of the current user's search rows and of every
 * disabled word. getDBData fills each cache only when it is null or empty. The drop methods delete
 * rows in the database but leave the caches as they are, so clearAll must follow to reload.
 * release discards the singleton, so the next getInstance builds a fresh one; checkKeyword tests
 * input against the cached disabled words.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWord;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWordImpl;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchDataImpl;
import com.sohu.kan.common.constants.Global;

import java.util.List;

public class DBUtil {
	
	private SearchDataImpl searchDao;
	private DisableWordImpl disableDao;
	public List<SearchData> searchDataList;
	public List<DisableWord> disableWordList;
	public boolean dataStatus = false;
	private Context context;
	
	private static DBUtil instance;
	
	private DBUtil(Context context){
		this.context = context;
		init();
	}
	
	/**
	 * Double-checked creation; the context is always SnsApplication's instance.
	 */
	public static DBUtil getInstance() {
        if (instance == null) {
            synchronized (DBUtil.class) {
                if (instance == null) {
                    instance = new DBUtil(SnsApplication.getInstance());
                }
            }
        }
        return instance;
    }
	
	public void init(){
		if(searchDao == null){
			searchDao = new SearchDataImpl(context);
		}
		if(disableDao == null){
			disableDao = new DisableWordImpl(context);
		}
	}
	
	public void getDBData(){
		// An empty query result is treated like an unloaded cache, so it is queried again on the
		// next call.
		if(null == searchDataList || searchDataList.size() == 0){
			String selections = "current_user = ?";
			String[] selectionsArgs = {Global.getUserId()};
			//查询当前登录用户的缓存数据
			searchDataList = searchDao.find(null, selections, selectionsArgs, null, null, null, null);
		}
		if(null == disableWordList || disableWordList.size() == 0){
			disableWordList = disableDao.find();
		}
	}
	
	public void dropCurrentSearchData(){
		// Runs only after the cache has been loaded at least once, and deletes just the current
		// user's rows.
		if(searchDataList != null){
			String sql = "delete from local_search_data where current_user = ?";
			Object[] whereArgs = new String[]{Global.getUserId()};
			searchDao.execSql(sql, whereArgs);
		}
	}
	
	public void dropCurrentStopWords(){
		if(disableWordList != null){
			// Deletes every disabled word, regardless of user.
			String sql = "delete from local_search_disable";
			disableDao.execSql(sql, null);
		}
	}

	//更新查询数据库结果follow值
	public void updateUserRelation(int r, String uid){
		// Only rows already in the cache are touched: the first one for the current user whose uid
		// matches gets follow set to r and is written back with update.
		if(searchDataList != null){
			SearchData temp = null;
			for(SearchData s:searchDataList){
				if(Global.getUserId().equals(s.getCurrent_user())) {
					if (s.getUid().equals(uid)) {
						temp = s;
						s.setFollow(r);
						break;
					}
				}
			}
			if(temp != null){
				// Recreates the DAO if it was cleared, using whatever context is still held.
				if(searchDao == null){
					searchDao = new SearchDataImpl(context);
				}
				searchDao.update(temp);
			}
		}
	}
	
	public void clearAll(){
		searchDataList = null;
		disableWordList = null;
	}
	
	/**
	 * Clearing the static instance makes the next getInstance build a new DBUtil with fresh DAOs.
	 */
	public void release(){
		context = null;
		searchDao = null;
		disableDao = null;
		clearAll();
		instance = null;
	}


	
	/**
	 * Returns false if the keyword contains any disabled word as a substring, for example disabled
	 * word "ab" and keyword "xabc", and true when no words are cached.
	 */
	public boolean checkKeyword(String formatKeyword) {
		if (!(disableWordList == null || disableWordList.size() == 0)) {
			boolean status = true;
			for (DisableWord word : disableWordList) {
				if (formatKeyword.contains(word.getWord())) {
					status = false;
					break;
				}
			}
			return status;
		}
		return true;
	}

	public SearchDataImpl getSearchDao() {
		return searchDao;
	}

	public DisableWordImpl getDisableDao() {
		return disableDao;
	}
	
}
