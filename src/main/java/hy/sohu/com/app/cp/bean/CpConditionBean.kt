/*
 * Holds filter conditions as age, education and height ranges, each with its own selected flag;
 * every range starts at 0 to 0 and unselected.
 */
package hy.sohu.com.app.cp.bean

class CpConditionBean {
    var ageSelected: Boolean = false
    var ageStart:Int = 0
    var ageEnd:Int = 0
    var educationSelected: Boolean = false
    var educationStart:Int = 0
    var educationEnd:Int = 0
    var heightSelected: Boolean = false
    var heightStart:Int = 0
    var heightEnd:Int = 0
    var featureTags:List<String>? = null
    var gender:Int = 4 //default 4
    var sameCity:Int = 0
    var selectedTagList:ArrayList<hy.sohu.com.app.cp.bean.Feature>? = null
    var educations = arrayListOf<CpEducation>()
}
