package hy.sohu.com.app.tagline.bean

import unnamed.DeviceRequestParams

//精选的话题request
class CuratedTagRequest: DeviceRequestParams() {
    //圈子 id
    var circle_id:String=""
}
