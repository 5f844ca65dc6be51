/*
 * Ad slot kinds, each carrying an integer position code.
 */
package hy.sohu.com.app.ad.bean

enum class AdPosition(val position: Int) {
    Timeline(1),    // 信息流
    AdSplash(2),     // 开屏
}
