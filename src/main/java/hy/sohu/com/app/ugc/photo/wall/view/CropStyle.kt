/*
 * Five integer crop-style codes, numbered 0 to 4, held as constants on a runtime-retained
 * annotation.
 */
package hy.sohu.com.app.ugc.photo.wall.view

/**
 * 图片裁剪
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CropStyle {
    companion object {
        const val AVATAR = 0
        const val PROFILE_BG = 1
        const val WALL = 2
        const val CIRCLE_LOGO = 3
        const val CIRCLE_BG = 4
    }
}
