/*
 * Singleton that fetches search categories from the server and keeps them, along with the search
 * history, in Cache2FileAgent under the TAG namespace with the keys "ClassifyData" and
 * "HistoryKeys". Writes run on background tasks, while reads are synchronous on the calling
 * thread. A generation counter guarded by historyLock stops a history write that was queued before
 * clearHistoryKeys from recreating the history after it has been cleared.
 */
package com.sohu.kan.bussinessmodels.search;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SearchDataManager {

	private static final SearchDataManager single = new SearchDataManager();
	private static final String TAG = SearchDataManager.class.getSimpleName();

	private final Object historyLock = new Object();
	/**
	 * Volatile so that the unlocked read in cacheHistoryKeys sees the latest increment made by
	 * clearHistoryKeys.
	 */
	private volatile int historyGeneration;

	private SearchDataManager() {
	}

	public static SearchDataManager getInstance() {
		return single;
	}

	/**
	 * 从服务器获取搜索分类数据
	 *
	 * @param mContext 上下文操作对象
	 * @param httpCallback 数据回调
	 */
	public void getNetClassifyData(final Context mContext, final RequestCallBackListener<ApiBeans.SearchCategoryData> httpCallback) {
		ApiRequest.getSearchCategory(Global.getUserId(), new RequestCallBackListener<ApiBeans.SearchCategoryData>() {
			public void onResponse(ApiBeans.SearchCategoryData response, String httpResult) {
				// Only an OK response is cached, but every response, OK or not, is still passed on
				// to the caller.
				if (response.isStatusOk()) {
					SearchDataManager.this.cachedClassifyData(mContext, response);
				}
				if (httpCallback != null) {
					httpCallback.onResponse(response, httpResult);
				}
			}

			public void onErrorResponse(Exception e) {
				if (httpCallback != null) {
					httpCallback.onErrorResponse(e);
				}
			}
		});
	}

	/**
	 * 缓存搜索分类数据
	 *
	 * @param mContext 上下文操作对象
	 * @param value 分类信息实体对象
	 */
	public void cachedClassifyData(final Context mContext, final ApiBeans.SearchCategoryData value) {
		// A null value schedules no task, so an existing cache entry is left untouched.
		if (value!=null)
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				Cache2FileAgent.setData(mContext, TAG, "ClassifyData", value);
				return null;
			}
		});
	}

	/**
	 * 获取缓存的搜索分类信息
	 *
	 * @param mContext 上下文操作对象
	 * @return 分类信息实体
	 */
	public ApiBeans.SearchCategoryData getCachedClassifyData(final Context mContext) {
		// The TypeToken keeps the generic type for Gson-style deserialization.
		ApiBeans.SearchCategoryData value = Cache2FileAgent.getData(mContext, TAG, "ClassifyData", new TypeToken<ApiBeans.SearchCategoryData>() {}.getType());
		return value;
	}

	/**
	 *缓存搜索历史
	 * @param mContext 上下文操作对象
	 * @param value  历史数据
	 */
	public void cacheHistoryKeys(final Context mContext, final List<String> value) {
		// The generation is captured on the calling thread. For example, if it is 3 here and a
		// clear raises it to 4 before the task runs, the write is skipped.
		final int generation = historyGeneration;
		if (value!=null)
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The check and the write share the lock with clearHistoryKeys, so a clear cannot
				// slip in between the comparison and the setData call.
				synchronized (historyLock) {
					if (generation == historyGeneration) {
						Cache2FileAgent.setData(mContext, TAG, "HistoryKeys", value);
					}
				}
				return null;
			}
		});
	}

	/**
	 * 获取缓存的历史数据
	 * @param mContext 上下文操作对象
	 * @return  历史数据
	 */
	public ArrayList<String> getCachedHistoryKeys(final Context mContext) {
		ArrayList<String> value = Cache2FileAgent.getData(mContext, TAG, "HistoryKeys", new TypeToken<ArrayList<String>>() {}.getType());
		return value;
	}

	/**
	 * 清理历史数据
	 * @param mContext
	 */
	public void clearHistoryKeys(final Context mContext) {
		synchronized (historyLock) {
			// The increment and the removal happen together under the lock, so any write still
			// pending becomes stale before the data is deleted.
			historyGeneration++;
			Cache2FileAgent.removeCacheData(mContext, TAG, "HistoryKeys");
		}
	}
}
