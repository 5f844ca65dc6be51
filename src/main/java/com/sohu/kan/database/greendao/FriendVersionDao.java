/*
 * Maps FriendVersion entities to the FRIEND_VERSION table for greenDAO. It has static methods that
 * create and drop the table. The bindValues pair writes an entity's fields into statement
 * parameters. The readEntity and readKey methods read them back from a cursor row. The key methods
 * link the Long id to the _id column, which SQLite fills in on insert. The entity's four counters
 * are stored as NOT NULL integers, and the user id is stored as nullable text.
 */
package com.sohu.kan.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.relation.model.FriendVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_VERSION".
 */
public class FriendVersionDao extends AbstractDao<FriendVersion, Long> {

    public static final String TABLENAME = "FRIEND_VERSION";

    /**
     * Properties of entity FriendVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, which is also its cursor offset in
         * readEntity. The last argument is the SQL column name used by query builders.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Followers = new Property(1, long.class, "followers", false, "FOLLOWERS");
        public final static Property Follows = new Property(2, long.class, "follows", false, "FOLLOWS");
        public final static Property Ats = new Property(3, long.class, "ats", false, "ATS");
        public final static Property MutualFollow = new Property(4, long.class, "mutualFollow", false, "MUTUAL_FOLLOW");
        public final static Property PullUserId = new Property(5, String.class, "pullUserId", false, "PULL_USER_ID");
    }


    public FriendVersionDao(DaoConfig config) {
        super(config);
    }

    public FriendVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_VERSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLLOWERS\" INTEGER NOT NULL ," + // 1: followers
                "\"FOLLOWS\" INTEGER NOT NULL ," + // 2: follows
                "\"ATS\" INTEGER NOT NULL ," + // 3: ats
                "\"MUTUAL_FOLLOW\" INTEGER NOT NULL ," + // 4: mutualFollow
                "\"PULL_USER_ID\" TEXT);"); // 5: pullUserId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendVersion entity) {
        // Clearing first matters because a null id or pullUserId skips its bind call. Without
        // this, a reused statement would keep the previous entity's value in that slot instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so AUTOINCREMENT assigns the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters are 1-based, so column ordinal n binds to parameter n+1.
        stmt.bindLong(2, entity.getFollowers());
        stmt.bindLong(3, entity.getFollows());
        stmt.bindLong(4, entity.getAts());
        stmt.bindLong(5, entity.getMutualFollow());

        String pullUserId = entity.getPullUserId();
        if (pullUserId != null) {
            stmt.bindString(6, pullUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendVersion entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFollowers());
        stmt.bindLong(3, entity.getFollows());
        stmt.bindLong(4, entity.getAts());
        stmt.bindLong(5, entity.getMutualFollow());

        String pullUserId = entity.getPullUserId();
        if (pullUserId != null) {
            stmt.bindString(6, pullUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, starting at offset, and a NULL key is
        // returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FriendVersion readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals 0 to 5. The counter columns are NOT
        // NULL, so only id and pullUserId are checked for null.
        FriendVersion entity = new FriendVersion( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // followers
                cursor.getLong(offset + 2), // follows
                cursor.getLong(offset + 3), // ats
                cursor.getLong(offset + 4), // mutualFollow
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pullUserId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FriendVersion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowers(cursor.getLong(offset + 1));
        entity.setFollows(cursor.getLong(offset + 2));
        entity.setAts(cursor.getLong(offset + 3));
        entity.setMutualFollow(cursor.getLong(offset + 4));
        entity.setPullUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendVersion entity, long rowId) {
        // Copies the row id that SQLite assigned back into the entity, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(FriendVersion entity) {
        // A null entity gives a null key here, but hasKey below dereferences the entity and throws
        // NullPointerException on null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(FriendVersion entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an already loaded entity in place, using the void
        // readEntity overload.
        return true;
    }

}
