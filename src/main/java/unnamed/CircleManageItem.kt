package unnamed

import hy.sohu.com.app.circle.bean.CircleModelVO
import hy.sohu.com.app.circle.bean.CircleTipInfo

/**
 * Rows of the circle manager list (CircleManagerV2Activity): the tip card on top, then one card
 * per function module.
 */
sealed class CircleManageItem {
    class TipItem(val tipInfo: CircleTipInfo) : CircleManageItem()

    class ModuleItem(val module: CircleModelVO) : CircleManageItem()
}
