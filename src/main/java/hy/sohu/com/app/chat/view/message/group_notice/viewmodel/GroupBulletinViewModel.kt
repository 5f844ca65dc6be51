/*
 * Keeps one LiveData of group bulletin responses and hands it, together with the group id, to a
 * GroupBulletinModel on each load request.
 */
package hy.sohu.com.app.chat.view.message.group_notice.viewmodel

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.chat.view.message.group_notice.model.GroupBulletinModel
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

import bulletin.GroupBulletin

class GroupBulletinViewModel : BaseViewModel<String, String>() {
    private val model = GroupBulletinModel()
    private val bulletinLiveData = MutableLiveData<BaseResponse<GroupBulletin>>()

    fun getBulletinLiveData() = bulletinLiveData

    /**
     * The same LiveData is passed on every call, so observers of getBulletinLiveData stay attached
     * across repeated loads.
     */
    fun loadBulletin(groupId: String) {
        model.getGroupBulletin(groupId, bulletinLiveData)
    }
}
