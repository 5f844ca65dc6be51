/*
 * Holds one flag, mutualLike, which stays false unless set.
 */
package hy.sohu.com.app.cp.bean

class CpBothAttitude() {
    var mutualLike : Boolean = false
}
