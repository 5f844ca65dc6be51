/*
 * Handles a successful recall of a chat message. The message is marked with status 1 and saved on
 * a network-IO thread. The same instance is then pushed into the activity's list adapter on the
 * main thread, and the conversation is reloaded from the database and republished. When the stream
 * completes, a hint dialog is shown once per user, tracked by a boolean preference keyed with the
 * user id.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgStore
import hy.sohu.com.app.chat.init.ChatInitManager
import hy.sohu.com.app.chat.viewmodel.ChatNotifyHelper
import hy.sohu.com.app.chat.viewmodel.ResultCallback
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.UserManager2
import unnamed.SpUtilMigrations
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.PopDialogMenu
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import listener.OnItemSelectListener

class MsgRecallResultCallback(val msg: ChatMsgBean,val activity: ChatMaskPartyActivity): ResultCallback {
    override fun onSuccess(result: String) {
        Observable.create<ChatMsgBean> {
            // The status is set on the same instance that is emitted, so onNext hands the adapter
            // the already updated message.
            msg.status = 1
            ChatMsgStore.updateMessage(msg.conversationId, msg, true)
            it.onNext(msg)
            it.onComplete()
        }
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .observeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
            .subscribe(object : Observer<ChatMsgBean>{

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    // observeOn keeps the callbacks on the network-IO executor, so the dialog must
                    // be posted to the main thread.
                    HyApp.getAppExecutors().mainThread().execute {
                        // The recall hint is shown only once per user
                        if(SpUtilMigrations.getInstance().getBoolean("recall_pop_status${UserManager2.getInstance().getUserId()}", true)){
                            val mDetailMenuData = ArrayList<PopDialogItem>()
                            mDetailMenuData.add(PopDialogItem(ChatInitManager.getRecallPopText()))
                            val   mDialogMenu = PopDialogMenu()
                            mDialogMenu.show(activity.mContext, mDetailMenuData, object : OnItemSelectListener {
                                override fun onItemClick(pos: Int) {
                                }

                            })
                            // The preference defaults to true, so the first recall shows the
                            // dialog and writing false here suppresses it afterwards.
                            SpUtilMigrations.getInstance().putBoolean("recall_pop_status${UserManager2.getInstance().getUserId()}",false)
                        }
                    }

                }

                // This runs on the network-IO thread. Only the adapter change is posted to the
                // main thread, while the conversation query and notify run here.
                override fun onNext(m: ChatMsgBean) {
                    HyApp.getAppExecutors().mainThread().execute {
                        activity.mChatListAdapter.modifyData(m,m.msgId)
                    }
                    var conv =
                        HyDatabase.getInstance(HyApp.getContext()).chatConversationDao
                            .getConversation(activity.mViewModel.getConversationId())
                    activity.mViewModel.updateConversation(conv)
                    // The non-null assertion requires a conversation row to exist for the view
                    // model's conversation id.
                    ChatNotifyHelper.notifyConversation(conv!!, 12)
                }

            })
    }

    override fun onFailed() {

    }

}
