/*
 * A video post request that adds a building and a school to the video fields. convert2VideoMap
 * builds a parameter map, turns blank or missing values into empty strings and returns the signed
 * form of it. setParams runs the base setup, then empties the upload source type and stores the
 * building as JSON.
 */
package hy.sohu.com.app.circle.map.bean

import android.text.TextUtils
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest
import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams
import unnamed.GsonUtils
import unnamed.RequestSignUtil
import unnamed.StringUtil2

class StoryVideoRequest : VideoFeedRequest() {

    @Exclude
    var buildingData: Building? = null

    @Exclude(includeIfNotEmpty = 1)
    var key_mbujuvef: String? = null  // 商品链接中的掌淘id

    @Exclude(includeIfNotEmpty = 1)
    var key_mpohjuvef: String? = null //商品链接id

    @Exclude(includeIfNotEmpty = 1)
    var building: String = ""  // 建筑物整体信息Json

    @Exclude(includeIfNotEmpty = 1)
    var school_id: String = ""  // 学校ID

    override fun convert2VideoMap(videoDynamic: VideoFeedRequest): Map<String, Any?> {
        val param = java.util.HashMap<String, Any?>()

        param.put("building", GsonUtils.toJson(buildingData))
        param.put("user_id", videoDynamic.user_id)
        if (StringUtil2.isNullOrBlankText(videoDynamic.content)) param.put(
            "content",
            ""
        ) else param.put("content", videoDynamic.content)
        param.put("cover_pic", videoDynamic.getPostSnsPicIdList())
        param.put("vid", videoDynamic.videoVid.toString())
        param.put("duration", videoDynamic.videoDuration)
        val width = videoDynamic.width
        // Width and height are sent as strings and only when positive, so a width of 0 leaves that
        // key out entirely.
        if (width > 0) {
            param.put("width", width.toString() + "")
        }
        val height = videoDynamic.height
        if (height > 0) {
            param.put("height", height.toString() + "")
        }
        if (StringUtil2.isNullOrBlankText(videoDynamic.circle_id)) {
            param.put("circle_id", "")
        } else
            param.put("circle_id", videoDynamic.circle_id)

        //@人在这儿处理
        if (StringUtil2.isNullOrBlankText(videoDynamic.bump_user_id)) param.put(
            "bump_user_id",
            ""
        ) else param.put("bump_user_id", videoDynamic.bump_user_id ?: "")//@人传入user_id列表取出来,用逗号分割

        if (school_id != null) {
            param.put("school_id", school_id)
        } else {
            param.put("school_id", "")
        }

        if (!TextUtils.isEmpty(circle_name)) {
            param.put("circle_name", circle_name)
        } else {
            param.put("circle_name", "")
        }

        if (TextUtils.isEmpty(key_mpohjuvef)) {
            param.put("key_mpohjuvef", "")
        } else {
            param.put("key_mpohjuvef", key_mpohjuvef)
        }

        if (TextUtils.isEmpty(key_mbujuvef)) {
            param.put("key_mbujuvef", "")
        } else {
            param.put("key_mbujuvef", key_mbujuvef)
        }

        // The map returned is the second element of the pair from signWithParams, cast to a map.
        return RequestSignUtil.COMPANION.signWithParams(DeviceRequestParams(), param).second as Map<String, Any?>
    }

    override fun setParams() {
        // super.setParams runs first, so the two assignments after it override whatever the base
        // set.
        super.setParams()
        upload_source_type = ""
        building = GsonUtils.toJson(buildingData)
    }
}
