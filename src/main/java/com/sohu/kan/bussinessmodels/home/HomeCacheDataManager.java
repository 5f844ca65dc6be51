/*
 * Keeps a per-user file cache of home page data and broadcasts loaded data to observers.
 * updateNetWorkCacheData stores a value on a background thread, keyed by this class's simple name
 * and the user id. getCacheData reads the same key in the background and falls back to built-in
 * default JSON when nothing is stored. It then moves to the UI thread, wraps the result in a
 * HomeCacheCallBackModel with type 0 and the user id as key, and notifies observers. All callers
 * share one instance, so every registered observer receives every load, whichever user it was for.
 */
package com.sohu.kan.bussinessmodels.home;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.Observable;
import java.util.concurrent.Callable;

public class HomeCacheDataManager extends Observable {
    /**
     * Serves as both the log tag and the cache namespace given to Cache2FileAgent. Renaming the
     * class therefore changes the key, and data stored under the old name is no longer found.
     */
    private static final String TAG = HomeCacheDataManager.class.getSimpleName();
    public static String DEFAULT_RED_TEST_DATA = "{\"unreadCountList\":[{\"featureId\":102,\"msg_unread_count\":1,\"type\":800,\"content\":\"新获得卡包通知消息\",\"icon\":\"https://cdn.example/vip/newIcon.png\"},{\"featureId\":103,\"msg_unread_count\":1,\"type\":801,\"medalType\":8011,\"content\":\"新获得成长勋章通知消息\",\"icon\":\"https://cdn.example/vip/newIcon.png\"},{\"featureId\":103,\"msg_unread_count\":1,\"type\":801,\"medalType\":8012,\"content\":\"新获得荣誉勋章通知消息\",\"icon\":\"https://cdn.example/vip/newIcon.png\"},{\"featureId\":103,\"msg_unread_count\":1,\"type\":801,\"medalType\":8013,\"content\":\"新获得新增荣誉勋章通知消息\",\"icon\":\"https://cdn.example/vip/newIcon.png\"},{\"featureId\":104,\"type\":104,\"msg_unread_count\":1},{\"featureId\":105,\"type\":105,\"msg_unread_count\":1},{\"featureId\":106,\"type\":106,\"msg_unread_count\":0}]}";

    /**
     * Parsed as ApiBeans.MyHomeData by getCacheData whenever the file cache returns nothing for
     * the requested user.
     */
    private final String DEFAULT_USER_CACHE = "{\"data\":{\"user_profile\":{},\"user_extend\":[{\"group_info\":{\"title\":\"\",\"id\":1},\"listview_list\":[{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sns://privacySetting/{\\\"title\\\":\\\"隐私\\\"}\",\"title\":\"隐私\",\"feature_id\":101}]},{\"group_info\":{\"title\":\"\",\"id\":2},\"listview_list\":[{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sns://answerPage/\",\"title\":\"答题\",\"feature_id\":107},{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sns://wallet/\",\"title\":\"钱包\",\"feature_id\":102},{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sns://myCard/\",\"title\":\"我的名片\",\"feature_id\":105}]},{\"group_info\":{\"title\":\"\",\"id\":3},\"listview_list\":[{\"img_normal\":\"\",\"img_night\":\"\",\"func_id\":\"\",\"intent\":\"sns://settings/\",\"title\":\"设置\",\"feature_id\":108}]}]},\"desc\":\"success\",\"status\":100000}";
    private final String DEFAULT_MEDIA_USER_CACHE = "{\"data\": {\"user_extend\":[{\"type\": \"native\",\"img_night\": \"https://static.example/home/color/security-night.png\",\"title\": \"隐私\",\"intent\": \"Security\",\"group\": \"group\",\"img_normal\": \"https://static.example/home/color/security.png\",\"sharing\": \"0\"},{\"type\": \"native\",\"img_night\": \"https://static.example/home/color/media-night.png\",\"title\": \"写文章\",\"intent\": \"selfManagement\",\"group\": \"group\",\"img_normal\": \"https://static.example/home/color/media.png\",\"sharing\": \"1\"},{\"type\": \"native\",\"img_night\": \"https://static.example/home/color/QRCode-night.png\",\"title\": \"发送名片\",\"intent\": \"ProfileShare\",\"group\": \"group2\",\"img_normal\": \"https://static.example/home/color/QRCode.png\",\"sharing\": \"0\"}]},\"desc\": \"success\",\"status\": 100000}";

    /**
     * Created eagerly at class load, and the constructor is private, so getInstance always returns
     * this one object and observers register on it.
     */
    private static final HomeCacheDataManager single = new HomeCacheDataManager();
    private HomeCacheDataManager(){}

    public static HomeCacheDataManager getInstance() {return single;}

    /**
     * 更新网络缓存
     */
    public void updateNetWorkCacheData(final Context mContext, final String user_id, final Object value) {
        // A null value skips the write and leaves any earlier cached data in place. The write runs
        // asynchronously after Task.call returns, so a getCacheData started right afterwards may
        // still read the older data.
        if (value != null) {
            Task.call(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Cache2FileAgent.setData(mContext, TAG, user_id, value);
                    return true;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    public void getCacheData(final Context mContext, final String user_id, final boolean isMediaUser){
        Task.call(new Callable<ApiBeans.MyHomeData>() {
            @Override
            public ApiBeans.MyHomeData call() throws Exception {
                // The string concatenation turns a null user_id into the key "null" here, while
                // updateNetWorkCacheData passes user_id unchanged.
                ApiBeans.MyHomeData theLatestNetWorkData = Cache2FileAgent.getData(mContext,TAG, user_id+"",
                        new TypeToken<ApiBeans.MyHomeData>(){}.getType());
                // When nothing comes back for this user, the default JSON is parsed instead, so
                // observers get default home data rather than null in that case.
                if(theLatestNetWorkData == null) {
                    String json = DEFAULT_USER_CACHE;
                    theLatestNetWorkData = GsonUtils.getFromStr(json, new TypeToken<ApiBeans.MyHomeData>(){}.getType());
                }
                return theLatestNetWorkData;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ApiBeans.MyHomeData, Boolean>() {
            // Runs on the UI thread executor so observers can update views directly. continueWith
            // runs however the background load ended.
            @Override
            public Boolean then(Task<ApiBeans.MyHomeData> task) throws Exception {
                LogUtils.d(TAG, "---3 UI_Thread---");
                // Broadcasts type 0 with the user id as key and a one-element values array holding
                // the loaded data.
                notifyFeedDetailObservers(0, user_id, task.getResult());
                return true;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Two-value variant that packs value and seconde into a two-element values array, in that
     * order, for observers that expect both.
     */
    private void notifyFeedDetailObservers(int type, Object key, Object value, Object seconde){
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
        // java.util.Observable's notifyObservers does nothing unless setChanged has been called
        // first, so this call must come before it.
        setChanged();
        Object[] values = new Object[]{value, seconde};
        notifyObservers(new HomeCacheCallBackModel(type, key, values));
    }

    private void notifyFeedDetailObservers(int type, Object key, Object value){
        LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
        setChanged();
        Object[] values = new Object[]{value};
        notifyObservers(new HomeCacheCallBackModel(type, key, values));
    }

}
