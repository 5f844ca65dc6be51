package com.sohu.kan.bussinessmodels.redpoint;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.relation.model.NewFriendEvent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

/**
 * The red points of the app. The server sends unread counts as MessageCountBean entries, one
 * per type, over MQTT (savePushData) or through polling (RedPointPullingManager); they are stored
 * per user by RedPointCacheDataModel and every observer is told the type with a
 * RedPointCallBackModel. Pages read them back through the getters and clear them with the
 * resets once seen.
 */
public class RedPointDataManager extends Observable {

    private static final String TAG = "RedPointDataManager";

    /** New fans. */
    public static final int TYPE_FANS = 5;
    /** Likes, comments and @ of the timeline message box (followMsgCount / otherMsgCount). */
    public static final int TYPE_TIMELINE_MSG = 10;
    /** New feeds on the timeline. */
    public static final int TYPE_NEW_FEED = 6;
    /** Unread messages of the app's message tab. */
    public static final int TYPE_HUYOU_MSG = 12;
    /** New friend requests. */
    public static final int TYPE_FRIEND_REQUEST = 13;
    /** Entries of the me page, by its feature ids. */
    public static final int TYPE_PRIVACY = 101;
    public static final int TYPE_CARDS_HOLDER = 102;
    public static final int TYPE_MEDAL = 103;
    public static final int TYPE_WRITE_DIARY = 104;
    public static final int TYPE_PROFILE_CARD = 105;
    public static final int TYPE_SECURITY = 106;
    public static final int TYPE_ANSWER_PAGE = 107;
    public static final int TYPE_SETTING = 108;
    /** Stickers and emoji of the input panels. */
    public static final int TYPE_NEW_STICKER = 200;
    public static final int TYPE_LOCAL_GIF = 201;
    public static final int TYPE_MORE_EMOJI = 202;
    /** New-feature bubbles of the me page (a list). */
    public static final int TYPE_BUBBLE = 9999;

    /** Types whose red point shows on the me entry of the timeline. */
    private static final int[] HOME_TYPES = {TYPE_FANS, TYPE_PRIVACY, TYPE_CARDS_HOLDER, TYPE_MEDAL, TYPE_WRITE_DIARY,
            TYPE_PROFILE_CARD, TYPE_SECURITY, TYPE_ANSWER_PAGE, TYPE_SETTING, TYPE_BUBBLE};

    private static final RedPointDataManager INSTANCE = new RedPointDataManager();

    private final RedPointCacheDataModel mCache = new RedPointCacheDataModel();
    private final Gson gson = new Gson();
    private String mNewStickerTime;

    private RedPointDataManager() {
    }

    public static RedPointDataManager getInstance() {
        return INSTANCE;
    }

    private static String pid() {
        return Global.getPassportId();
    }

    /** The id type is kept under: the me page reads the profile-card point under "profileCard". */
    private static String owner(int type) {
        return type == TYPE_PROFILE_CARD ? "profileCard" : pid();
    }

    /**
     * Stores unread counts sent by the server: {"unreadCountList":[...]}, a bare list, or one
     * MessageCountBean. Each type is stored and announced to the observers; friend requests also
     * go out as a NewFriendEvent, which the main screen takes for its relations tab.
     */
    public void savePushData(Context context, String data) {
        List<ApiBeans.MessageCountBean> list = parse(data);
        if (list.isEmpty()) {
            return;
        }
        saveData(context, list);
    }

    void saveData(Context context, List<ApiBeans.MessageCountBean> list) {
        boolean home = false;
        for (ApiBeans.MessageCountBean bean : list) {
            if (bean.type == TYPE_MEDAL || bean.type == TYPE_BUBBLE) {
                List<ApiBeans.MessageCountBean> entries = mCache.getListData(context, pid(), bean.type);
                entries.add(bean);
                mCache.cacheListData(context, pid(), bean.type, entries);
            } else {
                mCache.cacheData(context, owner(bean.type), bean.type, bean);
            }
            for (int type : HOME_TYPES) {
                if (type == bean.type && (bean.msg_unread_count > 0 || bean.featureId != 0)) {
                    home = true;
                }
            }
        }
        if (home) {
            mCache.cacheIsShowRedPointData2xml(context, pid(), true);
        }
        for (ApiBeans.MessageCountBean bean : list) {
            setChanged();
            notifyObservers(new RedPointCallBackModel(bean.type, bean.type, new Object[]{bean}));
            if (bean.type == TYPE_FRIEND_REQUEST) {
                EventHelper2.getDefault().post(new NewFriendEvent());
            }
        }
    }

    private List<ApiBeans.MessageCountBean> parse(String data) {
        List<ApiBeans.MessageCountBean> list = new ArrayList<ApiBeans.MessageCountBean>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        try {
            JsonElement json = JsonParser.parseString(data);
            if (json.isJsonArray()) {
                List<ApiBeans.MessageCountBean> parsed = gson.fromJson(json,
                        new TypeToken<List<ApiBeans.MessageCountBean>>() {
                        }.getType());
                list.addAll(parsed);
            } else if (json.isJsonObject() && json.getAsJsonObject().has("unreadCountList")) {
                ApiBeans.DataMessageUnReadCount counts = gson.fromJson(json, ApiBeans.DataMessageUnReadCount.class);
                if (counts.unreadCountList != null) {
                    list.addAll(counts.unreadCountList);
                }
            } else if (json.isJsonObject()) {
                list.add(gson.fromJson(json, ApiBeans.MessageCountBean.class));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "savePushData: " + e);
        }
        return list;
    }

    /** Reads type off the main thread and hands it to callback on it. */
    private void read(final Context context, final int type, final Callback<ApiBeans.MessageCountBean> callback) {
        Task.call(new Callable<ApiBeans.MessageCountBean>() {
            @Override
            public ApiBeans.MessageCountBean call() throws Exception {
                return mCache.getData(context, pid(), type);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.MessageCountBean, Object>() {
            @Override
            public Object then(Task<ApiBeans.MessageCountBean> task) throws Exception {
                ApiBeans.MessageCountBean bean = task.getResult();
                callback.onCallback(bean != null ? bean : new ApiBeans.MessageCountBean(type, 0, 0, 0));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Keeps type's entry but sets its counts to 0. */
    private void reset(Context context, int type) {
        ApiBeans.MessageCountBean bean = mCache.getData(context, owner(type), type);
        if (bean == null) {
            return;
        }
        bean.msg_unread_count = 0;
        bean.followMsgCount = 0;
        bean.otherMsgCount = 0;
        mCache.cacheData(context, owner(type), type, bean);
    }

    public void getFansData(Context context, Callback<ApiBeans.MessageCountBean> callback) {
        read(context, TYPE_FANS, callback);
    }

    public void getTimelineMsgData(Context context, Callback<ApiBeans.MessageCountBean> callback) {
        read(context, TYPE_TIMELINE_MSG, callback);
    }

    public ApiBeans.MessageCountBean getTimelineMsgDataSync(Context context) {
        return mCache.getData(context, pid(), TYPE_TIMELINE_MSG);
    }

    public void getNewFeedData(Context context, Callback<ApiBeans.MessageCountBean> callback) {
        read(context, TYPE_NEW_FEED, callback);
    }

    public void getHuYouMsgData(Context context, Callback<ApiBeans.MessageCountBean> callback) {
        read(context, TYPE_HUYOU_MSG, callback);
    }

    public void getFriendRequestData(Context context, Callback<ApiBeans.MessageCountBean> callback) {
        read(context, TYPE_FRIEND_REQUEST, callback);
    }

    /**
     * The sum of the unread counts shown on the me entry, plus one per pending new-feature bubble.
     */
    public void getUserHomeData(final Context context, final Callback<Integer> callback) {
        Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int count = 0;
                for (int type : HOME_TYPES) {
                    if (type == TYPE_MEDAL || type == TYPE_BUBBLE) {
                        for (ApiBeans.MessageCountBean bean : mCache.getListData(context, pid(), type)) {
                            count += type == TYPE_BUBBLE ? (bean.featureId != 0 ? 1 : 0) : bean.msg_unread_count;
                        }
                    } else {
                        ApiBeans.MessageCountBean bean = mCache.getData(context, owner(type), type);
                        count += bean == null ? 0 : bean.msg_unread_count;
                    }
                }
                return count;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                callback.onCallback(task.getResult() == null ? 0 : task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void resetCachedFansData(Context context) {
        reset(context, TYPE_FANS);
    }

    public void resetCachedTimelineMsgData(Context context) {
        reset(context, TYPE_TIMELINE_MSG);
    }

    public void resetCachedNewFeedData(Context context) {
        reset(context, TYPE_NEW_FEED);
    }

    public void resetCachedHuYouMsgData(Context context) {
        reset(context, TYPE_HUYOU_MSG);
    }

    public void resetCachedFriendRequestData(Context context) {
        reset(context, TYPE_FRIEND_REQUEST);
    }

    public void resetPrivacyData(Context context) {
        reset(context, TYPE_PRIVACY);
    }

    public void resetCachedCardsHolderData(Context context) {
        reset(context, TYPE_CARDS_HOLDER);
    }

    /** Drops the medal entries; the me page has shown them. */
    public void resetCachedMedalData(Context context) {
        mCache.cacheListData(context, pid(), TYPE_MEDAL, new ArrayList<ApiBeans.MessageCountBean>());
    }

    public void resetWriteDiaryData(Context context) {
        reset(context, TYPE_WRITE_DIARY);
    }

    public void resetProfileCardData(Context context) {
        reset(context, TYPE_PROFILE_CARD);
    }

    public void resetCacheSecurityData(Context context) {
        reset(context, TYPE_SECURITY);
    }

    public void resetCacheAnswerPageData(Context context) {
        reset(context, TYPE_ANSWER_PAGE);
    }

    public void resetCacheSettingData(Context context) {
        reset(context, TYPE_SETTING);
    }

    /** Forgets the sticker time read into memory, so the next read goes to disk. */
    public void resetMemoryCache() {
        mNewStickerTime = null;
    }

    public ApiBeans.MessageCountBean getNewStickerSync(Context context) {
        return mCache.getData(context, pid(), TYPE_NEW_STICKER);
    }

    /** The newest sticker time seen, as text; null before the first one. */
    public String getNewStickerTimeSync(Context context) {
        if (mNewStickerTime == null) {
            ApiBeans.MessageCountBean bean = mCache.getData(context, pid(), TYPE_NEW_STICKER);
            mNewStickerTime = bean == null ? null : bean.content;
        }
        return mNewStickerTime;
    }

    /** A sticker newer than the last one seen: stores its time and lights the sticker point. */
    public void cacheStickerData2XmlSync(long time) {
        ApiBeans.MessageCountBean bean = new ApiBeans.MessageCountBean(TYPE_NEW_STICKER, 1, 0, 0);
        bean.content = String.valueOf(time);
        mNewStickerTime = bean.content;
        mCache.cacheData(SnsApplication.getInstance(), pid(), TYPE_NEW_STICKER, bean);
    }

    public void resetStickerData(Context context) {
        reset(context, TYPE_NEW_STICKER);
        notifySeen(10001);
    }

    public ApiBeans.MessageCountBean getLocalGifDataSync(Context context) {
        return mCache.getData(context, pid(), TYPE_LOCAL_GIF);
    }

    public void resetGifEmojiData(Context context) {
        reset(context, TYPE_LOCAL_GIF);
        notifySeen(10000);
    }

    public ApiBeans.MessageCountBean getMoreEmojiRedPointSync(Context context) {
        return mCache.getData(context, pid(), TYPE_MORE_EMOJI);
    }

    public void resetMoreEmojiData(Context context) {
        reset(context, TYPE_MORE_EMOJI);
        notifySeen(10002);
    }

    /** Tells the input panels a point of theirs was seen: 10000 local GIF, 10001 stickers, 10002 emoji. */
    private void notifySeen(int valueType) {
        setChanged();
        notifyObservers(new RedPointCallBackModel(valueType, valueType, new Object[]{null}));
    }
}
