/*
 * Serializable share data for a tag: construction picks one of two description templates built
 * from tagName at random, and the setter can replace that text later.
 */
package hy.sohu.com.app.tagline.bean

import java.io.Serializable

import kotlin.random.Random

import unnamed.Logger2

class TagLineShareBean(
    var tagId: String,
    var tagName: String,
    var activityId: String = "",
    var shareImage: String = "",
) : Serializable {
    private var _description: String = ""

    var description: String
        get() {
            return _description
        }
        set(value) {
            _description = value
        }

    init {
        _description = listOf(
            "#$tagName 发现一个宝藏话题，快来看看吧！",
            "狐友正在热聊 #${tagName}，快来看看吧！"
        ).random(Random)
        Logger2.log("kelan","_description = $_description")
    }

    /**
     * 是否是默认描述
     */
    fun isDefaultDescription(): Boolean {
        // Rebuilds both templates from the current tagName, so renaming the tag after construction
        // makes even the original text count as non-default.
        return listOf(
            "#$tagName 发现一个宝藏话题，快来看看吧！",
            "狐友正在热聊 #${tagName}，快来看看吧！"
        ).contains(_description)
    }
}
