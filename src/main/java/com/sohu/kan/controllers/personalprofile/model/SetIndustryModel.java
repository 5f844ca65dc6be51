/*
 * Backs the industry setting screen by keeping a cached list of industries fetched from the server
 * and answering lookups against it. The callback form of getIndustries fills the cache
 * asynchronously on first use, and getIndustris fills it with a blocking request. parseToArray and
 * the lookup methods read the cache as it stands, so they find nothing until one of those has
 * loaded it. The chosen industry id is saved through the user detail update, and privacy settings
 * are requested for item 55.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SetIndustryModel extends AbsSetBaseModel {

	/**
	 * Cache read by every lookup; it starts empty and is replaced by the server's list after a
	 * successful fetch.
	 */
	private List<ApiBeans.IndustryData.IndustryInfo> mIndustrySelectList = new ArrayList<ApiBeans.IndustryData.IndustryInfo>();

	public SetIndustryModel(UserAccessor userAccessor) {
		super(userAccessor);
	}

	public String getIndustryName() {
		return mUserAccessor.getIndustryName();
	}
	
	public ApiBeans.IndustryData.IndustryInfo getIndustryInfo() {
		return mUserAccessor.getIndustryInfo();
	}
	
	/** 返回-1,表示没有找到 */
	public int getPosInList(String industryId) {
		for (ApiBeans.IndustryData.IndustryInfo ele : mIndustrySelectList) {
			if (ele.industryId.equals(industryId)) {
				return mIndustrySelectList.indexOf(ele);
			}
		}
		return -1;
	}
	
	/** 配置用户当前需要设置的模块，多个的话 逗号分隔 */
	public void getUserExPrvcAsync(String log_user_id,
			RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> callback) {
		String itemIds = "55";
		super.getUserExPrvcAsync(log_user_id, itemIds, callback);
	}
	
	public void updateUserIndustryInfo(String industry_Id,
			RequestCallBackListener<ApiStatus> requestCallBackListener) {
		// The industry id goes in the second detail slot after the user id, and the other slots
		// are null.
		ApiRequest.updateUserDetailEx(mUserAccessor.getUserId(), null, industry_Id, null, null, null, null, null, null, null, requestCallBackListener);
	}
	
	public void getIndustries(final IIndustryDataCallback callback) {
		// A non-empty cache answers at once on the calling thread; otherwise the list is fetched
		// with a maximum level of 2, and the callback fires from the request listener.
		if (CollectionUtils.isNotEmpty(mIndustrySelectList)) {
			callback.onSuccess(mIndustrySelectList);

		} else {
			int maxLevel = 2;
			ApiRequest.getIndustryInfo(mUserAccessor.getUserId(), maxLevel, null, new RequestCallBackListener<ApiBeans.IndustryData>() {
						@Override
						public void onResponse(ApiBeans.IndustryData response, String tag) {
							try {
								if (response != null && response.isStatusOk()) {
									mIndustrySelectList = response.data.industryInfoList;
									callback.onSuccess(mIndustrySelectList);
								} else {
									// A null or non-OK response reports failure with a null
									// exception, so onFailure must accept null.
									callback.onFailure(null);
								}
							} catch (Exception e) {
								// An exception thrown inside the callback's onSuccess is also
								// caught here, so onFailure can follow onSuccess.
								callback.onFailure(e);
							}
						}

						@Override
						public void onErrorResponse(Exception e) {
							callback.onFailure(e);
						}
					});
		}
	}

	public static interface IIndustryDataCallback {
		public void onSuccess(List<ApiBeans.IndustryData.IndustryInfo> mIndustrySelectList);

		public void onFailure(Exception e);
	}

	public List<ApiBeans.IndustryData.IndustryInfo> getIndustris() {
		List<ApiBeans.IndustryData.IndustryInfo> list;
		if (CollectionUtils.isNotEmpty(mIndustrySelectList)) {
			list = mIndustrySelectList;
		} else {
			// Blocking request with the same level of 2. If it returns no list, the cache keeps
			// its earlier contents, so an empty list can come back.
			ApiBeans.IndustryData inData = ApiRequest.getIndustryInfoSync(mUserAccessor.getUserId(), 2, null);
			if (inData != null && inData.data != null && inData.data.industryInfoList != null) {
				mIndustrySelectList = inData.data.industryInfoList;
			}
			list = mIndustrySelectList;
		}
		return list;
	}

	public String[] getIndustries() {
		List<ApiBeans.IndustryData.IndustryInfo> list = getIndustris();
		List<String> industryNameList = new ArrayList<String>();
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : list) {
			industryNameList.add(industryInfo.industryName);
		}
		return industryNameList.toArray(new String[industryNameList.size()]);
	}

	public String[] parseToArray() {
		// Reads the cache without fetching, so it returns an empty array until the list has been
		// loaded.
		List<ApiBeans.IndustryData.IndustryInfo> list = mIndustrySelectList;
		List<String> industryNameList = new ArrayList<String>();
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : list) {
			industryNameList.add(industryInfo.industryName);
		}
		return industryNameList.toArray(new String[industryNameList.size()]);
	}

	public String getIndustryIdByName(String industryName) {
		// Returns the id of the first entry whose name matches, or an empty string when none
		// matches.
		String industryId = "";
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : mIndustrySelectList) {
			if (industryInfo.industryName.equals(industryName)) {
				industryId = industryInfo.industryId;
				break;
			}
		}
		return industryId;
	}

	public ApiBeans.IndustryData.IndustryInfo getIndustryInfoById(String industryId) {
		// Scans the cache in order and returns the first entry with this id, or null when none
		// matches.
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : mIndustrySelectList) {
			if (industryInfo.industryId.equals(industryId)) {
				return industryInfo;
			}
		}
		return null;
	}

	public ApiBeans.IndustryData.IndustryInfo getIndustryInfoByName(String industryName) {
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : mIndustrySelectList) {
			if (industryInfo.industryName.equals(industryName)) {
				return industryInfo;
			}
		}
		return null;
	}

	public String getIndustryNameById(String industryId) {
		String industryName = null;
		for (ApiBeans.IndustryData.IndustryInfo industryInfo : mIndustrySelectList) {
			if (industryInfo.industryId.equals(industryId)) {
				return industryInfo.industryName;
			}
		}
		return industryName;
	}
}
