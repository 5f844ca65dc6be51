/*
 * Stores friend rows and their version record locally through greenDAO. Every read and delete is
 * scoped to the current user by matching the pullUserId column against Global.getUserId(). The set
 * methods only insert rows, so the drop methods are what remove a user's earlier rows.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.database.GreenDaoInstance;
import com.sohu.kan.database.greendao.ChatFriendBeanDao;
import com.sohu.kan.database.greendao.FriendVersionDao;

import java.util.List;

public class IFriendsDatabaseModelImpl implements IFriendsDatabaseModel {
    private ChatFriendBeanDao mChatFriendBeanDao = null;

    private FriendVersionDao mFriendVersionDao = null;

    public IFriendsDatabaseModelImpl() {
        mChatFriendBeanDao = GreenDaoInstance.getInstance().getDaoSession().getChatFriendBeanDao();
        mFriendVersionDao = GreenDaoInstance.getInstance().getDaoSession().getFriendVersionDao();
    }

    @Override
    public void setVersionData(FriendVersion version) {
        // Tags the passed object with the current user before inserting it, because getVersionData
        // and dropVersionData match on that field.
        version.pullUserId = Global.getUserId();
        mFriendVersionDao.insert(version);
    }

    @Override
    public FriendVersion getVersionData() {
        List<FriendVersion> version = mFriendVersionDao.queryBuilder().
                where(FriendVersionDao.Properties.PullUserId.eq(Global.getUserId())).list();

        // Returns null when the current user has no row. If there are several rows, it returns the
        // first one from the query.
        return CollectionUtils.isEmpty(version) ? null : version.get(0);
    }


    @Override
    public void dropVersionData() {
        // A bulk delete in the database. executeDeleteWithoutDetachingEntities leaves
        // already-loaded entity objects in greenDAO's session cache.
        mFriendVersionDao.queryBuilder()
                .where(FriendVersionDao.Properties.PullUserId.eq(Global.getUserId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void setFriendsData(List<ChatFriendBean> friendsBean) {
        // Unlike setVersionData, this does not set pullUserId. Each bean must already carry it to
        // be found by getFriendsData, and IFriendsModelImpl sets it while sorting.
        for (ChatFriendBean bean : friendsBean) {
            // the local placeholder entries are not stored
            if (!bean.userId.equals("mGroudChat") && !bean.userId.equals("mFriendRequest")) {
                mChatFriendBeanDao.insert(bean);
            }
        }
    }

    @Override
    public List<ChatFriendBean> getFriendsData() {
        return mChatFriendBeanDao.queryBuilder().
                where(ChatFriendBeanDao.Properties.PullUserId.eq(Global.getUserId())).list();
    }

    @Override
    public void dropFriendsData() {
        mChatFriendBeanDao.queryBuilder()
                .where(ChatFriendBeanDao.Properties.PullUserId.eq(Global.getUserId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
