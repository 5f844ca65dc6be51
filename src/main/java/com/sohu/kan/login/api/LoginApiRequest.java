/*
 * Sends the two login-failure requests through RequestAgent.post. One fetches the question list,
 * parsed into ContentData; the other submits feedback, parsed into ApiStatus. Results arrive
 * through the caller's listener.
 */
package com.sohu.kan.login.api;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

public class LoginApiRequest {

    /**
     * Both endpoints share the V7_DOMAIN_FEED base and differ only in their path.
     */
    private static final String LOGIN_FAILURE_QUESTION_QUERY = ApiAddress.V7_DOMAIN_FEED + "userapi/failure/login/question/query";
    private static final String LOGIN_FAILURE_FEEDBACK = ApiAddress.V7_DOMAIN_FEED + "userapi/failure/login/feedback";

    /**
     * 提交反馈
     */
    public static void loginFeedback(String userInfo, String cid, String id, String errInfo,
                                     RequestCallBackListener<ApiStatus> requestCallBackListener) {
        // All four values go into the form as given; a HashMap also keeps null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("userInfo", userInfo);
        params.put("cid", cid);
        params.put("id", id);
        params.put("errInfo", errInfo);

        RequestAgent.post(LOGIN_FAILURE_FEEDBACK, null, params, ApiStatus.class, requestCallBackListener);
    }

    /**
     * 获取问题列表
     */
    public static void queryQuestions(RequestCallBackListener<LoginApiBeans.ContentData> requestCallBackListener) {
        // Empty map: the question query sends no parameters.
        HashMap<String, String> params = new HashMap<>();

        RequestAgent.post(LOGIN_FAILURE_QUESTION_QUERY, null, params,
                LoginApiBeans.ContentData.class, requestCallBackListener);
    }

}
