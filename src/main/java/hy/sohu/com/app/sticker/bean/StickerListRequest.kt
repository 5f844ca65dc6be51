package hy.sohu.com.app.sticker.bean

import unnamed.DeviceRequestParams

/**
 * 拉取列表请求
 */
class StickerListRequest : DeviceRequestParams() {
    //表情包id
    var stickerPackageId: Long = 0
}
