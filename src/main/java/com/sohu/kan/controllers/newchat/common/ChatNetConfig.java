/*
 * Keeps chat settings in one lazily created singleton. The constructor seeds defaults from string
 * resources and fixed numbers, then refreshConfig overlays values from the "chat_init" object that
 * ChatSpUtil loads. Callers read the public fields directly, and they look up status text and
 * per-type display content through the getters. The static chatNetInit is replaced on every
 * refresh and is shared with any code that reads it.
 */
package com.sohu.kan.controllers.newchat.common;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatNetInit;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * 保存是从接口获取到的一些参数
 */
public class ChatNetConfig {

    /**
     * Volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static ChatNetConfig defaultInstance = null;

    public static ChatNetInit chatNetInit;

    /**
     * Only the first creation takes the class lock; after that the unsynchronized null check
     * returns the cached object.
     */
    public static ChatNetConfig getInstance() {
        if (defaultInstance == null) {
            synchronized (ChatNetConfig.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatNetConfig();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Field initializers run before this body even though they are declared further down, so
     * msgStatusArray already exists here and the recall texts already hold their resource
     * defaults.
     */
    ChatNetConfig() {
        msgStatusArray.put(1, SnsApplication.getInstance().getString(R.string.newchat_system_message_msg_status_1));
        msgStatusArray.put(2, SnsApplication.getInstance().getString(R.string.newchat_system_message_msg_status_2));
        unknownMsgArray = new SparseArray<>();
        unknownMsgDefault = new ChatNetInit.UnknownMsg();
        unknownMsgDefault.type = "string";
        unknownMsgDefault.content = SnsApplication.getInstance().getString(R.string.newchat_default_unknown_message);

        // These defaults must be set before refreshConfig runs so that stored values, if present
        // and parseable, replace them.
        redPktMin = 0.01f;
        redPktSingleMax = 200.0f;

        groupMenberCountMax = 100;
        groupAddMemberOnceCountMax = 40;
        // Called last so loaded settings take precedence over every default set above.
        refreshConfig();
    }

    /**
     * 更新配置
     */
    public void refreshConfig() {
        // If nothing is stored, load gives null and every setting keeps its current value. The
        // dictionaries are never cleared, so entries from an earlier refresh remain unless a key
        // is overwritten.
        chatNetInit = ChatSpUtil.getInstance(SnsApplication.getInstance()).load("chat_init", ChatNetInit.class);
        if (chatNetInit != null) {
            if (chatNetInit.switchConfig != null && chatNetInit.switchConfig.recall != null) {
                recallTime = chatNetInit.switchConfig.recall.time_frame;
                // Only an enable value of exactly 1 turns recall on; 0, 2 or any other value turns
                // it off.
                recallEnable = chatNetInit.switchConfig.recall.enable == 1;
            }
            if (chatNetInit.system_message != null) {
                // A null or empty server string keeps the current text instead of blanking it.
                use_recall_first = TextUtils.isEmpty(chatNetInit.system_message.use_recall_first) ? use_recall_first : chatNetInit.system_message.use_recall_first;
                recall_forbidden = TextUtils.isEmpty(chatNetInit.system_message.recall_forbidden) ? recall_forbidden : chatNetInit.system_message.recall_forbidden;
                recall_failed = TextUtils.isEmpty(chatNetInit.system_message.recall_failed) ? recall_failed : chatNetInit.system_message.recall_failed;
                recall_msg = TextUtils.isEmpty(chatNetInit.system_message.recall_msg) ? recall_msg : chatNetInit.system_message.recall_msg;
                if (chatNetInit.system_message.msg_status != null) {
                    // Each key is parsed as an int; for example key "1" replaces the resource text
                    // for status 1. An entry with a non-numeric key, or a value that cannot be
                    // read as a string, is skipped by the catch.
                    Iterator<Map.Entry<String, JsonElement>> iterator = chatNetInit.system_message.msg_status.entrySet().iterator();
                    while (iterator.hasNext()) {
                        try {
                            Map.Entry<String, JsonElement> entry = iterator.next();
                            msgStatusArray.put(Integer.parseInt(entry.getKey()), entry.getValue().getAsString());
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            if (chatNetInit.message_type_unknown_message != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = chatNetInit.message_type_unknown_message.entrySet().iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        unknownMsgArray.put(Integer.parseInt(entry.getKey()), JsonUtils.getGson().fromJson(entry.getValue(), ChatNetInit.UnknownMsg.class));
                    } catch (Exception ignore) {
                    }
                }
            }
            // Known types are put into the same array after the unknown ones, so when a type
            // appears in both maps the known entry wins.
            if (chatNetInit.message_type_known_message != null) {
                Iterator<Map.Entry<String, JsonElement>> iterator = chatNetInit.message_type_known_message.entrySet().iterator();
                while (iterator.hasNext()) {
                    try {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        unknownMsgArray.put(Integer.parseInt(entry.getKey()), JsonUtils.getGson().fromJson(entry.getValue(), ChatNetInit.UnknownMsg.class));
                    } catch (Exception ignore) {
                    }
                }
            }
            if (chatNetInit.red_packet != null) {
                String min = chatNetInit.red_packet.amount_floor;
                String singleMax = chatNetInit.red_packet.amount_ceiling;

                try {
                    // A missing amount makes Float.valueOf throw, and text such as "abc" fails to
                    // parse; both are caught and the default is kept. For example, "0.5" gives
                    // 0.5f.
                    redPktMin = Float.valueOf(min);
                } catch (Exception ignore) {
                }
                try {
                    redPktSingleMax = Float.valueOf(singleMax);
                } catch (Exception ignore) {
                }
            }
            if (chatNetInit.group_init != null) {
                // Both group limits are taken as given, with no range check.
                groupMenberCountMax = chatNetInit.group_init.member_ceiling;
                groupAddMemberOnceCountMax = chatNetInit.group_init.member_floor_allow_invite;
            }
        }
    }


    public boolean recallEnable = false;//标志可撤回的消息是否能撤回 默认为false 不可撤回
    public int recallTime = 5;//标志撤回的窗口 默认为5分钟
    /**
     * The default text is formatted with a fixed 5, and refreshConfig does not reformat it when
     * recallTime changes.
     */
    public String use_recall_first = String.format(SnsApplication.getInstance().getString(R.string.newchat_system_message_use_recall_first), String.valueOf(5));//长按功能右侧菜单：先撤回，再转发
    public String recall_forbidden = String.format(SnsApplication.getInstance().getString(R.string.newchat_system_message_recall_forbidden), String.valueOf(5));//某条消息无法被撤回
    public String recall_failed = SnsApplication.getInstance().getString(R.string.newchat_system_message_recall_failed);//撤回失败
    public String recall_msg = SnsApplication.getInstance().getString(R.string.newchat_system_message_recall_msg);//撤回了一条消息
    public float redPktMin;
    public float redPktSingleMax;
    public int groupMenberCountMax;
    public int groupAddMemberOnceCountMax;
    private SparseArray<String> msgStatusArray = new SparseArray<>();//消息状态字典 1-已发送 2-发送失败
    private SparseArray<ChatNetInit.UnknownMsg> unknownMsgArray;//消息类型对应的展示内容
    private ChatNetInit.UnknownMsg unknownMsgDefault;//未知消息类型的默认展示内容

    public String getShowStatus(int type) {
        // An unmapped status returns an empty string rather than null.
        return msgStatusArray.get(type, "");
    }

    public ChatNetInit.UnknownMsg getShowType(int type) {
        // Falls back to the shared default, which the constructor always sets, so the result is
        // not null.
        ChatNetInit.UnknownMsg unknownMsg = unknownMsgArray.get(type);
        if (unknownMsg == null) {
            unknownMsg = unknownMsgDefault;
        }
        return unknownMsg;
    }

    /**
     * This returns the same object used as the fallback, so a change made to it shows up for every
     * unmapped type.
     */
    public ChatNetInit.UnknownMsg getDefaultShowType() {
        return unknownMsgDefault;
    }
}
