package hy.sohu.com.app.circle.bean

/**
 * @des 申请加入封闭圈子入参
 */
class PictureJoinCircleRequest : NormalCircleRequest(){
    /**
     * 入圈申请图片高度
     * 入圈验证方式为拉取条和图片时必传
     */
    var join_limit_pic_h: Int = 0
    /**
     * 入圈申请图片宽度
     * 入圈验证方式为拉取条和图片时必传
     */
    var join_limit_pic_w : Int = 0
    /**
     * 图片地址
     * 入圈验证方式为拉取条和图片时必传
     */
    var join_limit_pic_url : String = ""
}
