package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description : 随机规则bean
 */
class BumpBean :Serializable{
    //是否能使用随机规则
    var canUseBump :Boolean = false
}
