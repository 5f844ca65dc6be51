package hy.sohu.com.app.circle.map.bean

import java.io.Serializable

/**
 * 楼栋故事通知bean
 */
class StoryNoticeBean(var building: Building, var coverPicUrl: String) : Serializable{
}
