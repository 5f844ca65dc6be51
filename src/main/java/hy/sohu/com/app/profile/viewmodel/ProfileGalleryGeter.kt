/*
 * Turns a user's gallery API page into media-preview options for the preview screen.
 * loadImageOptions sends the user id and the stored score as a paging cursor. On a successful,
 * non-empty reply it saves the new score, and convertData maps each item to an image or video
 * entry. The built options are then posted to the caller's LiveData. Because score is shared
 * state, each call continues from the page the previous reply ended on.
 */
package hy.sohu.com.app.profile.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.CommonRepository
import unnamed.PrewOptionsGetter
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.GalleryData
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileGalleryRequest
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import unnamed.FeedBeanUtils
import unnamed.Logger2
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.DensityUtils
class ProfileGalleryGeter : PrewOptionsGetter() {
    /**
     * Paging cursor sent with each request and replaced by the reply's pageInfo.score, so repeated
     * calls walk forward through the gallery.
     */
    var score = 0.0
    var mUserId = ""
    var mUserName = ""

    /**
     * Items of other types add no entry but still use up an index, so ids can have gaps.
     */
    fun convertData(galleryList: List<GalleryData>, startIndex: Int): MutableList<PrewOptionBuilder.MediaEntry> {
        Logger2.d("zf","startIndex = ${startIndex}")
        var mediaList = mutableListOf<PrewOptionBuilder.MediaEntry>()
        val deviceWidth = DensityUtils.getScreenWidth(HyApp.getContext())
        // Thumbnail edge is a third of the screen width, e.g. 1080 px gives 360.
        var picWH = deviceWidth / 3
        var mMediaBean: PrewOptionBuilder.MediaEntry
        galleryList?.forEachIndexed { index, bean ->
            // type 14: image, type 17: video; other types are skipped
            if (bean.type == 14) {
                mMediaBean = PrewOptionBuilder.ImageEntry("")
                var cover: String? = null
                var url = ""
                // For picType 1 the cover is cp when present; otherwise it is rp with "pic"
                // replaced by the zoom string built from tw. The full-size path is rp either way.
                if (bean.picType == 1) {
                    if (TextUtils.isEmpty(bean.cp)) {
                        val realTw = FeedBeanUtils.buildZoomUrl(bean.tw)
                        if (!TextUtils.isEmpty(bean.rp)) {
                            cover = bean.rp.replace("pic", realTw, false)
                        }
                    } else {
                        cover = bean.cp
                    }
                    url = bean.rp
                } else {
                    // For a 1080 px screen this gives "c_fit,w_360,h_360,g_center", which replaces
                    // "s_big" in p to make the thumbnail URL.
                    val tempWidth = "c_fit,w_${picWH},h_${picWH},g_center"
                    cover = bean.p.replace("s_big", tempWidth, false)
                    url = bean.p
                }
                // The id is the absolute position across pages, e.g. startIndex 10 and index 2
                // give "12".
                mMediaBean.id = "${startIndex+index}"
                mMediaBean.feedId = bean.feedId
                (mMediaBean as PrewOptionBuilder.ImageEntry).thumbPath = cover
                mMediaBean.path = url

            } else if (bean.type == 17) {
                val url = if (StringUtil2.isEmpty(bean.video.playUrl)) "" else bean.video.playUrl
                mMediaBean = PrewOptionBuilder.VideoEntry(url)
                if (!StringUtil2.isEmpty(bean.video.vid)) {
                    // toLong throws NumberFormatException if vid is not a plain integer.
                    mMediaBean.vid = bean.video.vid.toLong()
                }
                mMediaBean.id = "${startIndex+index}"
                // The cover is the first entry of video.pics when there is one, otherwise the
                // item's own p.
                mMediaBean.coverUrl =  if(bean.video.pics != null && bean.video.pics.size >0)bean.video.pics[0].bp else bean.p
                (mMediaBean as PrewOptionBuilder.VideoEntry).durationMs = (bean.video.duration * 1000).toLong()
                mMediaBean.width = bean.w
                mMediaBean.feedId = bean.feedId
                mMediaBean.height = bean.h
                mMediaBean.playable = true
            } else {
                return@forEachIndexed
            }
            // Each entry carries a feed bean holding the feed id and the profile owner's id and
            // name.
            val feedBean = NewSourceFeedBean()
            feedBean.feedId = bean.feedId
            feedBean.userId = mUserId
            feedBean.userName = mUserName
            mMediaBean.any = feedBean
            mediaList.add(mMediaBean)

        }
        return mediaList
    }

    override fun loadImageOptions(data: MutableLiveData<PrewMediaOptions>, startIndex: Int) {
        val request = ProfileGalleryRequest()
        request.user_id = mUserId
        request.score = score
        val mRepository = CommonRepository<ProfileGalleryBean>()
        val observable =
            NetManager.getProfileUserApi().getGalleryAlbumList(BaseRequest.getBaseHeader(), request.makeSignMap())
        mRepository.fromObservable(observable)
                .subscribeWithHandlers({
                    // Nothing is posted for a non-OK status, an empty list or an error, whose
                    // handler is empty. The score stays unchanged in those cases.
                    if (it.isStatusOk()) {
                        if (it.data?.list != null && it.data!!.list.size >0) {
                            score = it.data!!.pageInfo.score
                            val list = convertData(it.data!!.list, startIndex)
                            val options = PrewOptionBuilder.Companion.create { builder ->
                                (builder as PrewOptionBuilder).addMixedItems(list)
                                builder.buildOptions()
                            }
                            data.postValue(options)
                        }
                    }
                }, {
                })
    }
}
