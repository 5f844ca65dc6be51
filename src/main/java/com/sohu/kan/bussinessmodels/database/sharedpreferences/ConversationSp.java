package com.sohu.kan.bussinessmodels.database.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.ThreadUnreadMessage;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Stores conversation state per user. The file name is an MD5 hash.
 */
public class ConversationSp extends SharedPreferenceUtility {
    /**
     * The hash is fixed, so every instance opens the same file.
     */
    private static final String FILE_NAME = MD5Builder.getMD5("share file for conversation sp");

    public ConversationSp(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * Nothing is stored if either argument is null or empty.
     */
    public void setLastPrivateMessageRequestTime(String logUserId, String readTime) {
        if (StringUtils.isAnyNullOrEmpty(logUserId, readTime)) {
            return;
        }
        // The key is the MD5 of the enum name plus the user id, so the user id does not appear as
        // plain text.
        String key = MD5Builder.getMD5(KEY.last_private_message_list_time.toString() + logUserId);
        setValue(key, readTime);
    }

    /**
     * Returns "" both for an empty user id and when no time is stored.
     */
    public String getLastPrivateMessageRequestTime(String logUserId) {
        if (StringUtils.isEmpty(logUserId)) {
            return "";
        }
        String key = MD5Builder.getMD5(KEY.last_private_message_list_time.toString() + logUserId);
        return getValue(key, "");
    }

    /**
     * If serialization throws, "" is written, which clears any earlier value.
     */
    public void setNewMessageThreads(String logUserId, HashMap<String, ThreadUnreadMessage> threads) {
        if (StringUtils.isEmpty(logUserId)) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, ThreadUnreadMessage>>() {
        }.getType();
        String value = "";
        try {
            value = gson.toJson(threads, type);
        } catch (Exception e) {
        }
        setValue(logUserId + KEY.NEW_MESSAGE_THREAD.toString(), value);
    }
    public SharedPreferences getSharedPreferences() {
        return getOriginalSharedPreferences();
    }


    /**
     * Matches the key written by setNewMessageThreads when logUserId is the current user.
     */
    public String getNewMessageOfThreadKey() {
        return Global.getUserId() + KEY.NEW_MESSAGE_THREAD.toString();
    }

    /**
     * With nothing stored, Gson returns null for the empty string. Only a parse exception falls
     * back to an empty map.
     */
    public HashMap<String, ThreadUnreadMessage> getNewMessageThreads(String logUserId) {
        String value = getValue(logUserId + KEY.NEW_MESSAGE_THREAD.toString(), "");
        HashMap<String, ThreadUnreadMessage> data;
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, ThreadUnreadMessage>>() {
        }.getType();
        try {
            data = gson.fromJson(value, type);
        } catch (Exception e) {
            data = new HashMap<String, ThreadUnreadMessage>();
        }

        return data;
    }

    /**
     * Matches the key written by setLastUnreadMessage for the current user.
     */
    public String getLastUnreadMessageKey(){
        return Global.getUserId() + KEY.last_unread_private_message.toString();
    }

    /**
     * Stored as "unread,newFollower", e.g. 3 and 5 become "3,5".
     */
    public void setLastUnreadMessage(String logUserId, int unRead, int newFollower) {
        if (StringUtils.isEmpty(logUserId)) {
            return;
        }
        String value = "" + unRead + "," + newFollower;
        setValue(logUserId + KEY.last_unread_private_message, value);

    }

    /**
     * Returns (0,0) when the user id is empty, nothing is stored, or the value has no comma after
     * its first character.
     */
    public Tuples.Two<Integer, Integer> getLastUnreadMessage(String logUserId) {
        if (StringUtils.isEmpty(logUserId)) {
            return new Tuples.Two<Integer, Integer>(0, 0);
        }
        Tuples.Two<Integer, Integer> result = new Tuples.Two<Integer, Integer>(0, 0);
        String values = getValue(logUserId + KEY.last_unread_private_message, "");
        if (StringUtils.isEmpty(values) || values.indexOf(",") <=0) {
            return result;
        }
        String[] aaa;
        try {
            aaa = values.split(",");
            // Only two-part values are read. In "3,x" the first number parses before the failure,
            // so the result is (3,0).
            if (aaa.length == 2) {
                result.mValue1 = Integer.parseInt(aaa[0]);
                result.mValue2 = Integer.parseInt(aaa[1]);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * All users share one slot holding "userId,id1,id2"; saving for one user replaces another's
     * entry. Thread ids must not contain commas.
     */
    public void setUnsetThreads(String logUserId, HashSet<String> threadIds) {
        if (StringUtils.isEmpty(logUserId)) {
            return;
        }
        String str = CollectionUtils.getString(",", threadIds);
        setValue(KEY.UNSET_THREAD, logUserId + "," + str);
    }

    /**
     * Returns the set only if the stored owner matches; e.g. "u1,t1,t2" gives {t1,t2} for u1 and
     * an empty set for anyone else.
     */
    public HashSet<String> getUnsetThreads(String logUserId) {
        String value = getValue(KEY.UNSET_THREAD, "");
        HashSet<String> data;

        if (StringUtils.isNotEmpty(value)) {
            String[] params = value.split(",");
            if (params.length > 0 && StringUtils.equals(logUserId, params[0])) {
                data = new HashSet<String>(params.length - 1);
                for (int i = 1; i < params.length; i++) {
                    data.add(params[i]);
                }
                return data;
            }
        }
        return new HashSet<String>();
    }

    public HashMap<String, String> getPrivateMessageList(String logUserId) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            String value = getValue(KEY.PRIVATE_MESSAGE_LIST + logUserId, "");
            try {
                if (StringUtils.isNotEmpty(value)) {
                    return gson.fromJson(value, type);
                }
            } catch (Exception e) {
            }
        }
        return new HashMap<String, String>();
    }
    public void setPrivateMessageList(String logUserId,HashMap<String, String> data) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            String value = gson.toJson(data, type);
            setValue(KEY.PRIVATE_MESSAGE_LIST + logUserId,value);
        }
    }

    /**
     * A null or empty user id writes nothing.
     */
    public void setBlockedUsers(HashSet<String> idSet, String logUserId) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashSet<String>>() {}.getType();
            String value = gson.toJson(idSet, type);
            setValue(KEY.BLOCKED_USE_LIST + logUserId, value);
        }
    }

    /**
     * The key joins the prefix, user id and thread id with no separator.
     */
    public void setDeletedMessage(HashSet<String> serverIds, String logUserId,String threadId) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashSet<String>>() {}.getType();
            String key = KEY.DELETED_MESSAGE + logUserId + threadId;
            String value = gson.toJson(serverIds, type);
            setValue(key, value);
        }
    }

    /**
     * Returns an empty set for an empty user id, missing data or a parse failure.
     */
    public HashSet<String> getDeletedMessages(String logUserId,String threadId) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashSet<String>>() {}.getType();
            String key = KEY.DELETED_MESSAGE + logUserId + threadId;
            String value = getValue(key, "");
            try {
                if (StringUtils.isNotEmpty(value)) {
                    return gson.fromJson(value, type);
                }
            } catch (Exception e) {
            }
        }
        return new HashSet<String>();
    }

    public HashSet<String> getBlockedUsers(String logUserId) {
        if (StringUtils.isNotEmpty(logUserId)) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashSet<String>>() {}.getType();
            String value = getValue(KEY.BLOCKED_USE_LIST + logUserId, "");
            try {
                if (StringUtils.isNotEmpty(value)) {
                    return gson.fromJson(value, type);
                }
            } catch (Exception e) {
            }
        }
        return new HashSet<String>();
    }

    /**
     * As with getNewMessageThreads, nothing stored yields null; only a parse exception yields an
     * empty map.
     */
    public HashMap<String, ThreadUnreadMessage> getBrandNewThreads(String logUserId) {
        String value = getValue(logUserId + KEY.BRAND_NEW_PRIVATE_MESSAGE.toString(), "");
        HashMap<String, ThreadUnreadMessage> data;
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, ThreadUnreadMessage>>() {
        }.getType();
        try {
            data = gson.fromJson(value, type);
        } catch (Exception e) {
            data = new HashMap<String, ThreadUnreadMessage>();
        }

        return data;
    }

    /**
     * If serialization throws, nothing is written and the earlier value stays.
     */
    public void setBrandNewThreads(String logUserId, HashMap<String, ThreadUnreadMessage> threads) {
        if (StringUtils.isEmpty(logUserId)) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, ThreadUnreadMessage>>() {
        }.getType();
        try {
            String value = gson.toJson(threads, type);
            setValue(logUserId + KEY.BRAND_NEW_PRIVATE_MESSAGE.toString(), value);
        } catch (Exception e) {
        }
    }

    /**
     * Keyed by thread id alone, not by user.
     */
    public void setExtraMessages(String threadId, HashMap<String, String> map) {
        if (StringUtils.isEmpty(threadId)) {
            return;
        }
        String data = JsonUtils.objToStr(map);
        setValue(KEY.MESSAGE_EXTRA_MESSAGE + threadId, data);
    }

    public void removeExtraMessages(String threadId) {
        if (StringUtils.isEmpty(threadId)) {
            return;
        }
        remove(KEY.MESSAGE_EXTRA_MESSAGE + threadId);
    }

    /**
     * Unlike the other getters, this returns null, not an empty map, for an empty id, missing data
     * or a parse failure.
     */
    public HashMap<String, String> getExtraMessage(String threadId) {
        if (StringUtils.isEmpty(threadId)) {
            return null;
        }
        String value = getValue(KEY.MESSAGE_EXTRA_MESSAGE + threadId, "");
        try {
            if (StringUtils.isNotEmpty(value)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                return gson.fromJson(value, type);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Keys built by concatenation use these enum names, so renaming a constant orphans stored
     * data.
     */
    public enum KEY {
        DRAFT, DELETED, NEW_MESSAGE_THREAD, UNSET_THREAD, PRIVATE_MESSAGE_LIST, BLOCKED_USE_LIST, DELETED_MESSAGE, BRAND_NEW_PRIVATE_MESSAGE, MESSAGE_EXTRA_MESSAGE, last_unread_private_message, last_private_message_list_time
    }

}
