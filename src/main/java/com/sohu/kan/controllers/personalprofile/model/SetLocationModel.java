/*
 * Backs the location setting screen. It reads the location province and city from a UserAccessor,
 * loads provinces through AreaInfos, and requests privacy settings for item 33. A chosen area is
 * saved on the server and, through setLocation, locally. The server update takes the user id from
 * Global rather than from the accessor.
 */
package com.sohu.kan.controllers.personalprofile.model;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetLocationModel extends AbsSetBaseModel {

	private AreaInfos mAreaInfos;
	
	public SetLocationModel(UserAccessor userAccessor, Context context) {
		super(userAccessor);
		mAreaInfos = new AreaInfos(context);
	}
	
	public SetLocationModel(Context context) {
		super();
		mAreaInfos = new AreaInfos(context);
		// This constructor passes no accessor to the base class, so a fresh UserAccessor is
		// created when none was set.
		if (mUserAccessor == null) {
			mUserAccessor = new UserAccessor();
		}
	}
	
	public UserDetailWithEx.AreaData getLocationProvinceInfo() {
		return mUserAccessor.getLocationProvince();
	}
	
	public UserDetailWithEx.AreaData getLocationCityInfo() {
		return mUserAccessor.getLocationCity();
	}

	public void getUserExPrvcAsync(String log_user_id,
			RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> callback) {
		String itemIds = "33";
		super.getUserExPrvcAsync(log_user_id, itemIds, callback);
		
	}
	
	public void getProvinces(AreaInfos.IGetProvincesCallback iGetProvincesCallback){
		mAreaInfos.getProvinces(iGetProvincesCallback);
	}

	public void updateUserLocationAsync(ApiBeans.AreaData.AreaInfo locationInfo, RequestCallBackListener<ApiStatus> callback) {
		// Level 4 sends the parent and area ids in detail slots 4 and 5, and level 5 sends them in
		// slots 5 and 6. Other levels send nothing and leave the callback uncalled.
		if (locationInfo.areaLevel == 4) {
			ApiRequest.updateUserDetailEx(Global.getUserId(), null, null, null,
			        locationInfo.parentAreaId, locationInfo.areaId, null, null,
					null, null, callback);
		}

		if (locationInfo.areaLevel == 5) {
			ApiRequest.updateUserDetailEx(Global.getUserId(), null, null, null,
					null, locationInfo.parentAreaId, locationInfo.areaId, null, null, null, callback);
		}
	}

	public void setLocation(ApiBeans.AreaData.AreaInfo areaInfo) {
		mUserAccessor.setLocation(areaInfo);
	}

}
