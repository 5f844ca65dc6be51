/*
 * Mutable holder for a user's profile attributes, photos and tags; every field starts as an empty
 * string, zero or an empty list, so none is null.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.app.discover.bean.PhotoBean

import java.util.ArrayList

class UserFeatureBean {
    var userId: String = ""
    var userName: String = ""
    var avatar: String = ""
    var age: Int = 0
    var gender: Int = 0
    var height: Int = 0
    var city: String = ""
    var areaId:String=""
    var birthday: String = ""
    var education: Int = 0
    var constellation: String = ""
    var pictureList = ArrayList<PhotoBean>()
    var selectedTagList = arrayListOf<Feature>()
    var allTagList = arrayListOf<Feature>()

    /**
     * Nested value record; the outer class holds no field of this type.
     */
    class UserData {
        var filled: Boolean = false
        var value: String = ""
        var prvcType: Int = 0
    }
}
