/*
 * Reuses the picture cache manager for LinkFeedRequest entries, and changes only the storage key
 * and the element type. The parent constructor's restoreCache dispatches to the getCacheKey and
 * readCache overrides here, so link posts load from their own per-user key.
 */
package hy.sohu.com.app.ugc.share.cache;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtilMigrations;
import unnamed.UserManager2;

/**
 * 链接动态数据
 */
public class LocalLinkDataManagerImpl extends LocalPictureDataManagerImpl {
    public static final String cacheKeyPrefix3 = LocalLinkDataManagerImpl.class.getSimpleName();

    public abstract static class LinkDataManagerHolder {
        public static final LocalLinkDataManagerImpl INSTANCE = new LocalLinkDataManagerImpl();
        public static LocalLinkDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Named getInstance3 because the inherited static getInstance returns the picture manager.
     */
    public static LocalLinkDataManagerImpl getInstance3() {
        return LinkDataManagerHolder.getInstance();
    }

    public LocalLinkDataManagerImpl() {
    }

    @Override
    public String getCacheKey() {
        return cacheKeyPrefix3 + UserManager2.getInstance().getUserId();
    }

    @Override
    public List readCache() {
        // The TypeToken makes the store rebuild the elements as LinkFeedRequest.
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), new TypeToken<ArrayList<LinkFeedRequest>>() {
        }.getType());
    }
}
