/*
 * Asks the server whether a user allows picture download, and asks it to deliver a user's picture
 * from a feed. Both methods fill a request bean, sign it with RequestSignUtil and post the
 * response to their own LiveData. For downloads, each success message in the response is converted
 * and written to the chat database before observers get the response.
 */
package hy.sohu.com.app.timeline.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.chat.bean.RepostMsgBean
import hy.sohu.com.app.chat.bean.UserPrivacyJudgeRequest
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.chat.util.ChatMessageUtils
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.timeline.bean.DownloadPicRequest
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

class DownloadPictureViewModel : BaseViewModel<String, String>() {
    //是否允许下载图片
    val judgeTypes = "19"
    var profileLiveData = MutableLiveData<BaseResponse<List<ProfileUserPrivacyBean>>>()
    var downloadLiveData = MutableLiveData<BaseResponse<RepostMsgBean>>()
    fun fetchUserPrivacy(userId:String){
        val request = UserPrivacyJudgeRequest()
        request.judge_types = judgeTypes
        request.user_ids = userId
        // The signed result is a pair whose two parts are passed as the two arguments of the API
        // call.
        val params = RequestSignUtil.buildSignedParams(request)
        CommonRepository<List<ProfileUserPrivacyBean>>().fromObservable(
            ApiServiceLocator.getProfileInfoApi().judgePrivacy(params.first, params.second)
            ).subscribeToLiveData(profileLiveData)
    }
    fun downloadPicture(userId:String,feedId:String){
        val request = DownloadPicRequest()
        request.setCall_feed_id(feedId)
        request.setCall_user_id(userId)
        val params = RequestSignUtil.buildSignedParams(request)
        CommonRepository<RepostMsgBean>().fromObservable(
            ApiServiceLocator.getChatApi().downloadPic(params.first, params.second)
        ).mapOnScheduler {
            // If data or successMsgs is null nothing is inserted, and the response still reaches
            // downloadLiveData.
            it.data?.successMsgs?.forEach {
                ChatMsgDaoProxy.insertToDatabase(ChatMessageUtils.convert(it))
            }
            // The mapping step passes the same response through, so observers see the server
            // response rather than the inserted rows.
            it
        }.subscribeToLiveData(downloadLiveData)
    }
}
