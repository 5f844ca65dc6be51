/*
 * Bus event pairing an add or remove code with an Int target id.
 */
package hy.sohu.com.app.circle.event

import androidx.annotation.IntDef
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent

class MasterSuggestEvent(val operateType: Int, val targetId: Int) : BusEvent {
    /**
     * A lint-only constraint: ADD is 1 and REMOVE is 2.
     */
    @IntDef(OPERATETYPE.ADD, OPERATETYPE.REMOVE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class OPERATETYPE{
        companion object{
            const val ADD = 1
            const val REMOVE = 2
        }
    }
}
