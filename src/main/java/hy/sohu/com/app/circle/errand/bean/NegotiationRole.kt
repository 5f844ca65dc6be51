/*
 * Two integer role codes, 1 and 2, for the parties of a negotiation.
 */
package hy.sohu.com.app.circle.errand.bean

object NegotiationRole {
    const val INITIATOR = 1 //发起人
    const val HANDLER = 2 //处理人
}
