/*
 * Serializable base for image and video preview entries, holding the id, url, open and close
 * animation switches and the animInfo position those animations use. taget() returns the id, which
 * PrewMediaOptions uses as each entry's key.
 */
package hy.sohu.com.app.common.media_prew.option_prew

import hy.sohu.com.ui_lib.image_prew.ImageInfo
import java.io.Serializable

/**
 * 预览媒体的配置参数
 */

open class PrewMediaOption(id:String):Serializable{
    companion object {
        const val PREW_OPTION = "prew_option"

    }
    internal var enterAnim:Int = 0
    internal var exitAnim:Int = 0
    internal var startWithAnim: Boolean = true// 是否启用打开预览的动画
    internal var endWithAnim:Boolean = false// 是否启用关闭预览的动画
    var id:String = id                  //标识ID
    var url = ""                     //图片资源
    var feedId = ""
    var any: Any? = null

    fun taget():String{
        return id
    }

    /**
     * 进入或关闭预览的动画位置信息
     */
    internal var animInfo: ImageInfo? = null


}
