/*
 * Keeps chat settings and counters in one private SharedPreferences file, reached through a single
 * process-wide instance that is created lazily. save picks a typed put from the runtime class of
 * the value and falls back to storing JSON text through JsonUtils for any other Serializable
 * object. load chooses the matching getter from the requested Class and returns a fixed default
 * when a key is absent. The per-user overloads add "_" and the uid to the key before delegating.
 * Change listeners are registered on the same preferences.
 */
package com.sohu.kan.controllers.newchat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sohu.kan.common.utils.JsonUtils;

import java.io.Serializable;

public class ChatSpUtil {

    // 聊天数据存储的保存文件名
    private static final String FILE_NAME = "newchat_sp";

    // 缓存用户好友列表数据版本
    public static final String NEW_FRIENDS_USER_VERSION = "new_friends_user_version";

    public static final String SAVE_KEY_BOOLEAN_ACK_STATUS = "isAck";

    public static final String SAVE_KEY_INT_LAST_VERSION = "last_version";

    public static final String SAVE_KEY_STRING_LAST_PULL_TIME = "last_pull_time";

    // 增加标记位存储键值
    // 未读 TAB标记数字
    public static final String SAVE_KEY_INT_TAG_UNREAD_TAB = "tag_unread_tab";
    // 未读 分组时间线 标记数字
    public static final String SAVE_KEY_INT_TAG_UNREAD_TIMELINE = "tag_unread_timeline";
    // 粉丝消息未读 标记数字
    public static final String SAVE_KEY_INT_TAG_UNREAD_FANS = "tag_unread_fans";
    // 好友申请未读记录数
    public static final String SAVE_KEY_INT_TAG_UNREAD_FRIENDS = "tag_unread_friends";

    // 登录按钮是否已经显示过气泡状态
    public static final String SAVE_KEY_BOOLEAN_LOGIN_POP_STATUS = "login_pop_status";

    public static final String SAVE_KEY_BOOLEAN_LOGIN_STATUS = "login_status";

    public static final String SAVE_KEY_BOOLEAN_MESSAGE_FREE = "has_shown_message_free";

    public static final String SAVE_KEY_STRING_LOGIN_POP_TOAST = "login_pop_toast";

    public static final String SAVE_KEY_BOOLEAN_RECALL_POP_STATUS = "recall_pop_status";

    public static final String SAVE_KEY_JSON_COUNT_UNREAD_TAB = "count_unread_tab";

    public static final String SAVE_KEY_JSON_COUNT_UNREAD_CHAT = "count_unread_chat";

    public static final String SAVE_KEY_JSON_COUNT_UNREAD_TIMELINE = "count_unread_timeline";


    // 消息同步
    public static final String SAVE_KEY_BOOLEAN_OLD_MSG_PUSH = "old_msg_push";

    // 初始化信息
    public static final String SAVE_KEY_JSON_CHAT_INIT = "chat_init";

    /**
     * Both are set once in the constructor; every save reuses this single Editor and commits
     * straight away, so no put stays pending between calls.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    private static volatile ChatSpUtil defaultInstance;

    /**
     * 功能：获取单例
     */
    public static ChatSpUtil getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance. A Context passed after the
        // first call is ignored.
        if (defaultInstance == null) {
            synchronized (ChatSpUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatSpUtil(context);
                }
            }
        }
        return defaultInstance;
    }

    ChatSpUtil(Context context) {
        // The application context is used so that the shared instance does not keep an Activity
        // alive.
        sp = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    /**
     * 功能：存储带uid的数据
     *
     * @param key    键
     * @param nowUid 当前用户id，拼接在键之后
     * @param data   数据
     */
    public <T extends Serializable> boolean save(String key, String nowUid, T data) {
        // Example: key "last_version" and uid "42" give the stored key "last_version_42"; load
        // builds the key the same way, so it finds this value.
        return save(key + "_" + nowUid, data);
    }

    /**
     * 功能：读取带uid的数据
     *
     * @param key    键
     * @param nowUid 当前用户id，拼接在键之后
     */
    public <T extends Serializable> T load(String key, String nowUid, Class<T> result) {
        return load(key + "_" + nowUid, result);
    }

    /**
     * 功能：判断带uid的键是否以给定键开头
     */
    public boolean equalsUserKey(String key, String nowUid) {
        // Tests whether the second argument begins with the first, e.g. ("isAck", "isAck_42")
        // gives true; the "_" joining used by save and load is not applied here.
        return nowUid.startsWith(key);
    }

    public <T extends Serializable> boolean save(String key, T data) {
        // Boolean, Integer, Float, Long and String go to their typed put, and anything else is
        // written as a JSON string. commit writes synchronously and returns whether the write
        // succeeded. A value must later be read with the same Class, since SharedPreferences
        // throws ClassCastException when the stored type differs.
        return (data instanceof Boolean) ? edit.putBoolean(key, Boolean.valueOf((Boolean) data)).commit() :
                (data instanceof Integer) ? edit.putInt(key, Integer.valueOf(data.toString())).commit() :
                        (data instanceof Float) ? edit.putFloat(key, Float.valueOf(data.toString())).commit() :
                                (data instanceof Long) ? edit.putLong(key, Long.valueOf(data.toString())).commit() :
                                        (data instanceof String) ? edit.putString(key, (String) data).commit() : edit.putString(key, JsonUtils.objToStr(data)).commit();
    }

    /**
     * Absent keys give false, -1, -1F, -1L or "", so a missing number cannot be told apart from a
     * stored -1.
     */
    public <T extends Serializable> T load(String key, Class<T> result) {
        if (result == Boolean.class) {
            return (T) (Boolean) sp.getBoolean(key, false);
        } else if (result == Integer.class) {
            return (T) (Integer) sp.getInt(key, -1);
        } else if (result == Float.class) {
            return (T) (Float) sp.getFloat(key, -1F);
        } else if (result == Long.class) {
            return (T) (Long) sp.getLong(key, -1L);
        } else if (result == String.class) {
            return (T) String.valueOf(sp.getString(key, ""));
        } else {
            String load = sp.getString(key, "");
            // A missing or empty entry gives null instead of a parse attempt; otherwise the JSON
            // text is turned back into an object of the requested class.
            return TextUtils.isEmpty(load) ? null : (T) JsonUtils.getFromStr(result, load);
        }
    }

    /**
     * 添加SP发生改变的回调接口
     */
    public void addOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        // SharedPreferences holds registered listeners only weakly, so the caller must keep its
        // own reference for callbacks to keep arriving, and should unregister through
        // removeOnChangeCallBack.
        sp.registerOnSharedPreferenceChangeListener(l);
    }

    public void removeOnChangeCallBack(SharedPreferences.OnSharedPreferenceChangeListener l) {
        sp.unregisterOnSharedPreferenceChangeListener(l);
    }

}
