/*
 * Options offered when banning: reason choices and duration choices, each nullable.
 */
package hy.sohu.com.app.circle.bean

import java.util.ArrayList

class CircleBanConditionResp {
    var reasonOptions: ArrayList<BanConditionItem>? = null
    var banDurationOptions: ArrayList<BanConditionItem>? = null
}
