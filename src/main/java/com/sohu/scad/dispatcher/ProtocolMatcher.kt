/*
 * Maps lowercase scheme names to the route codes that ProtocolManager switches on. https shares
 * the http code.
 */
package com.sohu.scad.dispatcher

/**
 * 协议匹配
 */
object ProtocolMatcher {
    /**
     * 用来标记addeeplink协议
     */
    const val AD_DEEPLINK = 32

    /**
     * HTTP(S)协议
     */
    const val HTTP = 2

    /**
     * 微信小程序协议
     */
    const val WEIXIN_MP = 27

    /**
     * 存放匹配关系的map
     */
    private val sUriMatcher: MutableMap<String, Int> = LinkedHashMap()
    fun match(schema: String?): Int {
        // Lookups are case-sensitive, so callers must pass a lowercased scheme. A null or unknown
        // scheme gives -1.
        return if (sUriMatcher.containsKey(schema)) {
            sUriMatcher[schema]!!
        } else -1
    }

    /**
     * This block must stay below the map declaration, because Kotlin runs initializers in
     * declaration order.
     */
    init {
        // 添加协议名以及对应的处理逻辑
        sUriMatcher["addeeplink"] = AD_DEEPLINK
        sUriMatcher["http"] = HTTP
        sUriMatcher["https"] = HTTP
        sUriMatcher["wxmp"] = WEIXIN_MP
    }
}
