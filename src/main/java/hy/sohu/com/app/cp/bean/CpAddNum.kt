package hy.sohu.com.app.cp.bean

/**
 * 更改CP数的model
 */
class CpAddNum(var addNum: Int = 0) {
}
