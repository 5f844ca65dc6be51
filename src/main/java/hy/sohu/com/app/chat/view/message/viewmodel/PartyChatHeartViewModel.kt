/*
 * View model for a party room chat screen that feeds two live values to the UI: the invite
 * response and the locally stored room status. maskInvite fetches invite info over the network,
 * and on success writes room status -1 before posting the response. setRoomStatus reads the status
 * back from the room table. report and sendLocalMaskPartyMsg run on the disk-IO executor. The
 * first sends a report event naming another room member. The second stores a local message and
 * announces it and its conversation on the event bus.
 */
package hy.sohu.com.app.chat.view.message.viewmodel

import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.MaskInviteInfoBean
import hy.sohu.com.app.chat.bean.RoomInfoAndQuitRequest
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import unnamed.ChatMsgMapEvent
import hy.sohu.com.app.chat.event.GetMessagesEvent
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

class PartyChatHeartViewModel(owner: LifecycleOwner) : CustomViewModel(owner) {
    var mInviteResponse=VHLiveData<BaseResponse<MaskInviteInfoBean>>()//被邀请
    var mRoomStatus=VHLiveData<Int>()//房间状态
    /**
     * Kept between report calls. When no other member is found, the uid from an earlier call, or
     * an empty string, is reported.
     */
    private var mRoomRoleUid=""//房间成员id

    /**
     * 被邀请接口
     */
    fun maskInvite(roomId:String) {
        val request = RoomInfoAndQuitRequest()
        request.room_id = roomId
        NetManager.getMaskPartyApi().getInviteInfo(
            BaseRequest.getBaseHeader(),
            request.makeSignMap()
        ).subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO())).unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : DefaultObserver<BaseResponse<MaskInviteInfoBean>>() {
                override fun onNext(baseResponse: BaseResponse<MaskInviteInfoBean>) {
                    // The status write is queued on the IO scheduler, so it may not have finished
                    // when the response reaches observers.
                    saveRoomStatus(roomId,-1)
                    mInviteResponse.postValue(baseResponse)
                }

                override fun onError(e: Throwable) {
                    // On failure, observers still receive a response, a fresh one with status -1,
                    // rather than nothing.
                    val baseResponse = BaseResponse<MaskInviteInfoBean>()
                    baseResponse.setStatus(-1)
                    mInviteResponse.postValue(baseResponse)
                }

                override fun onComplete() {

                }


            })
    }
    fun report(roomId:String) {
        HyApp.getAppExecutors().diskIO().execute{
            val roomBean =HyDatabase.getInstance(HyApp.getContext())
                .getChatRoomDao()
                .getRoomById(
                    roomId
                )
            roomBean?.apply {

                // A null or empty role list leaves mRoomRoleUid unchanged.
                if (roles !=null&&roles.size>0){

                    // Report the first room member other than the current user
                    for (role in roles) {
                        if(UserManager2.getInstance().getUserId() !=role.suid) {
                            mRoomRoleUid= role.suid
                            break
                        }
                    }

                }


            }

            // For roles [current user, A, B], the loop stops at A, so A's uid is the only entry
            // sent.
            val ss= arrayOf(mRoomRoleUid)
            // The last argument joins the party manager's activity id and session id with "|".
            ReportManager.getInstance()!!.reportEvent(172, 0, "", "", ss, "", false, "", "${MaskPartyManager.getInstance().activityId}|${MaskPartyManager.getInstance().sessionId}")
        }

    }
    private fun saveRoomStatus(roomId:String,status: Int) {
        Observable.create<String> {
            val roomBean =
                HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao()
                    .getRoomById(
                        roomId
                    )
            // The update is skipped for an unknown room, but an empty string is still emitted
            // either way.
            if (roomBean != null) {
                HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao().updateRoomStatus(
                    roomId, status
                )
            }
            it.onNext("")
        }.compose(RxSchedulers.observableIoToMain())
            .subscribe(object :
                BaseObserver<String>(){
                override fun onNext(content: String) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }
    fun sendLocalMaskPartyMsg(cid: String,bean: ChatMsgBean) {
        HyApp.getAppExecutors().diskIO()
            .execute{
                // The message is written to the database before either event is posted.
                ChatMsgDaoProxy.insertToDatabase(bean)
                // The event payload maps the conversation id to a one-element list, for example
                // {cid: [bean]}.
                var beanMap=HashMap<String, List<ChatMsgBean>>()
                var beanList=ArrayList<ChatMsgBean>()
                beanList.add(bean)
                beanMap.put(cid,beanList)
                RxBus.getDefault().post(
                    ChatMsgMapEvent(
                        beanMap
                    )
                )
                val list:ArrayList<ChatConversationBean> = ArrayList()
                var chatConversationBean=HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(cid)
                // The conversation event is posted only when a conversation row exists for cid.
                // The message event is posted regardless.
                if(chatConversationBean!=null) {
                    list.add(chatConversationBean)
                    RxBus.getDefault().post(
                        GetMessagesEvent(
                            list,
                            GetMessagesEvent.MessageFrom.MASK_PARTY_INVITE
                        )
                    )
                }
            }
    }
    fun setRoomStatus(roomId:String) {
    Observable.create<Int> {

        var roomBean =
            HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao().getRoomById(roomId)
        // An unknown room yields status 1. The value reaches mRoomStatus on the main thread
        // through observableIoToMain.
        if (roomBean != null) {
            it.onNext(roomBean.status)
            Logger2.d("greenfox","send roomstatus: ${roomBean.status}")
        }else{
            Logger2.d("greenfox","send roomstatus: ${1}")
            it.onNext(1)
        }
        it.onComplete()
    }.compose(RxSchedulers.observableIoToMain())
        .subscribe(
            object :
                BaseObserver<Int>(){
                override fun onNext(content: Int) {
                    Logger2.d("greenfox","onnext roomstatus: $content")
                    mRoomStatus.postValue(content)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }
}
