/*
 * Builds the request body for saving a circle ad. The fields mirror the ad's settings, and
 * getRequestData fills them from an existing ad bean. Each field except title carries an Exclude
 * marker with includeIfNotEmpty set to 1 or 2. The jump URL and button text stay at their defaults
 * when the jump type is 0.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class CircleAdSettingRequest:DeviceRequestParams() {
    var title :String = ""  //广告标题
    /**
     * Non-null strings that default to "" use includeIfNotEmpty = 2, and nullable fields use 1.
     * Keep to this pairing when adding a field.
     */
    @Exclude(includeIfNotEmpty = 2)
    var circle_id :String = ""
    @Exclude(includeIfNotEmpty = 1)
    var jump_type :Int? = null     //1：内容落地方，2：feed落地方， 0：不跳转
    @Exclude(includeIfNotEmpty = 2)
    var feed_id :String = ""            //feed_id,jump_type=2时必填
    @Exclude(includeIfNotEmpty = 2)
    var jump_url :String = ""          //内容落地方URL，jump_type=1时必填
    @Exclude(includeIfNotEmpty = 1)
    var start_time_id :Long? = null     //开始时间
    @Exclude(includeIfNotEmpty = 1)
    var end_time_id :Long? = null       //结束时间
    @Exclude(includeIfNotEmpty = 2)
    var pic_url :String = ""       //图片url
    @Exclude(includeIfNotEmpty = 1)
    var position :Int? = null                //广告位置 0圈内中部 1圈外底部
    @Exclude(includeIfNotEmpty = 1)
    var jump_btn_content :String? = null   //跳转按钮内容
    @Exclude(includeIfNotEmpty = 2)
    var content :String = ""


    companion object{
        /**
         * Copies the ad into a new request. Null circle id, title and feed id become "", and
         * feed_id is copied whatever the jump type is.
         */
        fun getRequestData(adData :CircleAdBean.CircleAdData) :CircleAdSettingRequest{
            return CircleAdSettingRequest().apply {
                circle_id = adData.circleId ?:""
                title = adData.title ?:""
                content = adData.content
                pic_url = adData.picUrl
                jump_type = adData.jumpType
                // 不跳转时不设置跳转地址和按钮内容
                if (jump_type != 0){
                    jump_url = adData.jumpUrl ?:""
                    jump_btn_content = adData.jumpBtnContent ?:""
                }

                start_time_id = adData.startTimeId
                end_time_id = adData.endTimeId

                position = adData.position
                feed_id = adData.feedId ?:""
            }
        }
    }
}
