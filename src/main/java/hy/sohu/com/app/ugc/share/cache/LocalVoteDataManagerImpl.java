/*
 * Stores vote feed requests that have not been posted yet, for the current user. The list lives in
 * memory and is saved to preferences at once, on the calling thread, after every change. It is
 * keyed by TAG plus the user id and loaded once in the private constructor. A separate set of
 * locked localIds is kept in memory only and is never saved. Callers use it to mark requests that
 * are in use; clearAll empties both collections.
 */
package hy.sohu.com.app.ugc.share.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.FailedFeedHelper;
import unnamed.FeedRequestSource;
import unnamed.SpUtilMigrations;
import unnamed.StringUtil2;
import unnamed.UserManager2;

@SuppressWarnings("all")
public class LocalVoteDataManagerImpl implements FeedRequestSource {
    public static final String TAG = "LocalVoteDataManagerImpl";
    public final List<AbsFeedRequest> requests = new ArrayList<>();
    public final Set<String> lockedIds = new HashSet<>();

    public static LocalVoteDataManagerImpl getInstance() {
        return LocalVoteDataManagerImpl.SingletonHolder.getInstance();
    }

    /**
     * 静态内部类
     */
    public abstract static class SingletonHolder {
        /**
         * Created on first access to the holder class; the private constructor allows no other
         * instance.
         */
        public static final LocalVoteDataManagerImpl INSTANCE = new LocalVoteDataManagerImpl();

        public static LocalVoteDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    private LocalVoteDataManagerImpl() {
        // 初始化时从spUtil中读取已有的requests
        List<AbsFeedRequest> requests0 = loadRequests();
        if (requests0 != null && !requests0.isEmpty()) {
            for (AbsFeedRequest request : requests0) {
                if (request == null) {
                    continue;
                }
                // Null entries from the stored JSON are dropped, and each remaining one must be a
                // VoteFeedRequest or the cast fails.
                this.requests.add((VoteFeedRequest) request);
            }
        }
    }

    @Override
    public List getRequests() {
        // 返回当前列表的副本，防止外部直接改动
        return new ArrayList<>(this.requests);
    }

    /**
     * 添加或替换请求
     */
    public void saveRequest(AbsFeedRequest request) {
        if (request == null) {
            return;
        }
        int existIndex = -1;
        for (int i = 0; i < this.requests.size(); i++) {
            String localId = this.requests.get(i).localId;
            // Stored entries without a localId are skipped; matching ignores case, and a replaced
            // request moves to the end of the list.
            if (localId != null && localId.equalsIgnoreCase(request.localId)) {
                existIndex = i;
                break;
            }
        }
        if (existIndex == -1) {
            this.requests.add(request);
            saveToCache(this.requests);
        } else {
            this.requests.remove(existIndex);
            this.requests.add(request);
            saveToCache(this.requests);
        }
    }

    public void addLockedId(String localId) {
        // Blank ids are neither added nor removed, so the set holds only non-blank localIds.
        if (StringUtil2.isBlankText(localId)) return;
        lockedIds.add(localId);
    }

    public void removeLockedId(String localId) {
        if (StringUtil2.isBlankText(localId)) return;
        lockedIds.remove(localId);
    }

    public synchronized boolean isLocked(String localId) {
        return lockedIds.contains(localId);
    }

    public void clearAll() {
        this.requests.clear();
        saveToCache(this.requests);
        // The request cache is written as empty before the locks are cleared; locks are never
        // saved, so they also disappear whenever the process restarts.
        lockedIds.clear();
    }

    /**
     * 删除指定请求
     */
    public void removeRequest(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return;
        }
        for (int i = 0; i < this.requests.size(); i++) {
            // Only the first case-insensitive match is removed, and the cache is rewritten only
            // when something was removed.
            if (localId.equalsIgnoreCase(this.requests.get(i).localId)) {
                this.requests.remove(i);
                saveToCache(this.requests);
                break;
            }
        }
    }

    /**
     * 依据localId查找对应请求
     */
    public VoteFeedRequest findRequest(String localId) {
        VoteFeedRequest request4 = null;
        for (AbsFeedRequest request : requests) {
            // localId must be non-null; this match is case-sensitive, unlike saveRequest and
            // removeRequest, and the request is given its common parameters before it is returned.
            if (localId.equals(request.localId)) {
                FailedFeedHelper.fillCommonParams(request);
                request4 = (VoteFeedRequest) request;
                break;
            }
        }
        return request4;
    }

    public void saveToCache(List aList) {
        SpUtilMigrations.getInstance().putObject(getCacheKey(), aList);
    }

    public String getCacheKey() {
        return TAG + UserManager2.getInstance().getUserId();
    }

    public List<AbsFeedRequest> loadRequests() {
        Type listType = new TypeToken<ArrayList<VoteFeedRequest>>() {
        }.getType();
        return (List<AbsFeedRequest>) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), listType);
    }
}
