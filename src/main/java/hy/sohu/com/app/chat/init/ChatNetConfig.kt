/*
 * Holds the chat system-message texts, message-status labels and group-size limits as one shared
 * singleton. On first access, the property initializers and the init block fill defaults from
 * Android string resources. refreshConfig then overlays whatever ChatNetInit object is cached
 * under "chat_init". Later calls to refreshConfig re-read that cache. They overwrite only
 * non-empty texts and add or replace status entries, and never remove any. Callers read labels
 * through getShowStatus.
 */
package hy.sohu.com.app.chat.init

import android.text.TextUtils
import android.util.SparseArray
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import unnamed.SpUtilMigrations

object ChatNetConfig {

    var use_recall_first = ""
    var recall_forbidden = ""
    var recall_failed = ""
    var recall_msg = ""
    private var chatNetInit: ChatNetInit?=null
    var recallEnable = true
    /**
     * Read only in init to format the two recall texts, so changing it later does not update them.
     */
    var recallTime = 5
    /**
     * Maps status codes to display text. Resource defaults, cached msg_status items and
     * error_status_action entries all write here, so for the same code the last put wins, and
     * error actions are applied last.
     */
    var msgStatusArray = SparseArray<String>()
    var defaultShowType = ChatNetInit.UnknownMsg().apply {
        type="string"
        content = HyApp.p().getString(R.string.newchat_default_unknown_message)

    }
    var groupMenberCountMax = 500 //群聊成员最大值
    var groupAddMemberOnceCountMax=40//群聊添加成员，单次最大值


    /**
     * Returns "" for any code with no entry, the same as for a code mapped to empty text.
     */
    fun getShowStatus(status:Int): String {
        return msgStatusArray.get(status,"")
    }

    init {
        use_recall_first =HyApp.p().getString(R.string.newchat_system_message_use_recall_first).format(recallTime.toString())
        recall_forbidden =HyApp.p().getString(R.string.newchat_system_message_recall_forbidden).format(recallTime.toString())
        recall_failed =HyApp.p().getString(R.string.newchat_system_message_recall_failed)
        recall_msg =HyApp.p().getString(R.string.newchat_system_message_recall_msg)
        msgStatusArray.put(1, HyApp.p().getString(R.string.newchat_system_message_msg_status_1))
        msgStatusArray.put(2, HyApp.p().getString(R.string.newchat_system_message_msg_status_2))
        // Keeps code 801502 mapped to empty text unless the cached config supplies another.
        msgStatusArray.put(801502, "")
        defaultShowType.run {
            type="string"
            content = HyApp.p().getString(R.string.newchat_default_unknown_message)
        }
        // Runs last so that cached server values override the resource defaults set above.
        refreshConfig()
    }

    fun refreshConfig(){
        // Gives null when nothing is cached, and then every default stays as it is.
        chatNetInit=SpUtilMigrations.getInstance().getObject("chat_init", ChatNetInit::class.java, null) as ChatNetInit?
        if(chatNetInit!=null){
            val systemMessage=chatNetInit?.system_message
            if(systemMessage!=null){
                // A null or empty cached text leaves the current text in place.
                if(!TextUtils.isEmpty(systemMessage.use_recall_first)){
                    use_recall_first=systemMessage.use_recall_first!!
                }
                if(!TextUtils.isEmpty(systemMessage.recall_forbidden)){
                    recall_forbidden=systemMessage.recall_forbidden!!
                }
                if(!TextUtils.isEmpty(systemMessage.recall_failed)){
                    recall_failed=systemMessage.recall_failed!!
                }
                if(!TextUtils.isEmpty(systemMessage.recall_msg)){
                    recall_msg=systemMessage.recall_msg!!
                }
                val msgStatus=systemMessage.msg_status
                if(msgStatus!=null){
                    for(item in msgStatus){
                        // An exception from one item is swallowed, so the remaining items are
                        // still applied.
                        try{
                            msgStatusArray.put(item.status,item.msg)
                        }catch (e:Exception){
                        }
                    }
                }

            }

            val groupChat = chatNetInit?.group_init
            groupChat?.run {
                // Both limits are replaced whenever group_init is present, with no check on their
                // values.
                groupMenberCountMax=member_ceiling
                this@ChatNetConfig.groupAddMemberOnceCountMax=this@run.member_floor_allow_invite
            }
            val errorActions = chatNetInit?.error_status_action
            errorActions?.run {
                var size = this.size
                for(i in 0 until size){
                    val code=this[i].status
                    val action=this[i].action
                    // A missing action, data or text stores "" for that code.
                    val text=action?.data?.text?:""
                    msgStatusArray.put(code,text)
                }
            }
        }
    }
}
