package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description : 圈排卡相关权限
 */
class CircleBump :Serializable{
    /**
     * Only 1 turns bumping on; the default 0 keeps it off.
     */
    var status :Int = 0        //圈排卡总开关：0关闭，1开启
    var banDesc :String = ""    //开关文字描述
}
