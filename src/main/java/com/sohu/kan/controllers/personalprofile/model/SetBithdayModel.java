/*
 * Backs the birthday setting screen. It reads the birth date and constellation from the given
 * UserAccessor, asks the base model for the privacy settings of items 11 and 22, and sends a new
 * birth date through the user detail update.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetBithdayModel extends AbsSetBaseModel {

	public SetBithdayModel(UserAccessor userAccessor) {
		super(userAccessor);
		
	}

	public void getUserExPrvcAsync(String log_user_id,
			RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> callback) {
		String itemIds = "11,22";
		super.getUserExPrvcAsync(log_user_id, itemIds, callback);
		
	}

	public String getBirthDate() {
		return mUserAccessor.getBirthDate();
	}
	
	public String getConstellation() {
		return mUserAccessor. getConstellation();
	}

	public void updateUserBithDateAsync(String birthDate,
			RequestCallBackListener<ApiStatus> requestCallBackListener) {
		// The birth date fills the first of the nine detail slots after the user id, and the other
		// eight are passed as null.
		ApiRequest.updateUserDetailEx(mUserAccessor.getUserId(), birthDate, null, null, null, null, null, null, null, null, requestCallBackListener);
	}

}
