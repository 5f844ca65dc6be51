/*
 * Holds bitmap counts and memory sizes for a scene, with nested leak entries that carry per-scene
 * totals and each bitmap's size and creation stack.
 */
package hy.sohu.com.app.common.bean

import unnamed.GsonUtils

class BmpRecord {
    var id: String = ""
    var currentScene: String = ""
    var currentTime: Long = 0
    var createBitmapCount: Long = 0
    var remainBitmapCount: Long = 0
    var createBitmapMemorySize: Long = 0
    var remainBitmapMemorySize: Long = 0
    var largeRemainCount: Int = 0
    var largeRemainSize: Long = 0
    var sceneList: List<String>? = null
    var leakRemains: List<LeakRemain>? = null

    /**
     * Renders the whole record as JSON, including the nested leak lists.
     */
    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

    class LeakRemain {
        var leakRemainScene: String = ""
        var leakRemainCount: Int = 0
        var leakRemainSize: Long = 0
        var leakRecords: List<LeakRecord>? = null
    }

    class LeakRecord {
        var width: Int = 0
        var height: Int = 0
        var createStack: String = ""
    }
}
