/*
 * Loads the mask party room list from the network, registers the party session, and mirrors each
 * room into the local database as a conversation. fetchRooms() requests the list on io, and on a
 * successful response with rooms it stores the jump URL, starts the party through
 * MaskPartyManager, then hands the rooms to saveRoomsAsync. saveRoomsAsync does the database
 * writes off the main thread through saveRoomsOnWorker, which publishes the resulting
 * conversations to the conversations LiveData and the summed unread count to preferences. loaded
 * is posted for every response that reaches onNext, whatever its status.
 */
package hy.sohu.com.app.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.RoomBean
import hy.sohu.com.app.chat.bean.RoomListResonseBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import unnamed.ChatMsgHelper
import hy.sohu.com.app.chat.util.MaskPartyManager
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.comm_lib.net.BaseObserver
import unnamed.Logger2
import unnamed.SpUtilMigrations
import unnamed.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MaskPartyViewModel : BaseViewModel<String, String>() {

    var conversations = MutableLiveData<List<ChatConversationBean?>?>()
    var loaded: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val database: HyDatabase = HyDatabase.getInstance(HyApp.getContext())

    /**
     * Subscriber that ignores every event; the save chain is subscribed only for its database and
     * LiveData side effects.
     */
    private class NoOpObserver : Observer<String> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(s: String) {}
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    private fun saveRoomsAsync(rooms: List<RoomBean>, activityId: String, sessionId: String, expireAt: Long) {
        val model = this
        Observable.create<String> { e ->
            // 在 io 线程中写库，结果回到主线程
            saveRoomsOnWorker(rooms, activityId, sessionId, expireAt, model, e)
        }
            .compose(RxSchedulers.observableIoToMain())
            .subscribe(NoOpObserver())
    }

    private fun saveRoomsOnWorker(
        rooms: List<RoomBean>, activityId: String, sessionId: String,
        expireAt: Long, model: MaskPartyViewModel, e: ObservableEmitter<String>
    ) {
        var unreadCount = 0
        val conversationList: MutableList<ChatConversationBean?> = ArrayList()
        for (roomBean in rooms) {
            roomBean.activity_id = activityId
            roomBean.session_id = sessionId
            roomBean.expireAt = expireAt
            model.database.getChatRoomDao().insert(roomBean)

            // The lookup key is built from the room id alone, matching the id given to new rows
            // below, so an existing row for the room is updated instead of a second one being
            // inserted.
            var bean =
                model.database.chatConversationDao
                    .select(ChatMsgHelper.buildConversationId("", "", "", roomBean.roomId))
            // New conversations get category 3 and take the room's update time; their unread count
            // is not added to the total.
            if (bean == null) {
                bean = ChatConversationBean()
                bean.roomId = roomBean.roomId
                bean.conversationId = ChatMsgHelper.buildConversationId("", "", "", bean.roomId)
                bean.category = 3
                bean.updateTime = roomBean.updateTime
                bean.roomBean = roomBean

                model.database.chatConversationDao.insert(bean)
                conversationList.add(bean)
            } else {
                bean.roomId = roomBean.roomId
                bean.roomBean = roomBean

                model.database.chatConversationDao.updateRoom(
                    ChatMsgHelper.buildConversationId("", "", "", roomBean.roomId), roomBean
                )
                // Only existing conversations add to the total: for three rooms, two already
                // stored with 2 and 5 unread and one new, 7 is stored and a three-item list is
                // posted in the rooms' order.
                unreadCount = unreadCount + bean.unreadCount
                conversationList.add(bean)
            }
        }
        SpUtilMigrations.getInstance().putInt("mask_party_total_unread_count", unreadCount)
        // postValue is used because this runs on the worker thread; the new list replaces any
        // earlier value rather than merging with it.
        model.conversations.postValue(conversationList)

        e.onNext("")
        e.onComplete()
    }

    fun fetchRooms() {
        val baseRequest = BaseRequest()
        NetManager.getMaskPartyApi().getRoomList(
            BaseRequest.getBaseHeader(),
            baseRequest.makeSignMap()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : BaseObserver<BaseResponse<RoomListResonseBean>>() {
                override fun onNext(baseResonseBean: BaseResponse<RoomListResonseBean>) {
                    // A non-200 status, missing data or null rooms skips every step except posting
                    // loaded.
                    if (baseResonseBean.isStatusOk200 && baseResonseBean.data != null && baseResonseBean.data!!.rooms != null) {
                        if (baseResonseBean.data!!.room_jump_url != null) {
                            MaskPartyManager.getInstance().saveUrl(baseResonseBean.data!!.room_jump_url)
                        }
                        // The session is started before the rooms are saved, and the same
                        // activity, session and expiry values are then stamped onto every room
                        // row.
                        MaskPartyManager.getInstance().startMaskParty(
                            baseResonseBean.data!!.activity_id,
                            baseResonseBean.data!!.session_id,
                            baseResonseBean.data!!.expireAt
                        )
                        saveRoomsAsync(baseResonseBean.data!!.rooms,
                            baseResonseBean.data!!.activity_id, baseResonseBean.data!!.session_id, baseResonseBean.data!!.expireAt)
                    }
                    loaded.postValue(true)
                }

                // On failure only a log line is written, and loaded keeps its previous value.
                override fun onError(e: Throwable) {
                    Logger2.e("devuser", "error: " + e.toString())
                }

                override fun onComplete() {}
            })
    }
}
