/*
 * Pairs an integer education id with its display name.
 */
package hy.sohu.com.app.cp.bean

class CpEducation() {
    var educationId: Int = 0
    var educationName: String = ""
}
