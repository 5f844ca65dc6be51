/*
 * Room access to the user_version table, which holds per-user long counters for mutual follows,
 * followers, follows and ats plus an int versionChanged flag. The query methods address rows by
 * currentUserId; the entity forms address them by primary key.
 */
package hy.sohu.com.app.relation.mutual_follow.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionBean;

@Dao
public interface UserVersionDao {
    @Query("SELECT * FROM user_version where currentUserId = :userId")
    public UserVersionBean load(String userId);

    /**
     * A row that clashes on a key is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(UserVersionBean listVersion);

    /**
     * Matches the stored row by its primary key, not by currentUserId.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(UserVersionBean listVersion);

    /**
     * Deletes by primary key and returns the number of rows removed, 0 when none matched.
     */
    @Delete
    public int detete(UserVersionBean listVersion);

    /**
     * Removes every row whose currentUserId equals userId.
     */
    @Query("DELETE FROM user_version where currentUserId = :userId")
    public void delete(String userId);

    /**
     * Each single-counter update also rewrites versionChanged, so callers pass its new value every
     * time.
     */
    @Query("UPDATE user_version SET ats = :ats, versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void updateAts(String userId, long ats, int isVersionChanged);

    @Query("UPDATE user_version SET followers = :followers, versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void updateFollowers(String userId, long followers, int isVersionChanged);

    @Query("UPDATE user_version SET follows = :follows, versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void updateFollows(String userId, long follows, int isVersionChanged);

    @Query("UPDATE user_version SET mutualFollow = :mutualFollow, versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void updateMutualFollow(String userId, long mutualFollow, int isVersionChanged);

    /**
     * Sets all four counters and the flag in one statement.
     */
    @Query("UPDATE user_version SET mutualFollow = :mutualFollow, followers = :followers, follows = :follows, ats = :ats, versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void update(String userId, long mutualFollow, long followers, long follows, long ats, int isVersionChanged);
    /**
     * Changes only the flag and leaves the counters as stored.
     */
    @Query("UPDATE user_version SET versionChanged = :isVersionChanged  where currentUserId = :userId")
    public void update(String userId, int isVersionChanged);

}
