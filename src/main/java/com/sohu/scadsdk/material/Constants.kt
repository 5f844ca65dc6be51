/*
 * Shared constants for the material code: download status codes, download type codes, and values
 * kept in the companion object such as the preference file name and log tag.
 */
package com.sohu.scadsdk.material

interface Constants {
    interface DownloadStatus{
        companion object {
            //未知状态
            const val DEFAULT = 0
            //不开始下载
            const val NOT_START = 1
            //下载成功
            const val SUCCESS = 2
            //下载失败
            const val FAILED = 3
            //正在下载
            const val DOWNLOADING = 4
        }

    }
    /**
     * Type codes 1 and 2 share numeric values with NOT_START and SUCCESS, so a stored int alone
     * does not tell which set it came from.
     */
    interface DownloadType{
        companion object {
            //预缓存
            const val PRELOAD = 1
            //立即下载
            const val IMMEDIATE = 2
        }
    }
    companion object{
        /**
         * This is a var, unlike the other companion values, so callers can reassign it at runtime.
         */
        var SPACE_ID_LOADING = "16727"
        const val Material_SP = "material sp"
        const val TAG="Material"
        const val ANCHOR_PRIORITY = 100000
    }
}
