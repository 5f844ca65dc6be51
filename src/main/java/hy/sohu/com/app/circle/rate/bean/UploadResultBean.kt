/*
 * Holds a single non-null picture URL as the result of an upload.
 */
package hy.sohu.com.app.circle.rate.bean

data class UploadResultBean(
    var picUrl: String,
)
