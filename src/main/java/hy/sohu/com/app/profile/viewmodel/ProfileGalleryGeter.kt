package hy.sohu.com.app.profile.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.CommonRepository
import unnamed.PrewOptionsGetter
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionBuilder
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.GalleryData
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileGalleryRequest
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.util.FeedBeanHelper
import unnamed.Logger2
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * Turns one user's gallery into media preview options, one page per request, using score as the
 * paging cursor.
 */
class ProfileGalleryGeter : PrewOptionsGetter() {
    /**
     * Sent with each request and replaced by the pageInfo.score of the last non-empty page; 0.0
     * before the first load.
     */
    var score = 0.0
    var mUserId = ""
    var mUserName = ""

    fun convertData(galleryList: List<GalleryData>, startIndex: Int): MutableList<MediaOptionBuilder.MediaBean> {
        Logger2.d("zf","startIndex = ${startIndex}")
        var mediaList = mutableListOf<MediaOptionBuilder.MediaBean>()
        val deviceWidth = DensityUtils.getScreenWidth(HyApp.getContext())
        // Thumbnail edge is a third of the screen width, e.g. 1080 px gives 360, so the size
        // string becomes "c_fit,w_360,h_360,g_center".
        var picWH = deviceWidth / 3
        var mMediaBean:MediaOptionBuilder.MediaBean
        galleryList?.forEachIndexed { index, bean ->
            // type 14: image, type 17: video; other types are skipped
            if (bean.type == 14) {
                mMediaBean = MediaOptionBuilder.ImageBean("")
                var cover: String? = null
                var url = ""
                if (bean.picType == 1) {
                    if (TextUtils.isEmpty(bean.cp)) {
                        val realTw = FeedBeanHelper.getPicSizeByWidth(bean.tw)
                        if (!TextUtils.isEmpty(bean.rp)) {
                            // Every "pic" in rp is swapped for the size string derived from tw; if
                            // rp is empty, cover stays null.
                            cover = bean.rp.replace("pic", realTw, false)
                        }
                    } else {
                        cover = bean.cp
                    }
                    url = bean.rp
                } else {
                    val tempWidth = "c_fit,w_${picWH},h_${picWH},g_center"
                    cover = bean.p.replace("s_big", tempWidth, false)
                    url = bean.p
                }
                // index counts skipped entries too, so with startIndex 10 an item at position 2
                // gets "12" even if position 1 was skipped.
                mMediaBean.index = "${startIndex+index}"
                mMediaBean.feedId = bean.feedId
                (mMediaBean as MediaOptionBuilder.ImageBean).setCover(cover)
                (mMediaBean as MediaOptionBuilder.ImageBean).setUrl(url)

            } else if (bean.type == 17) {
                val url = if (StringUtil2.isEmpty(bean.video.playUrl)) "" else bean.video.playUrl
                mMediaBean = MediaOptionBuilder.VideoBean(url)
                if (!StringUtil2.isEmpty(bean.video.vid)) {
                    (mMediaBean as MediaOptionBuilder.VideoBean).vid = bean.video.vid.toLong()
                }
                (mMediaBean as MediaOptionBuilder.VideoBean).index = "${startIndex+index}"
                (mMediaBean as MediaOptionBuilder.VideoBean).cover =  if(bean.video.pics != null && bean.video.pics.size >0)bean.video.pics[0].bp else bean.p
                (mMediaBean as MediaOptionBuilder.VideoBean).duration = bean.video.duration.toInt()
                (mMediaBean as MediaOptionBuilder.VideoBean).width = bean.w
                (mMediaBean as MediaOptionBuilder.VideoBean).feedId = bean.feedId
                (mMediaBean as MediaOptionBuilder.VideoBean).height = bean.h
                (mMediaBean as MediaOptionBuilder.VideoBean).isPlayable = true
            } else {
                // Unsupported types get no source bean and are not added, so the result can be
                // shorter than galleryList.
                return@forEachIndexed
            }
            val feedBean = NewSourceFeedBean()
            feedBean.feedId = bean.feedId
            feedBean.userId = mUserId
            feedBean.userName = mUserName
            mMediaBean.sourceBean = feedBean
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
            NetManager.getProfileUserApi().getProfileGallery(BaseRequest.getBaseHeader(), request.makeSignMap())
        mRepository.fromObservable(observable)
                .subscribeForResponse({
                    if (it.isStatusOk()) {
                        // A missing or empty list leaves score unchanged and posts nothing, so
                        // observers receive no value for that page.
                        if (it.data?.list != null && it.data!!.list.size >0) {
                            // The cursor is updated before conversion, so the next load continues
                            // after this page.
                            score = it.data!!.pageInfo.score
                            val list = convertData(it.data!!.list, startIndex)
                            val options = MediaOptionBuilder.generate {
                                this.beans = list
                                build()
                            }
                            data.postValue(options)
                        }
                    }
                }, {
                })
    }
}
