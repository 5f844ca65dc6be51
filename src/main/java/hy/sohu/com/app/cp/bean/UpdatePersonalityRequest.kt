/*
 * Extends BumpUserRequest with a list of selected tag strings, empty at start.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.app.profile.bean.BumpUserRequest

class UpdatePersonalityRequest() : BumpUserRequest() {
    var selected_tag_list = arrayListOf<String>()
}
