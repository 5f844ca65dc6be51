/*
 * Base for the personal-profile models. Its protected methods pass profile-detail updates and
 * extended privacy reads and writes straight to ApiRequest, and each result arrives later through
 * the given listener instead of as a return value. Subclasses share mUserAccessor, and
 * getLogUserId reads the logged-in user's id from it.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public abstract class AbsSetBaseModel {

    protected UserAccessor mUserAccessor;

    /**
     * Leaves mUserAccessor null, so a subclass must assign it before getLogUserId is called.
     */
    public AbsSetBaseModel() {
    }

    public AbsSetBaseModel(UserAccessor userAccessor) {
        mUserAccessor = userAccessor;
    }

    /**
     * Sends all nine detail fields in a single request, and the listener receives the ApiStatus of
     * that update.
     */
    protected void updateUserDetailExAsync(String log_user_id,
                                           String birth_date, String industry_id, String career,
                                           String location_province, String location_city, String location_district,
                                           String home_province, String home_city, String home_district,
                                           RequestCallBackListener<ApiStatus> httpCallBack) {

        ApiRequest.updateUserDetailEx(log_user_id, birth_date, industry_id, career,
                location_province, location_city, location_district,
                home_province, home_city, home_district,
                httpCallBack);
    }

    protected void getUserExPrvcAsync(String log_user_id, String type,
                                      RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> httpCallBack) {
        ApiRequest.getUserExPrvc(log_user_id, type,httpCallBack);
    }

    protected void setUserExPrvcAsync(String log_user_id, String type, String value, int eduId,
                                      RequestCallBackListener<ApiStatus> httpCallBack) {
        ApiRequest.setUserExPrvc(log_user_id, type, value,eduId, httpCallBack);
    }

    /**
     * Throws NullPointerException when mUserAccessor was never set.
     */
    public String getLogUserId() {
        return mUserAccessor.getUserId();
    }
}
