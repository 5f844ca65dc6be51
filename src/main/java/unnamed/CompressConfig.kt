package unnamed

import hy.sohu.com.app.timeline.bean.MediaFileBean

/**
 * Quality and scale for compressing a picture before upload, chosen from its size. Pictures
 * within the limit keep their size; bigger ones are scaled down so that the long side (or, for a
 * long picture, the short side) meets the limit.
 */
class CompressConfig {

    data class Params(val quality: Int, val scale: Float)

    companion object {
        const val MAX_SIDE = 2560
        const val MAX_SHORT_SIDE_OF_LONG_IMAGE = 1440
        const val LONG_IMAGE_RATIO = 3f
        const val QUALITY = 85

        fun fromMediaFile(bean: MediaFileBean): Params {
            if (bean.width <= 0 || bean.height <= 0) {
                return fromPath(bean.absolutePath)
            }
            return fromSize(bean.width, bean.height)
        }

        fun fromPath(path: String): Params {
            val bounds = ImageUtils.readImageBounds(path)
            return fromSize(bounds.outWidth, bounds.outHeight)
        }

        fun fromSize(width: Int, height: Int): Params {
            if (width <= 0 || height <= 0) {
                return Params(QUALITY, 1f)
            }
            val longSide = maxOf(width, height)
            val shortSide = minOf(width, height)
            val scale = if (longSide >= shortSide * LONG_IMAGE_RATIO) {
                minOf(1f, MAX_SHORT_SIDE_OF_LONG_IMAGE.toFloat() / shortSide)
            } else {
                minOf(1f, MAX_SIDE.toFloat() / longSide)
            }
            return Params(QUALITY, scale)
        }
    }
}
