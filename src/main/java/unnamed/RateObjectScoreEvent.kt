package unnamed

import hy.sohu.com.app.circle.event.RateObjectScoreEventType
import hy.sohu.com.app.circle.rate.bean.RateCreateResultBean

/**
 * A rating of an object: posted when the score is sent (type RATE_OBJECT_SCORE, no result) and
 * again when the server took it (RATE_OBJECT_SCORE_SUCCESS, with the new totals). isUpdate marks a
 * change of an earlier rating.
 */
class RateObjectScoreEvent(
    val type: RateObjectScoreEventType,
    val objectId: String,
    val score: Int,
    val isUpdate: Boolean,
    val result: RateCreateResultBean?
)
