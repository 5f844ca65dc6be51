package hy.sohu.com.app.relation.contact.viewmodel

import hy.sohu.com.app.common.net.BaseResponse

/**
 * 联系人返回处理
 */
internal class ContactListCallback(
        private val model: ContactViewModel,
        private val forceNet: Boolean,
        private val varargType: Int
) {

    /**
     * Records the contacts version with the stored forceNet and varargType, then always
     * returns false.
     */
    fun handle(response: BaseResponse<*>?): Boolean {
        model.relationRepository.onListGetSuccess(forceNet, varargType)
        return false
    }

}
