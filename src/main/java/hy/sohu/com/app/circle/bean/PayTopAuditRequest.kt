/*
 * Request body for auditing a paid pin on a circle feed: action takes one of the companion codes
 * (PASS, NOPASS, CANCEL_TOP), and reason takes a REASON_TYPE code.
 */
package hy.sohu.com.app.circle.bean

import androidx.annotation.IntDef
import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class PayTopAuditRequest : DeviceRequestParams() {
    companion object{
        const val PASS = 1
        const val NOPASS = 0
        const val CANCEL_TOP = 2
    }

    /**
     * With SOURCE retention, REASON_TYPE is checked only by lint through IntDef, so at runtime
     * reason is a plain nullable Int that accepts any value.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @IntDef(REASON_TYPE.PERSON_ATTACKS, REASON_TYPE.AD, REASON_TYPE.OTHERS)
    annotation class REASON_TYPE {
        companion object {
            const val PERSON_ATTACKS = 2
            const val AD = 1
            const val OTHERS = 3
        }
    }



    /**
     * action defaults to 0, which equals NOPASS.
     */
    var action: Int = 0
    var circle_id: String = ""
    var feed_id: String = ""

    @Exclude(includeIfNotEmpty = 2)
    var order_id: String? = null

    @REASON_TYPE
    @Exclude(includeIfNotEmpty = 2)
    var reason : Int? = null

}
