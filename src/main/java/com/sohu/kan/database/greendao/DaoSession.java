/*
 * Holds one DAO for each of the two entity types, ChatFriendBean and FriendVersion, bound to a
 * single database connection. The constructor clones each DAO's configuration from the shared map
 * and gives the clone an identity scope of the requested type, so cached entities belong to this
 * session alone. Both DAOs are registered under their entity classes, so the session's generic
 * methods can find the right DAO.
 */
package com.sohu.kan.database.greendao;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.relation.model.FriendVersion;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatFriendBeanDaoConfig;
    private final DaoConfig friendVersionDaoConfig;

    private final ChatFriendBeanDao chatFriendBeanDao;
    private final FriendVersionDao friendVersionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope and clearIdentityScope change only this
        // session's copy and not the shared master config.
        chatFriendBeanDaoConfig = daoConfigMap.get(ChatFriendBeanDao.class).clone();
        chatFriendBeanDaoConfig.initIdentityScope(type);

        friendVersionDaoConfig = daoConfigMap.get(FriendVersionDao.class).clone();
        friendVersionDaoConfig.initIdentityScope(type);

        chatFriendBeanDao = new ChatFriendBeanDao(chatFriendBeanDaoConfig, this);
        friendVersionDao = new FriendVersionDao(friendVersionDaoConfig, this);

        registerDao(ChatFriendBean.class, chatFriendBeanDao);
        registerDao(FriendVersion.class, friendVersionDao);
    }

    /**
     * Empties both identity caches, so the next reads build new entity objects from the database.
     */
    public void clear() {
        chatFriendBeanDaoConfig.clearIdentityScope();
        friendVersionDaoConfig.clearIdentityScope();
    }

    public ChatFriendBeanDao getChatFriendBeanDao() {
        return chatFriendBeanDao;
    }

    public FriendVersionDao getFriendVersionDao() {
        return friendVersionDao;
    }

}
