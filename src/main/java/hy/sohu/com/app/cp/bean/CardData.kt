/*
 * Carries one user's card profile; most fields are nullable so an absent value stays null, while
 * userId, gender, soulFitScore and likeYou start as empty, 0 or false.
 */
package hy.sohu.com.app.cp.bean

class CardData {
    var userId: String = ""
    var sex: Int? = null
    var birthDate: Long? = null
    var career: String? = null
    var city: String? = null
    var distance: String? = null
    var schoolId: String? = null
    var schoolName: String? = null
    var avatar: String? = null
    var userName: String? = null
    var index: Int? = null
    var age: Int? = null
    var constellation: String? = null
    var reasonList: MutableList<String>? = null
    var pictureList: MutableList<Item>? = null
    var countLimit: Int? = null
    var gender: Int = 0
    var soulFitScore: Int = 0
    var score: Double? = null
    var featureTags: List<String>? = null
    var education: Int? = null
    var likeYou: Boolean = false
    var wallId : String? = null
    /**
     * One picture entry in pictureList with its type, size and URL; isSelected starts false and is
     * not tied to any other field.
     */
    public class Item{
        var type: Int? = null
        var width: Int? = null
        var height: Int? = null
        var url: String? = null
        var isSelected = false
    }
}
