package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * The default 0 in both fields matches none of the listed section types or switch states.
 */
class SectionModifyResp : Serializable{
    /**
     * 是否是在圈板块(3.扭蛋 4.书 5.核对 6.测试 7.道具 8.任务)
     * 在圈板块，只有管理员才可见，默认隐藏，管理员手动选择显示性界面(显示出来的在圈板块也标注好)
     * 圈子配置是扭蛋&才扭蛋显示
     * 圈子配置是书&才书显示
     * 圈子配置是核对&才核对显示
     * 圈子配置是装扮&才装扮/等级显示
     * 圈子配置是道具&才道具显示
     * 圈子配置是任务&才任务显示
     */
    var section_type : Int = 0 //见注释
    /**
     * 开关状态(-1 开，1 关)
     */
    var switch_status : Int = 0
}
