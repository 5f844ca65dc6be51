/*
 * Holds the URL the server returns for an uploaded join-request image.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 入圈申请图片上传结果
 */
class CircleJoinUploadResponse {
    var url: String = ""
}
