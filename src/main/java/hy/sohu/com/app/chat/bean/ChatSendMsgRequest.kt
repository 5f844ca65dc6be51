/*
 * Holds the parameters of one chat send-message request on top of the fields inherited from
 * DeviceRequestParams: only the numeric type is set through the constructor, and every other value
 * is a mutable property set afterwards. Every property carries @Exclude with includeIfNotEmpty = 2
 * except isOriginPic, which uses 0, so whatever reads that annotation handles this flag
 * differently from the rest.
 */
package hy.sohu.com.app.chat.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import java.io.File
import unnamed.DeviceRequestParams

/**
 * Only type is a constructor property, so the generated equals, hashCode, toString and copy look
 * at type alone. Two requests with the same type but different messages compare equal, and copy
 * resets every body property to its default.
 */
data class ChatSendMsgRequest(
        var type: Int = 0): DeviceRequestParams() {
    @Exclude(includeIfNotEmpty = 2)
    var to_user_id: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var group_id: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var room_id: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var at_user_ids: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var message: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var image_original_md5: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var feed_id: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var comment_id: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_name: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_url: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_small_name: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_small_url: String? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_w: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_h: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_small_w: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_small_h: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var img_perm_type: Int? = null
    /**
     * There is no default here, so reading image before it is assigned throws
     * UninitializedPropertyAccessException; code that inspects the request must set it first or
     * check ::image.isInitialized. The same holds for audio.
     */
    @Exclude(includeIfNotEmpty = 2)
    lateinit var image: File
    @Exclude(includeIfNotEmpty = 2)
    lateinit var audio: File
    @Exclude(includeIfNotEmpty = 2)
    var audio_second: Int = 0
    @Exclude(includeIfNotEmpty = 2)
    var audio_url: String = ""
    @Exclude(includeIfNotEmpty = 0)
    var isOriginPic: Boolean = false
    @Exclude(includeIfNotEmpty = 2)
    var feed_url: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var feed_title: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var feed_img_url: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var feed_content: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var feed_type: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var red_packet_rpid: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var red_packet_receipt: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var sticker_package_id: Int = 0
    @Exclude(includeIfNotEmpty = 2)
    var sticker_version: Int = 0
    @Exclude(includeIfNotEmpty = 2)
    var sticker_num: Int = 0
    @Exclude(includeIfNotEmpty = 2)
    var service_suid: String = ""
}
