/*
 * Response wrapper for the boards in a circle.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 获取圈下板块列表接口返回
 */
class CircleBoardListResp{
    /**
     * Nullable and starts as null.
     */
    var boardList :List<CircleBoard>? = null
}
