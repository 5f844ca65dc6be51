/*
 * Base for media objects whose identifier comes from buildId, computed on first read of mediaId
 * and then cached.
 */
package com.sohu.framework.video.helper.resource

/**
 * Description: 媒体的抽象类，构建出对应的媒体Id，为了保证每个不同的媒体Id都不同，所以子类应该包含所有直接或间接影响该媒体播放的参数
 */
abstract class AbsMedia {
    private var cachedMediaId = ""


    val mediaId: String
        get() {
            // An empty buildId result is never cached.
            if (cachedMediaId == "")
                cachedMediaId = buildId()
            return cachedMediaId
        }

    /**
     * 构建资源的唯一ID 参数不同视频肯定不同,参数相同视频可能相同
     *
     * @return 此资源的id
     */
    abstract fun buildId(): String

}
