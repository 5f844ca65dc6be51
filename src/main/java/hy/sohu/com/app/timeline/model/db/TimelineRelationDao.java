/*
 * Room DAO for timeline_relation rows that link a userId to a feedId with a score. Every query
 * filters by userId, so each user's timeline is read, trimmed or cleared on its own. Reads return
 * the count highest-scoring rows, inserts replace on conflict, and both deletes return the number
 * of rows removed.
 */
package hy.sohu.com.app.timeline.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean;

import java.util.List;

/**
 * Description: feed在timeline上的关系数据库操作
 *
 */
@Dao
public interface TimelineRelationDao {

    @Query("SELECT * FROM timeline_relation WHERE userId= :userId ORDER BY score DESC LIMIT :count")
    List<TimelineFeedRelationBean> loadTimelineRelations(String userId, int count);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TimelineFeedRelationBean relation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TimelineFeedRelationBean> relations);

    @Query("DELETE FROM timeline_relation WHERE feedId= :feedId AND userId =:userId")
    int delete(String feedId, String userId);

    @Query("DELETE FROM timeline_relation where userId = :userId")
    int deleteAll(String userId);
}
