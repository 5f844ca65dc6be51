/*
 * Holds integer match codes, with NO_MATCH as -1, and the protocol strings http, https, wxmp and
 * addeeplink.
 */
package com.sohu.scad.dispatcher

object MatchResult {
    const val NO_MATCH = -0x1
    const val MATCH_HTTP = 0x2
    const val MATCH_WEIXIN_MP = 0x1b
    const val MATCH_AD_DEEPLINK = 0x20

    const val PROTOCOL_HTTP = "http"
    const val PROTOCOL_HTTPS = "https"
    const val PROTOCOL_WEIXIN_MP = "wxmp"
    const val PROTOCOL_AD_DEEPLINK = "addeeplink"
}
