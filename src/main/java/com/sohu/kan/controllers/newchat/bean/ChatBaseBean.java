/*
 * Base for chat data beans whose identity is a key supplied by the subclass. equals and hashCode
 * compare by that key, and a dirty flag tells subclasses when derived display values must be
 * recomputed.
 */
package com.sohu.kan.controllers.newchat.bean;

public abstract class ChatBaseBean {
    protected boolean mCacheIsDirty = true;

    public void clearCache() {
        mCacheIsDirty = true;
    }

    /**
     * 唯一标识数据的主键
     *
     * @return object
     */
    public abstract <T> T getSignKey();

    protected void refreshCache() {
        mCacheIsDirty = false;
    }

    @Override
    public int hashCode() {
        // The key must not change while the bean is stored in a hash-based collection.
        return getSignKey() == null ? super.hashCode() : getSignKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (getSignKey() != null && obj instanceof ChatBaseBean) {
            if (getSignKey() instanceof Long) {
                if (((Long)getSignKey()) == -1L) {
                    // 主键为 -1L 时不与任何数据相等
                    return false;
                }
            }
            return getSignKey().equals(((ChatBaseBean) obj).getSignKey());
        }
        return super.equals(obj);
    }
}
