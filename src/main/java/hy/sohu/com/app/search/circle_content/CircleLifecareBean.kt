/*
 * Holds one life-care tip returned with circle search results: its tip type, a phone number and an
 * image URL.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

/**
 * Description : 用于处理生命关怀的bean类
 *
 */
class CircleLifecareBean : UTF8RequestCodeBean() {
    var type: Int = 0//提示类型
    var phoneNo: String = ""//手机号
    var picUrl: String = ""//图片url

    companion object {

        const val TYPE_SUICIDE = 1 //生命关怀类型：轻生关怀
    }

}
