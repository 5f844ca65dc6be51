/*
 * Maps ChatFriendBean to the CHAT_FRIEND_BEAN table for greenDAO: one autoincrement integer key
 * and seven text columns. The same column order is used throughout: Properties ordinals, the
 * CREATE TABLE list, bind positions (ordinal plus one) and cursor offsets (offset plus ordinal).
 * AbstractDao calls bindValues for writes, readEntity and readKey for reads, and
 * updateKeyAfterInsert after an insert. Adding or moving a column therefore means changing each of
 * these in step.
 */
package com.sohu.kan.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_FRIEND_BEAN".
 */
public class ChatFriendBeanDao extends AbstractDao<ChatFriendBean, Long> {

    public static final String TABLENAME = "CHAT_FRIEND_BEAN";

    /**
     * Properties of entity ChatFriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored as "_id"; the other properties follow in column
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PullUserId = new Property(1, String.class, "pullUserId", false, "PULL_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property UserPinyin = new Property(5, String.class, "userPinyin", false, "USER_PINYIN");
        public final static Property UserPinyinFirstChar = new Property(6, String.class, "userPinyinFirstChar", false, "USER_PINYIN_FIRST_CHAR");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }


    public ChatFriendBeanDao(DaoConfig config) {
        super(config);
    }

    public ChatFriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_FRIEND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PULL_USER_ID\" TEXT ," + // 1: pullUserId
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"USER_NAME\" TEXT ," + // 3: userName
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"USER_PINYIN\" TEXT ," + // 5: userPinyin
                "\"USER_PINYIN_FIRST_CHAR\" TEXT ," + // 6: userPinyinFirstChar
                "\"CREATE_TIME\" TEXT);"); // 7: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatFriendBean entity) {
        // Clearing first matters because the statement is reused. A field that is null now is
        // skipped below and must not keep the previous entity's value, so it is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so AUTOINCREMENT assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }

        String pullUserId = entity.getPullUserId();
        if (pullUserId != null) {
            stmt.bindString(2, pullUserId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String userPinyin = entity.getUserPinyin();
        if (userPinyin != null) {
            stmt.bindString(6, userPinyin);
        }

        String userPinyinFirstChar = entity.getUserPinyinFirstChar();
        if (userPinyinFirstChar != null) {
            stmt.bindString(7, userPinyinFirstChar);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must bind the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatFriendBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pullUserId = entity.getPullUserId();
        if (pullUserId != null) {
            stmt.bindString(2, pullUserId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String userPinyin = entity.getUserPinyin();
        if (userPinyin != null) {
            stmt.bindString(6, userPinyin);
        }

        String userPinyinFirstChar = entity.getUserPinyinFirstChar();
        if (userPinyinFirstChar != null) {
            stmt.bindString(7, userPinyinFirstChar);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatFriendBean readEntity(Cursor cursor, int offset) {
        // Arguments go to ChatFriendBean's constructor in column order; a NULL column becomes a
        // null field.
        ChatFriendBean entity = new ChatFriendBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatFriendBean entity, int offset) {
        // Refreshes an existing entity in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPullUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserPinyinFirstChar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatFriendBean entity, long rowId) {
        // The SQLite rowid is the autoincrement key, so it is written back into the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatFriendBean entity) {
        // A null entity has no key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatFriendBean entity) {
        // An entity counts as having a key only once its id is set, for instance by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place through this DAO.
        return true;
    }

}
