package hy.sohu.com.app.relation.contact.viewmodel

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.repository.RepositoryCallback
import hy.sohu.com.app.common.base.repository.ResponseHandler

/**
 * 联系人返回处理
 */
internal class ContactListCallback(
        private val model: ContactViewModel,
        private val forceNet: Boolean,
        private val varargType: Int
) : ResponseHandler {

    /**
     * Triggers a relation contacts refresh with the stored forceNet and varargType, then always
     * returns false.
     */
    override fun <T> handle(response: BaseResponse<T>, listener: RepositoryCallback.Listener<T>): Boolean {
        model.relationRepository.refreshContacts(forceNet,varargType)
        return false
    }

}
