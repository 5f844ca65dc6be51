/*
 * Sticker panel configuration, consisting only of the list of sticker group packages.
 */
package hy.sohu.com.app.sticker.bean

import java.util.ArrayList

/**
 * 表情面板配置
 */
class StickerConfigBean {
    var packageList: ArrayList<StickerGroupBean> = arrayListOf()
}
