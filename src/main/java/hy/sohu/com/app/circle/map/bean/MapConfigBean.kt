package hy.sohu.com.app.circle.map.bean

class MapConfigBean {
    var paperplane: PaperPlane? = null

    class PaperPlane {
        var enable = false // false 隐藏即可
        /**
         * Both bounds are millisecond timestamps; 0L remains when unset.
         */
        var startTimeId = 0L // 遥望未来在本校开始的时间戳 （单位毫秒）
        var endTimeId = 0L // 遥望未来在本校结束的时间戳 （单位毫秒）
    }
}
