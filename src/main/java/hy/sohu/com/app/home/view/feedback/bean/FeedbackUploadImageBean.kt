/*
 * Holds the image_url of one uploaded feedback image, empty until set.
 */
package hy.sohu.com.app.home.view.feedback.bean

/**
 * @des 反馈上传图片bean
 *
 */
class FeedbackUploadImageBean {
    var image_url: String = ""
}
