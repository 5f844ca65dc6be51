/*
 * Supports editing education entries: it reads an entry's visibility value, deletes an entry on
 * the server, and removes an entry from the local UserAccessor.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetEduExpModel extends AbsSetBaseModel {

	public SetEduExpModel(UserAccessor userAccessor) {
		super(userAccessor);
	}

	public String getUserExPrvcAsync(UserDetailWithEx.Education exp) {
		// Returns the entry's canSeeType, or "0" when no entry is given; no request is made.
		String prvc = "0";
		if (exp != null) {
			prvc = exp.canSeeType;
		}
		return prvc;
	}

	public void deleteEduExp(String id, int eduId, RequestCallBackListener<ApiBeans.UpdateUserEduExp> requestCallBackListener) {
		// Removes the entry only on the server; the local copy changes only through
		// deleteEduExpInGlobal.
		ApiRequest.updateSchool(mUserAccessor.getUserId(), id, "0", null, String.valueOf(eduId), requestCallBackListener);
	}
	
	public void deleteEduExpInGlobal(int eduId) {
		mUserAccessor.deleteEduExp(eduId);
	}

}
