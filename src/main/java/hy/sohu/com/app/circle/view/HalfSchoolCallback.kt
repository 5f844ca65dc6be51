/*
 * Takes the chosen result of the half-screen school search and stores it on the circle-creation
 * screen.
 */
package hy.sohu.com.app.circle.view

import com.sohu.generate.HalfSchoolSearchActivityLauncher
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean

class HalfSchoolCallback (  private val activity: CircleCreateActivity,) : HalfSchoolSearchActivityLauncher.CallBack {
    override fun onCancel() {

    }

    override fun onSuccess(data: SearchSchoolBean?) {
        // Null data shows "null".
        activity.tvSchool.text = data?.schoolName.toString()
        // Null data also clears schoolId to null; cancelling leaves both the text and the id
        // untouched.
        activity.schoolId = data?.schoolId
    }



}
