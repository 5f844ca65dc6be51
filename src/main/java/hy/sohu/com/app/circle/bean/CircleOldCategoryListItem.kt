package hy.sohu.com.app.circle.bean

/**
 * @Description: 配置圈子分类 标签列表 列表项数据
 */
class CircleOldCategoryListItem {
    var categoryId: String = ""//分类ID
    var categoryName: String = ""//分类名称
    var selected= false //是否选中
    var categoryEnum: Int = 0//分类标签枚举值
    /**
     * SCHOOL is one value of categoryEnum. The default 0 matches no constant.
     */
    companion object {
        const val SCHOOL = 1
    }
}
