/*
 * Loads contacts in two steps: a version check through UserVersionRepository with varargType 4
 * decides whether the list must come from the network, then ContactRepository fetches it. Success
 * is recorded on the version repository through ContactListCallback before the caller is told, and
 * failures are recorded there as well. Direct contact-list and invite-list requests go to the
 * relation API through a shared deliver helper that runs the call on an IO thread and answers on
 * the main thread. openContactProfile reports an event and navigates to a contact's profile.
 */
package hy.sohu.com.app.relation.contact.viewmodel

import android.content.Context
import hy.sohu.com.app.common.base.repository.BaseRepository.RepoCallback
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.contact.bean.ContactListBean
import hy.sohu.com.app.relation.contact.bean.ContactListRequest
import hy.sohu.com.app.relation.contact.model.ContactNavigator
import hy.sohu.com.app.relation.contact.model.ContactRepository
import hy.sohu.com.app.relation.mutual_follow.bean.NewUserVersionBean
import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionRequest
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType
import hy.sohu.com.app.relation.mutual_follow.model.UserVersionRepository
import hy.sohu.com.report_module.ReportManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.Logger2

class ContactViewModel : BaseViewModel<String, String>() {
    val TAG = ContactViewModel::class.java.simpleName
    var contactRepository: ContactRepository = ContactRepository()
    var relationRepository: UserVersionRepository = UserVersionRepository()

    fun loadContactsAfterVersionCheck(callback: RepoCallback<BaseResponse<ContactListBean>>) {
        val request = UserVersionRequest()
        request.varargType = 4
        relationRepository.processData(request, object : RepoCallback<BaseResponse<NewUserVersionBean>> {
            override fun onSuccess(t: BaseResponse<NewUserVersionBean>?) {
                // Forces a network load when the version response has no data, or when it says
                // registered contacts changed. A null data gives true; data with
                // regContactsChanged false gives false.
                var forceNet: Boolean = (t?.data == null || t.data!!.regContactsChanged)
                contactRepository.setNeedRefresh(forceNet)
                Logger2.d(TAG, "get version sucess foce getlist from net:" + contactRepository.isNeedRefresh())
                fetchContactsFromNet(request.varargType, forceNet, callback)
            }

            // A failed or errored version check always forces a network load, so the list is still
            // fetched.
            override fun onFailure(failCode: Int, errorMsg: String?) {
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
     * forceNet and varargType are only passed on to the result handling; the request itself is a
     * new, empty ContactListRequest.
     */
    private fun fetchContactsFromNet(@VarArgType varargType: Int,
                                     forceNet: Boolean,
                                     callback: RepoCallback<BaseResponse<ContactListBean>>) {
        val contactListRequest = ContactListRequest()
        contactRepository.getContacts(contactListRequest,object : RepoCallback<BaseResponse<ContactListBean>> {

            override fun onSuccess(t: BaseResponse<ContactListBean>?) {
                Logger2.d(TAG, "getcontact sucess")

                // The version is recorded before the caller's onSuccess runs.
                ContactListCallback(this@ContactViewModel, forceNet, varargType).handle(t)
                callback.onSuccess(t)
            }

            // On failure or error only the version repository is told; the caller's callback
            // receives nothing from this path.
            override fun onFailure(failCode: Int, errorMsg: String?) {
                Logger2.d(TAG, "getcontact fail")
                relationRepository.onListGetFailure(varargType)
            }

            override fun onError(e: Throwable) {
                Logger2.d(TAG, "getcontact error")
                relationRepository.onListGetFailure(varargType)
            }
        } )
    }



    fun requestContacts(requestBean: ContactListRequest,
                              callback: RepoCallback<BaseResponse<ContactListBean>>) {
        deliver(NetManager.getRelationApi().getContactList(BaseRequest.getBaseHeader(), requestBean.makeSignMap()), callback)
    }

    /** One page of the contacts still to invite, after requestBean.score. */
    fun fetchInviteList(requestBean: ContactListRequest, callback: RepoCallback<BaseResponse<ContactListBean>>) {
        deliver(NetManager.getRelationApi().getInviteList(BaseRequest.getBaseHeader(), requestBean.makeSignMap()), callback)
    }

    /**
     * Runs the call on an IO thread and answers on the main thread. An OK status goes to
     * onSuccess, any other status goes to onFailure with the status and message, and a thrown
     * error goes to onError.
     */
    private fun deliver(call: io.reactivex.Observable<BaseResponse<ContactListBean>>, callback: RepoCallback<BaseResponse<ContactListBean>>) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data -> if (data.isStatusOk) callback.onSuccess(data) else callback.onFailure(data.status, data.message) },
                { e -> callback.onError(e) })
    }
    /**
     * Reports event 163 before opening the profile for the given id.
     */
    fun openContactProfile(context: Context, name: String?) {
        ReportManager.getInstance().reportEvent(163)
        ContactNavigator.goContactProfile(context, name)
    }

    fun openContact(context: Context, contactId: String?) = openContactProfile(context, contactId)
}
