/*
 * Pairs the selected Feature tags with all Category groups; either list may be null.
 */
package hy.sohu.com.app.cp.bean

class CpCategoryList  {
    var selectedTagList: ArrayList<Feature>? = null
    var allTagList: ArrayList<Category>? = null
}
