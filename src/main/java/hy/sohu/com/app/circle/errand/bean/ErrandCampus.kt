package hy.sohu.com.app.circle.errand.bean

// 校园信息
data class ErrandCampus(
    val campusId: String = "",
    val campusName: String = ""
)
