/*
 * Carries a local image path, a rotation and an optional progress listener for one image upload.
 */
package hy.sohu.com.app.home.view.feedback.bean

import unnamed.ProgressListener3

/**
 * @des 上传图片 入参
 *
 */
class UploadImageRequest {
    var path: String = ""
    var rotate = 0
    var uploadListener: ProgressListener3? = null
}
