/*
 * Passes personal-profile edits for occupation, signature and nickname, plus the nickname validity
 * check, to the network layer, with every result delivered through the caller's listener. The
 * occupation update goes straight to ApiRequest, and the others go through a UserModel built on
 * the application instance.
 */
package com.sohu.kan.controllers.personalprofile.model;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class InputSettingModel {
    private UserModel mUserModel = new UserModel(SnsApplication.getInstance());
    private UserAccessor mUserAccessor = new UserAccessor();

    /**
     * Only career is sent; all other detail fields are passed as null.
     */
    public void updateOccupation(String log_user_id, String career,
                                 RequestCallBackListener<ApiStatus> httpCallback) {
        ApiRequest.updateUserDetailEx(log_user_id, null, null, career, null, null, null, null, null, null, httpCallback);
    }

    //用户修改个性化签名
    public void updateSignature(String passPortId, String token, String personalizedSignature,
                                                RequestCallBackListener<ApiStatus> httpCallBack) {
        // Uses the passport id and token given by the caller, not ones stored in this model.
        mUserModel.updateSignature(passPortId, token, personalizedSignature, httpCallBack);

    }

    //用户修改昵称
    public void updateUsername(String passportId, String token, String nickName,
                               RequestCallBackListener<ApiStatus> httpCallBack) {
        mUserModel.updateUsername(passportId, token, nickName, httpCallBack);
    }

    //检测昵称是否合法
    public void checkMpUsername(String mpUserId, String userName,
                                RequestCallBackListener<ApiBeans.CheckMpUsername> httpCallback) {
        mUserModel.checkMpUsername(mpUserId, userName, httpCallback);
    }
}
