package hy.sohu.com.app.circle.bean

/**
 * @Description: 修改等级提交的数据类
 */
class CircleSubmitBean(var level: Int, var title: String)
