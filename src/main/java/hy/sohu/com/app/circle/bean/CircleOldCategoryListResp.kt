package hy.sohu.com.app.circle.bean

/**
 * @Description: 配置圈子分类 标签列表 服务器返回报文数据
 */
class CircleOldCategoryListResp {
    //老分类标签列表项列表
    var categoryList: List<CircleOldCategoryListItem>? = null
}
