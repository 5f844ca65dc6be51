/*
 * Holds operation config delivered by the server: startup UI resources, sticker config, the
 * privacy agreement, quick-comment stickers, an injected script, customer-service entries and ad
 * materials. Two nested data classes model the privacy agreement and each ad material, and every
 * nullable list stays null until it is filled.
 */
package hy.sohu.com.app.home.bean

import com.google.gson.annotations.SerializedName

import hy.sohu.com.app.resource.bean.QuickCommentResourceBean
import hy.sohu.com.app.resource.bean.RemoteResourceBean
import hy.sohu.com.app.sticker.bean.StickerConfigBean

/**
 * @desc   运营配置bean
 *
 */
class OperationConfigBean {
    var ui: ArrayList<RemoteResourceBean>? = null// 启动
    var debugs: ArrayList<String>? = null
    var sticker: StickerConfigBean? = null// 表情配置
    var userPrivacy: UserPrivacyBean? = null// 用户隐私协议配置
    var commentStickers: ArrayList<QuickCommentResourceBean>? = null
    /**
     * Gson reads this from the JSON key baidujs rather than from the property name.
     */
    @SerializedName("baidujs")
    var injectedScript4BaiDuYun: String = ""//用于注入的js
    var customerServiceList: ArrayList<String>? = null
    var adInfoList: ArrayList<AdMaterialBean> = ArrayList()

    data class UserPrivacyBean(
        /**
         * 隐私协议文件内容
         */
        var content: String = "",
        /**
         * 文件发布时间
         */
        var publishTime: Long = 0
    )


    data class AdMaterialBean(
        var id: Long = 0,
        var posId: Long = 0,
        var postSpace: Int = 0,
        var canAccess: Boolean = false
    )
}
