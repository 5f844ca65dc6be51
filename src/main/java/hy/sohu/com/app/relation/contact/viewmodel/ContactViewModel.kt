package hy.sohu.com.app.relation.contact.viewmodel

import android.content.Context
import contact.ContactList
import contact.ContactListRequest
import hy.sohu.com.app.common.net.BaseResponse
import network.RequestFactory
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.base.repository.RepositoryHelper
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.BaseCallback
import hy.sohu.com.app.relation.contact.model.ContactNavigator
import hy.sohu.com.app.relation.contact.model.ContactRepository
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType
import hy.sohu.com.app.relation.mutual_follow.bean.VersionBean
import hy.sohu.com.app.relation.mutual_follow.bean.VersionRequest
import hy.sohu.com.app.relation.mutual_follow.model.RelationRepository
import unnamed.Logger2
import unnamed.RxSchedulers
import hy.sohu.com.report_module.ReportHelper

class ContactViewModel : BaseViewModel<String, String>() {
    val TAG = ContactViewModel::class.java.simpleName
    var contactRepository: ContactRepository = ContactRepository()
    var relationRepository: RelationRepository = RelationRepository()

    /**
     * Runs the version check first and then loads contacts. A failed or erroring check marks the
     * repository for refresh and passes forceNet as true.
     */
    fun loadContactsAfterVersionCheck(callback: BaseCallback<BaseResponse<ContactList>>) {
        val request = VersionRequest()
        request.varargType = 4
        relationRepository.fetchVersion(request, object : BaseCallback<BaseResponse<VersionBean>> {
            override fun onSuccess(t: BaseResponse<VersionBean>?) {
                // A missing version payload counts as changed. For example, null data gives true,
                // and regContactsChanged false gives false.
                var forceNet: Boolean = (t?.data == null || t.data.regContactsChanged)
                contactRepository.setNeedRefresh(forceNet)
                Logger2.d(TAG, "get version sucess foce getlist from net:" + contactRepository.isNeedRefresh())
                fetchContactsFromNet(request.varargType, false, callback)
            }

            override fun onFail(failCode: Int, errorMsg: String?) {
                Logger2.d(TAG, "get version fail")
                contactRepository.setNeedRefresh(true)
                fetchContactsFromNet(request.varargType, true, callback)
            }

            override fun onError(e: Throwable) {
                Logger2.d(TAG, "get version error")
                contactRepository.setNeedRefresh(true)
                fetchContactsFromNet(request.varargType, true, callback)
            }
        })
    }

    /**
     * forceNet and varargType go to ContactListCallback, which refreshes relation contacts on
     * success. On fail or error, the relation repository is only flagged for refresh for
     * varargType.
     */
    private fun fetchContactsFromNet(@VarArgType varargType: Int,
                                     forceNet: Boolean,
                                     callback: BaseCallback<BaseResponse<ContactList>>) {
        val contactListRequest = ContactListRequest()
        contactRepository.getContacts(contactListRequest,object : BaseCallback<BaseResponse<ContactList>> {

            override fun onSuccess(t: BaseResponse<ContactList>?) {
                Logger2.d(TAG, "getcontact sucess")

                RepositoryHelper.handleResponse(t,callback ,
                        ContactListCallback(this@ContactViewModel, forceNet, varargType))
            }

            override fun onFail(failCode: Int, errorMsg: String?) {
                Logger2.d(TAG, "getcontact fail")
                relationRepository.setNeedRefresh(varargType)
            }

            override fun onError(e: Throwable?) {
                Logger2.d(TAG, "getcontact error")
                relationRepository.setNeedRefresh(varargType)
            }
        } )
    }



    fun requestContacts(requestBean: ContactListRequest,
                              callback: BaseCallback<BaseResponse<ContactList>>) {
        RequestFactory.api()
                .getContactList(BaseRequest.getBaseHeader(), requestBean.makeSignMap())
                .compose(RxSchedulers.ioToMain())
                .subscribe({data: BaseResponse<ContactList>? -> RepositoryHelper.deliverData(data!!, callback) },
                        { e -> RepositoryHelper.handleError(e!!, callback) })
    }
    /**
     * name carries a contact id, since the adapter passes contactId. Event 163 is reported before
     * navigating.
     */
    fun openContactProfile(context: Context, name: String?) {
        ReportHelper.getInstance()?.reportEvent(163)
        ContactNavigator.goContactProfile(context, name)
    }
}
