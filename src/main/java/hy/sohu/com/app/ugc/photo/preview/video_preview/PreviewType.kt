/*
 * Runtime-retained marker for int values naming where image preview was entered.
 */
package hy.sohu.com.app.ugc.photo.preview.video_preview

/**
 * 图片预览进入类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PreviewType {
    companion object {
        const val PHOTO_WALL = 0
        const val OTHER = 1
    }
}
