/*
 * Sends circle join, secret-identity audit and secret-identity cancel requests, and publishes each
 * response into its own LiveData field for observers. Each method gets headers and a body from
 * ApiHolder, calls an ApiManager service endpoint, wraps the call in a fresh BaseRepository2, and
 * hands the result to observeInto with the matching field. joinResult is a NonStickyLiveData,
 * while auditResult and cancelResult are plain MutableLiveData that both carry SecretAuditResult
 * responses.
 */
package hy.sohu.com.app.circle.viewmodel

import androidx.lifecycle.MutableLiveData

import b7.SecretAuditResult

import c5.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.circle.bean.AuditSecretRequest
import hy.sohu.com.app.circle.bean.CancelSecretRequest
import hy.sohu.com.app.circle.bean.CircleApplyResultData
import hy.sohu.com.app.circle.bean.CircleJoinResult
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData

class CircleSecretViewModel: BaseViewModel<String, String>(){

    var joinResult = NonStickyLiveData<BaseResponse<CircleJoinResult?>>()
    var auditResult = MutableLiveData<BaseResponse<SecretAuditResult>>()
    var cancelResult = MutableLiveData<BaseResponse<SecretAuditResult>>()

    fun joinCircle(
        request: CircleApplyResultData
    ) {
        val repository = BaseRepository2<CircleJoinResult>()
        val params = ApiHolder
        // The request bean goes into the body unchanged, and the default headers are used with no
        // extra entries.
        val observable =
            ApiManager.apiService().dealCircleJoin(params.headers(), params.body(request))
        repository.request(
            observable
        ).observeInto(joinResult)
    }

    fun auditSecret(
        circleId: String,
        userId: String,
        action: Int
    ) {
        val params = ApiHolder
        val headers = params.headers()
        val requestBean = AuditSecretRequest()
        requestBean.setCircle_id(circleId)
        requestBean.setApply_user_id(userId)
        requestBean.setAction(action)
        // The request-code header joins the applicant id and the action with an underscore, so
        // user "42" with action 1 gives "42_1". A null id becomes an empty string, which gives
        // "_1".
        headers["request-code"] = (requestBean.getApply_user_id() ?: "") + "_" +  requestBean.getAction()
        val repository = BaseRepository2<SecretAuditResult>()
        val observable = ApiManager.apiService().auditSecretIdentity(headers, params.body(requestBean))
        repository.request(observable).observeInto(auditResult)
    }

    fun cancelSecret(
        circleId: String,
        userId: String
    ) {
        val requestBean =  CancelSecretRequest()
        requestBean.setCircle_id(circleId)
        requestBean.setCancel_user_id(userId)
        val params = ApiHolder
        val headers = params.headers()
        // Unlike auditSecret, request-code here is only the user id, with no action suffix.
        headers["request-code"] = userId
        val repository = BaseRepository2<SecretAuditResult>()
        val observable = ApiManager.apiService().cancelSecretIdentity(headers, params.body(requestBean))
        repository.request(observable).observeInto(cancelResult)
    }
}
