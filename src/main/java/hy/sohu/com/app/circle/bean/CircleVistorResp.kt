/*
 * Holds a circle's visitor statistics: lists of per-time visit counts for the app and the mini
 * program, their totals, and a hint message.
 */
package hy.sohu.com.app.circle.bean

class CircleVistorResp {

    var appVisitCount: MutableList<VisitorBean>? = null
    var miniVisitCount: MutableList<VisitorBean>? = null
    var appAccumulatedVisitCount: MutableList<VisitorBean>? = null
    var miniAccumulatedVisitCount: MutableList<VisitorBean>? =
        null

    var appVisitTotalCount: String? = "" //撩友APP累计访问量

    var miniVisitTotalCount: String? = "" //微信小程序累计访问量

    var informMsg: String? = "" //提示浏览次数提示文案

    /**
     * Each entry pairs a time label with a count, and both are kept as strings.
     */
    class VisitorBean(var time: String, var count: String)
}
