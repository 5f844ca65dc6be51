/*
 * Backs the mask-open step of a party chat room: it accepts the mask on the server, reports the
 * event, and reconciles the room's stored status. Results go out two ways at once: through the
 * VHLiveData fields for this screen's observers, and as RoomStatusEvent and MaskOpenEvent on RxBus
 * for other listeners. Server calls run on the network I/O executor and database work on disk I/O
 * or the Rx I/O scheduler. Updates are published from the main thread.
 */
package hy.sohu.com.app.chat.view.message.viewmodel

import androidx.lifecycle.LifecycleOwner

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.RoomBean
import hy.sohu.com.app.chat.bean.RoomInfoAndQuitRequest
import hy.sohu.com.app.chat.event.RoomStatusEvent
import hy.sohu.com.app.chat.event.MaskOpenEvent
import hy.sohu.com.app.chat.util.MaskPartyManager
import hy.sohu.com.app.common.base.viewmodel.CustomViewModel
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import unnamed.UserManager2
import hy.sohu.com.comm_lib.net.BaseObserver
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

class PartyChatOpenMaskViewModel(owner: LifecycleOwner) : CustomViewModel(owner) {
    var mMaskAcceptBean: VHLiveData<BaseResponse<Any>> = VHLiveData()
    var mRoomBean: VHLiveData<RoomBean> = VHLiveData()

    /**
     * Holds the last partner uid found by report(). It is not cleared between calls, so if a later
     * room has no other role the earlier uid is reported again.
     */
    private var mRoomRoleUid = ""

    fun maskAccept(roomId: String) {
        val request = RoomInfoAndQuitRequest()
        request.room_id = roomId
        NetManager.getMaskPartyApi().maskAccept(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<BaseResponse<Any>>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: BaseResponse<Any>) {
                        // Only an OK reply is published, and the room is then announced with
                        // status 2 on both buses; failures and errors leave observers untouched.
                        if (t.isStatusOk200()) {
                            mMaskAcceptBean.postValue(t)
                            RxBus.getDefault().post(RoomStatusEvent(roomId, 2))
                            RxBus.getDefault().post(MaskOpenEvent(roomId, 2))
                        }
                    }
                })
    }

    fun report(roomId: String) {
        HyApp.getAppExecutors().diskIO().execute {
            val bean = HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao().getRoomById(roomId)
            // the first role in the room that is not the current user
            if (bean != null && bean.roles != null && bean.roles.size > 0) {
                for (roleBean in bean.roles!!) {
                    if (UserManager2.getInstance().getUserId() != roleBean.suid) {
                        mRoomRoleUid = roleBean.suid
                        break
                    }
                }
            }

            // Runs on the disk I/O thread after the lookup, even when no room row exists; the last
            // field joins activityId and sessionId with a bar.
            ReportManager.getInstance()!!.reportEvent(173, 0, "", "",
                    arrayOf(mRoomRoleUid), "", false, "", MaskPartyManager.getInstance().activityId + "|" + MaskPartyManager.getInstance().sessionId)
        }
    }

    fun setRoomStatus(roomId: String) {
        Observable.create<RoomBean> { emitter ->
            val bean = HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao().getRoomById(roomId)
            if (bean != null) {
                // Any status other than 2 is forced to -1 both in memory and in the database. For
                // example, 0 or 1 becomes -1, while 2 passes unchanged.
                if (bean.status != 2) {
                    bean.status = -1
                    HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao().updateRoomStatus(bean.roomId, -1)
                }
                emitter.onNext(bean)
            }
            // When no room is stored, nothing is emitted, so mRoomBean and the bus events stay
            // silent for that id.
            emitter.onComplete()
        }.compose(RxSchedulers.observableIoToMain())
                .subscribe(object : BaseObserver<RoomBean>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: RoomBean) {
                        // Publishes the possibly rewritten status, so listeners receive either 2
                        // or -1.
                        mRoomBean.postValue(t)
                        Logger2.d("mp_debug", "onnext roomstatus: " + t.status)
                        RxBus.getDefault().post(RoomStatusEvent(t.roomId, t.status))
                        RxBus.getDefault().post(MaskOpenEvent(t.roomId, t.status))
                    }

                })
    }
}
