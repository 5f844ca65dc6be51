/*
 * Loads pages of photos for one album bucket through a media repository and turns each page into
 * preview options. loadImageOptions requests 20 items from the given offset in currentBucketId. On
 * success, the raw response is posted to mediaFileList and the built options are set on the
 * caller's LiveData. When supportLivePhoto is false, every file is marked static before mapping.
 */
package hy.sohu.com.app.ugc.photo.model

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.bean.MediaFileRequest
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean

import java.io.Serializable

import unnamed.AlbumRepository
import unnamed.PrewOptionsGetter
import unnamed.MediaFileRepository
import unnamed.ResultCallback

/**
 * @Description: 照片墙预览选项获取
 *
 */
class PhotoWallOptionsGeter : PrewOptionsGetter(), Serializable {
    // 是否支持动态照片，不支持时按静态图片处理
    var supportLivePhoto: Boolean = false
    private val mediaFileListRepository = MediaFileRepository()
    /**
     * Receives the raw response for each page that loads.
     */
    val mediaFileList = MutableLiveData<MediaFileResponseBean>()
    private val albumBucketListRepository = AlbumRepository()
    val albumBucketList = MutableLiveData<List<AlbumBucketBean>>()

    /**
     * The empty default is passed through as the bucket id.
     */
    var currentBucketId: String = "" // 当前bucket id
    /**
     * Page size used by loadImageOptions.
     */
    private val COUNT: Int = 20

    /**
     * 获取mediafile
     * @param mediaType media的类型
     * @param bucketId 文件夹bucket
     * @param start 数量起始位置
     * @param count 数量 默认 Int.MAX_VALUE ，即全部
     */
    fun getMediaFileList(mediaType: MediaType = MediaType.PHOTO, bucketId: String = "", start: Int = 0, count: Int = Int.MAX_VALUE, data: MutableLiveData<PrewMediaOptions>) {
        val parameter = MediaFileRequest().apply {
            setMediaType(mediaType)
            setBucketId(bucketId)
            setStart(start)
            setCount(count)
        }
        mediaFileListRepository.processData(parameter, object : ResultCallback<MediaFileResponseBean> {
            override fun onSuccess(bean: MediaFileResponseBean?) {
                // If the bean or its file list is null, neither LiveData is updated.
                bean?.mediaFileList?.let { fileList ->
                    if (!supportLivePhoto) {
                        // This runs before mapping, so the preview entries see static photos.
                        fileList.forEach { it.treatAsStaticPhoto() }
                    }
                    val mediaList = MediaOptionMapper.toImageEntries(fileList)
                    val options = PrewOptionBuilder.Companion.create { builder ->
                        (builder as PrewOptionBuilder).addImageEntryList(mediaList)
                        builder.buildOptions()
                    }
                    // postValue works from any thread, but the plain value assignment below
                    // requires this callback to run on the main thread.
                    mediaFileList.postValue(bean)
                    data.value = options
                }
            }
        })
    }

    /**
     * startIndex is an item offset, so a startIndex of 40 requests items 40 through 59.
     */
    override fun loadImageOptions(data: MutableLiveData<PrewMediaOptions>, startIndex: Int) {
        getMediaFileList(mediaType = MediaType.PHOTO, bucketId = currentBucketId, start = startIndex, count = COUNT, data = data)
    }

}
