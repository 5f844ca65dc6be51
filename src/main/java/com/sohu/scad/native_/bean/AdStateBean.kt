/*
 * Mutable holder for an ad's click callback, clicked flag and default interaction mode.
 */
package com.sohu.scad.native_.bean


/**
 * 广告观察者对象
 */
class AdStateBean {

    var onAdClick: (() -> Unit)? = null

    /**
     * 广告点击状态
     */
    var isClicked: Boolean = false

    /**
     * 默认的交互模式
     */
    var firstMode: Int = 0
}
