/*
 * A response bean holding the saved-group list, which starts empty.
 */
package hy.sohu.com.app.chat.view.message.saved_group.bean

class SavedGroupListResponse  {

    val group_infos = ArrayList<SavedGroupBean>()

}
