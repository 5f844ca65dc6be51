/*
 * Singleton Observable whose checkIfNeedRefresh marks itself changed and pushes a
 * RepostCallBackModel, made of what, tag and a one-element bodyData array, to registered
 * observers.
 */
package com.sohu.kan.bussinessmodels.repost;

import java.util.Observable;

public class RepostDataManager extends Observable {
	private static final RepostDataManager single = new RepostDataManager();
	private static final String TAG = RepostDataManager.class.getSimpleName();

	private RepostDataManager() {}

	public static RepostDataManager getInstance() {
		return single;
	}

	public void checkIfNeedRefresh(int what, Object tag, Object bodyData) {
		setChanged();
		Object[] data = { bodyData};
		RepostCallBackModel callBackModel = new RepostCallBackModel(what,tag, data);
		notifyObservers(callBackModel);
	}

}
