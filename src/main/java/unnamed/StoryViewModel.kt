package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.ProfileStoryPageRequest
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's stories, a page at a time after the score of the last page: the profile's story grid
 * reads responseData, the story viewer pages on through storiesLiveData (it sets a fresh one when it
 * opens).
 */
class StoryViewModel : BaseViewModel<String, String>() {
    private val responseData = MutableLiveData<BaseResponse<NewTimelineBean>>()
    var storiesLiveData = MutableLiveData<BaseResponse<NewTimelineBean>>()

    fun getResponseData(): MutableLiveData<BaseResponse<NewTimelineBean>> = responseData

    fun loadStories(userId: String, score: Double) = load(userId, score, responseData)

    fun loadMoreStories(userId: String, score: Double) = load(userId, score, storiesLiveData)

    private fun load(userId: String, score: Double, target: MutableLiveData<BaseResponse<NewTimelineBean>>) {
        val request = ProfileStoryPageRequest()
        request.user_id = userId
        request.score = score.toLong()
        NetManager.getProfileTimelineApi().getUserStories(BaseRequest.getBaseHeader(), request.makeSignMap())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ target.value = RepositoryResultUtil.success(it, true) }, { target.value = RepositoryResultUtil.error(it) })
    }
}
