package hy.sohu.com.app.tagline.bean

import unnamed.DeviceRequestParams

/**
 * 标签下vote请求接口
 */
class TagVoteRequest (
    val option: Int = 0,
    val pk_vote_id: String, // vote id
    val tag_id: String, // 标签Id
) :DeviceRequestParams()
