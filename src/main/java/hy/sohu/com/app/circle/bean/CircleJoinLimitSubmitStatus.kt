/*
 * Records whether a join-limit form was submitted, the submitted text and an integer with-pic
 * setting.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleJoinLimitSubmitStatus(
        var mHasSubmit: Boolean,
        var mSubmitText: String,
        var mJoinLimitWithPic: Int
) : Serializable {

    /**
     * Equality compares only mHasSubmit and mSubmitText. Two statuses that differ only in
     * mJoinLimitWithPic therefore count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance never equals a subclass instance.
        if (CircleJoinLimitSubmitStatus::class.java != other?.javaClass) return false
        other as CircleJoinLimitSubmitStatus
        if (mHasSubmit != other.mHasSubmit) return false
        if (mSubmitText != other.mSubmitText) return false
        return true
    }

    /**
     * Combines the same two fields as equals with the usual 31 multiplier, so equal statuses hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = mHasSubmit.hashCode()
        result = 31 * result + mSubmitText.hashCode()
        return result
    }
}
