/*
 * A Serializable holder for a list of Feature tags, empty by default.
 */
package hy.sohu.com.app.profilesettings.bean

import hy.sohu.com.app.cp.bean.Feature
import java.io.Serializable

class Personality : Serializable {
    var tagList: ArrayList<Feature> = arrayListOf()
}
