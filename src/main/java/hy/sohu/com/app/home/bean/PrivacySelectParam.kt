package hy.sohu.com.app.home.bean

/**
 * @brief 隐私设置单项的参数对象
 *
 */
class PrivacySelectParam(var status: Int, var originStatus: Int)
