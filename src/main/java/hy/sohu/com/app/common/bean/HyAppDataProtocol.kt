package hy.sohu.com.app.common.bean

import java.io.Serializable

/**
 * 记录打开的圈子的id和名称
 * @param enterCircleId 打开的圈子的id
 * @param enterCircleName 打开的圈子的名称
 */
class HyAppDataProtocol(var enterCircleId: String, var enterCircleName: String) : Serializable {
    /**
     * No-arg form starts with both id and name as empty strings.
     */
    constructor() : this("", "")
}
