/*
 * Asks the profile API which privacy rules apply to one partner user and passes the server reply
 * to observers through mProfileUserPrivacyBean. The request runs on the network I/O executor and
 * the reply is delivered on the main thread. Errors and completion are dropped, so observers see
 * nothing when the call fails.
 */
package hy.sohu.com.app.chat.view.message.viewmodel

import androidx.lifecycle.LifecycleOwner

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.UserPrivacyJudgeRequest
import hy.sohu.com.app.common.base.viewmodel.CustomViewModel
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PartyChatOpenFailedViewModel(owner: LifecycleOwner) : CustomViewModel(owner) {
    /**
     * Receives the whole response, whatever its status, for each reply that arrives; observers
     * must check the status themselves.
     */
    var mProfileUserPrivacyBean: VHLiveData<BaseResponse<List<ProfileUserPrivacyBean>>> = VHLiveData()

    fun getPrivacyStatus(partnerUid: String) {
        val request = UserPrivacyJudgeRequest()
        // A fixed set of judge type codes is sent as one comma-separated string, and user_ids
        // carries the single partner uid.
        request.judge_types = "3,4,5,6,7,8,9,10,11,12"
        request.user_ids = partnerUid
        NetManager.getProfileUserApi().judgePrivacy(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<List<ProfileUserPrivacyBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseResponse<List<ProfileUserPrivacyBean>>) {
                        mProfileUserPrivacyBean.postValue(t)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }
}
