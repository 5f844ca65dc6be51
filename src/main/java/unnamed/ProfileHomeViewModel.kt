/*
 * Each loader fills a request with the user id and, for the paged sections, the score and page
 * size. It signs the request with makeSignMap and hands the Observable to load, which runs it on
 * the network executor and posts the wrapped result to that section's LiveData on the main thread.
 * The homepage comes in one call, while photos, music and reprints each page on their own. The
 * music answer is first reshaped into a ProfileMusicWrapper of feeds.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileGalleryRequest
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.bean.ProfileHomepageRequest
import hy.sohu.com.app.profile.bean.ProfileLinkBean
import hy.sohu.com.app.profile.bean.ProfileLinkRequest
import hy.sohu.com.app.profile.bean.ProfileMusicRequest
import hy.sohu.com.app.profile.bean.ProfileMusicWrapper
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's profile homepage: the photo, music and reprint sections in one answer, and the next page
 * of one section after the score of its last page.
 */
class ProfileHomeViewModel : BaseViewModel<String, String>() {
    val homepageLiveData = MutableLiveData<BaseResponse<ProfileHomepageBean>>()
    val photoLiveData = MutableLiveData<BaseResponse<ProfileGalleryBean>>()
    val musicLiveData = MutableLiveData<BaseResponse<ProfileMusicWrapper>>()
    val reprintLiveData = MutableLiveData<BaseResponse<ProfileLinkBean>>()

    fun getProfileHomepage(userId: String) {
        val request = ProfileHomepageRequest()
        request.user_id = userId
        load(NetManager.getProfileTimelineApi().getProfileHomepage(BaseRequest.getBaseHeader(), request.makeSignMap()), homepageLiveData)
    }

    fun getPhotoData(userId: String, score: Double) {
        val request = ProfileGalleryRequest()
        request.user_id = userId
        // Unlike the music and reprint requests, the gallery request sets no count.
        request.score = score
        load(ApiServiceLocator.getProfileInfoApi().getGalleryAlbumList(BaseRequest.getBaseHeader(), request.makeSignMap()), photoLiveData)
    }

    /** The music list page, as the feeds the homepage section shows. */
    fun getMusicData(userId: String, score: Double) {
        val request = ProfileMusicRequest()
        request.user_id = userId
        request.score = score
        request.count = PAGE_SIZE
        val music = NetManager.getProfileTimelineApi().getMusicList(BaseRequest.getBaseHeader(), request.makeSignMap()).map { response ->
            val result = BaseResponse<ProfileMusicWrapper>()
            result.status = response.status
            result.message = response.message
            // With no data the result keeps data null, so the section gets a response with only
            // status and message.
            response.data?.let { page ->
                result.data = ProfileMusicWrapper().apply {
                    // Missing page info counts as no more pages, and a missing list as an empty
                    // one: a page of 3 items without page info gives hasMore false and infoCount
                    // 3.
                    hasMore = page.pageInfo?.hasMore ?: false
                    musicList = page.list.orEmpty().map { item ->
                        NewSourceFeedBean().apply {
                            feedId = item.feedId
                            // The this. prefix is needed because the function's score parameter
                            // would shadow the bean's property inside apply.
                            this.score = item.score
                            h5Feed = item.h5Feed
                        }
                    }
                    infoCount = musicList.size
                }
            }
            result
        }
        load(music, musicLiveData)
    }

    fun getReprintData(userId: String, score: Double) {
        val request = ProfileLinkRequest()
        request.user_id = userId
        request.score = score
        request.count = PAGE_SIZE
        load(NetManager.getProfileTimelineApi().getReprintList(BaseRequest.getBaseHeader(), request.makeSignMap()), reprintLiveData)
    }

    private fun <T> load(call: Observable<BaseResponse<T>>, target: MutableLiveData<BaseResponse<T>>) {
        // Observing on the main thread lets the value setter run there, as LiveData requires.
        // Successes are wrapped by RepositoryResultUtil.success with true and errors by
        // RepositoryResultUtil.error.
        call.subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ target.value = RepositoryResultUtil.success(it, true) }, { target.value = RepositoryResultUtil.error(it) })
    }

    companion object {
        /**
         * The page size sent with the music and reprint requests.
         */
        private const val PAGE_SIZE = 20
    }
}
