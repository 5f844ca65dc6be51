package hy.sohu.com.app.timeline.viewmodel

import androidx.lifecycle.MutableLiveData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.chat.bean.MessageResult
import hy.sohu.com.app.chat.bean.ProfilePrivacyRequest
import hy.sohu.com.app.chat.dao.ChatDao
import hy.sohu.com.app.chat.util.ChatMessageUtils
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.timeline.bean.DownloadPicRequest
import privacy.PrivacyJudgeBean

/**
 * Each call posts its result to profileLiveData or downloadLiveData; the returned values are never
 * used directly.
 */
class DownloadPictureViewModel : BaseViewModel<String, String>() {
    //是否允许下载图片
    val judgeTypes = "19"
    var profileLiveData = MutableLiveData<BaseResponse<MutableList<PrivacyJudgeBean>>>()
    var downloadLiveData = MutableLiveData<BaseResponse<MessageResult>>()
    fun fetchUserPrivacy(userId:String){
        val request = ProfilePrivacyRequest()
        request.judge_types = judgeTypes
        request.user_ids = userId
        BaseRepository2().request(
            ApiManager.apiService().profileUserPrivacy(ApiHolder.header(), ApiHolder.wrap(request))
            ).observe(profileLiveData)
    }
    fun downloadPicture(userId:String,feedId:String){
        val request = DownloadPicRequest()
        request.setCall_feed_id(feedId)
        request.setCall_user_id(userId)
        BaseRepository2().request(
            ApiManager.downloadApiService().downloadPic(ApiHolder.header(), ApiHolder.wrap(request))
        ).map {
            // Messages in successMsgs are written to the local chat store before the response
            // reaches downloadLiveData, so observers see them already saved. A null data or list
            // skips this, and the response still passes through.
            it.data?.successMsgs?.forEach {
                ChatDao.insert(ChatMessageUtils.convert(it))
            }
            it
        }.observe(downloadLiveData)
    }
}
