/*
 * Backs the hometown setting screen. It reads the hometown province and city from the
 * UserAccessor, loads the province list through AreaInfos, and requests privacy settings for item
 * 44. A chosen area is saved on the server by updateUserHometownAsync and locally by setHometown,
 * which are separate calls, so the local copy changes only when setHometown is called.
 */
package com.sohu.kan.controllers.personalprofile.model;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetHometownModel extends AbsSetBaseModel {
	
	/**
	 * Built from the constructor's context; getProvinces delegates to it.
	 */
	private AreaInfos mAreaInfos;

	public SetHometownModel(UserAccessor userAccessor, Context context) {
		super(userAccessor);
		mAreaInfos = new AreaInfos(context);
	}


	public String getHometown() {
		
		return null;
	}

	public void getUserExPrvcAsync(String log_user_id,
			RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> callback) {
		String itemIds = "44";
		super.getUserExPrvcAsync(log_user_id, itemIds, callback);
	}
	
	public UserDetailWithEx.AreaData getHomeProvinceInfo() {
		return mUserAccessor.getHometownProvince();
	}

	public UserDetailWithEx.AreaData getHomeCityInfo() {
		return mUserAccessor.getHometownCity();
	}

	public void getProvinces(AreaInfos.IGetProvincesCallback iGetProvincesCallback) {
		mAreaInfos.getProvinces(iGetProvincesCallback);

	}

	public void updateUserHometownAsync(ApiBeans.AreaData.AreaInfo area,
			RequestCallBackListener<ApiStatus> requestCallBackListener) {
		// The area level picks the slot pair: level 4 puts the parent and area ids in detail slots
		// 7 and 8, and level 5 puts them in slots 8 and 9. Any other level sends no request, and
		// the callback is not called.
		if (area.areaLevel == 4) {
			ApiRequest.updateUserDetailEx(mUserAccessor.getUserId(), null, null, null, null, null, null, area.parentAreaId, area.areaId, null, requestCallBackListener);
		}

		if (area.areaLevel == 5) {
			ApiRequest.updateUserDetailEx(mUserAccessor.getUserId(), null, null, null, null, null, null, null, area.parentAreaId, area.areaId, requestCallBackListener);
		}
		
	}
	
	public void setHometown(ApiBeans.AreaData.AreaInfo areaInfo) {
		mUserAccessor.setHometown(areaInfo);
	}

}
