/*
 * Singleton that remembers the most recent non-empty local result, converted to SearchUser, with
 * its keyword. It merges that result into an online result for the same keyword without
 * duplicates. The merge is a TreeSet built from the local list, so duplicates and result order
 * follow SearchUser's natural ordering. clear drops the cached list and the singleton.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * @brief 去重工具类
 */
public class DereplicationUtil {
	
	private static DereplicationUtil instance;
	
	private String keyWord;
	
	private List<SearchUser> localResult;
	
	public static DereplicationUtil getInstance(){
		if(instance == null){
			synchronized (DereplicationUtil.class) {
				if(instance == null){
					instance = new DereplicationUtil();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 缓存keyword及local结果
	 */
	public void cacheLocalResult(String keyword, List<SearchData> local){
		// A null or empty local list leaves the previous cache and keyword unchanged, so results
		// for the old keyword can still be merged later.
		if(!CollectionUtils.isEmpty(local)){
            if(localResult == null){
                localResult = new ArrayList<>();
            }else{
                localResult.clear();
            }
            for(SearchData sd : local){
                localResult.add(SearchUser.convertSearchData2SearchUser(sd));
            }
			keyWord = keyword;
		}
	}

	/**
	 * 网络结果与本地结果去重
	 * @param keyword 关键字
	 * @param online 网络结果
	 */
	public List<SearchUser> dereplication(String keyword, List<SearchUser> online){
		// Local results are merged only when the cached keyword equals the requested one.
		if(!TextUtils.isEmpty(keyWord) && keyWord.equals(keyword)){//保证缓存的是最新的keyword与local结果
			online = DereplicationUtil.receiveUnionList(localResult, online);
		}
		if(online == null){
			online = new ArrayList<>();
		}
		return online;
	}

	/**
	 * 求两个数据的无重复并集
	 */
	public static List<SearchUser> receiveUnionList(List<SearchUser> firstArrayList, List<SearchUser> secondArrayList) {
		if (!CollectionUtils.isEmpty(firstArrayList)) {
			if (!CollectionUtils.isEmpty(secondArrayList)) {
				List<SearchUser> resultList = new ArrayList<>();
				try {
					// Elements that compareTo treats as equal collapse into one; an element from
					// the first list is kept over a later equal one from the second.
					Set<SearchUser> firstSet = new TreeSet<>(firstArrayList);
					for (SearchUser id : secondArrayList) {
						firstSet.add(id);
					}
					resultList = new ArrayList<>(firstSet);
				} catch (Exception e) {
					// On any exception, such as SearchUser not being comparable, this returns the
					// empty list created above.
					return resultList;
				}
				return resultList;
			} else {
				// Returns the caller's list itself, not a copy; the same holds for the second list
				// below.
				return firstArrayList;
			}
		} else if (!CollectionUtils.isEmpty(secondArrayList)) {
			return secondArrayList;
		} else {
			return new ArrayList<>();
		}
	}
	
	
	public static void clear(){
		if(instance != null){
			if(instance.localResult != null){
				instance.localResult.clear();
                instance.localResult = null;
			}
			instance = null;
		}
	}
	
}
