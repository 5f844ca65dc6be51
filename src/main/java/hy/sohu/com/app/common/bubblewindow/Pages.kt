/*
 * Defines the page types that can show bubble guides, as integer constants numbered 0 to 6.
 */
package hy.sohu.com.app.common.bubblewindow

/**
 * 描述：页面需要气泡引导的页面类型定义
 */

@Retention(AnnotationRetention.RUNTIME)
annotation class Pages {

    /**
     * The annotation is kept at runtime, so uses of it can be read through reflection; the page
     * values live in this companion.
     */
    companion object {
        const val TIMELINE = 0    //Timeline时间线
        const val RELATION = 1    //通讯录桥
        const val UGC = 2         //发帖页
        const val UGC_PHOTO_PREVIEW = 3   //发帖照片预览界面
        const val TAGLINE = 4         //TagLine页面
        const val PROFILE = 5         //用户主页
        const val PROFILE_OTHER = 6   //他人主页
    }
}
