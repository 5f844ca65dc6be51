/*
 * Serializable verification details for a creator; every text field starts as an empty string but
 * may be null, and userBackgroundAuthentication is local-only, per its comment.
 */
package hy.sohu.com.app.profile.bean

import java.io.Serializable

class VerifyInformationBean : Serializable {
    var productionCategoryId: Int = 1 // 创作方式：1、自创；2、集创
    var productionCategoryName: String? = ""// 创作方式：1、自创；2、集创
    var operatorSubject: String? = ""// 运营主体
    var actualOperatingLocation: String? = ""// 实际运营地
    var contactInformation: String? = ""// 联系方式
    var uscc: String? = ""// 社会统一信用代码
    var sourceRegion: String? = ""
    var userBackgroundAuthentication = false // 是否填写所需信息过(本地字段，非协议字段)

}
