/*
 * Room DAO over the feeds table, looked up by feedId. Score orders the reads and the trimming:
 * loadFeeds returns the count highest-scoring feeds. Inserts replace rows on conflict. The
 * two-argument loadFeed and deleteFeed also match discTimeStamp, so they act only on that version
 * of a feed.
 */
package hy.sohu.com.app.timeline.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.List;

/**
 * Description: feed数据库操作
 *
 */
@Dao
public interface FeedDao {

    /**
     * 读取前count条feed
     */
    @Query("SELECT * FROM feeds ORDER BY score DESC LIMIT :count")
    List<NewFeedBean> loadFeeds(int count);

    /**
     * 读取feeId对应的feed
     */
    @Query("SELECT * FROM feeds WHERE feedId = :feedId")
    NewFeedBean loadFeed(String feedId);

    @Query("SELECT * FROM feeds WHERE feedId = :feedId And discTimeStamp = :timeStamp")
    NewFeedBean loadFeed(String feedId, long timeStamp);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NewFeedBean newFeedBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NewFeedBean> newFeedBeans);

    @Update
    void updateAll(List<NewFeedBean> newFeedBeans);

    @Query("SELECT COUNT(*) FROM feeds")
    int getFeedCounts();

    /**
     * Removes the count lowest-scoring feeds (ascending score, offset 0). Together with
     * getFeedCounts, this lets a caller cap the table size.
     */
    @Query("DELETE FROM feeds WHERE feedId IN(SELECT feedId FROM feeds ORDER BY score limit 0,:count)")
    void deleteFeeds(int count);

    @Query("DELETE FROM feeds WHERE feedId =:feedId")
    void deleteFeed(String feedId);

    /**
     * 根据feedId和时间戳删除feed
     *
     * @param feedId    feedId
     * @param timeStamp 时间戳
     */
    @Query("DELETE FROM feeds WHERE feedId =:feedId And discTimeStamp = :timeStamp")
    void deleteFeed(String feedId, long timeStamp);
}
