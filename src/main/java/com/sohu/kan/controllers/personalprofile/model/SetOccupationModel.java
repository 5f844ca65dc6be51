/*
 * Backs the occupation setting screen by reading the occupation from the given UserAccessor and
 * asking the base model for the privacy settings of item 66; it holds no update call of its own.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetOccupationModel extends AbsSetBaseModel {

	public SetOccupationModel(UserAccessor userAccessor) {
		super(userAccessor);
	}

	public String getOccupation() {
		return mUserAccessor.getOccupation();
	}

	public void getUserExPrvcAsync(String log_user_id,
			RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> callback) {
		String itemIds = "66";
		super.getUserExPrvcAsync(log_user_id, itemIds, callback);
	}

}
