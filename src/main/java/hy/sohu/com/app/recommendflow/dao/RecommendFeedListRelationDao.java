/*
 * Room DAO for the recommend_relation table. It offers inserts that replace on conflict, deletes
 * by feed and timestamp or by tag, paged and unpaged reads, a trim of the oldest feeds and a row
 * count.
 */
package hy.sohu.com.app.recommendflow.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Description: 推荐session
 *
 */
@Dao
public interface RecommendFeedListRelationDao {
    /**
     * REPLACE means a row whose primary key already exists is overwritten rather than making the
     * insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(RecommendRelationBean data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<RecommendRelationBean> dataList);

    @Query("DELETE FROM recommend_relation WHERE feedId= :feedId AND timeStamp =:uniqueStamp")
    public int delete(String feedId, long uniqueStamp);

    @Query("DELETE FROM recommend_relation where tagId = :tagId")
    public int deleteAll(String tagId);

    /**
     * Rows are ordered by score, highest first, and page counts from 1, so page 3 with rowCount 20
     * skips 40 rows and returns at most 20.
     */
    @Query("SELECT * FROM recommend_relation WHERE tagId= :tagId AND feedId= :feedId And timeStamp= :time ORDER BY score DESC LIMIT (:page - 1) * :rowCount, :rowCount")
    public List<RecommendRelationBean> loadRecommendRelations(String tagId, String feedId, long time, int page, int rowCount);

    @Query("SELECT * FROM recommend_relation WHERE feedId= :feedId And timeStamp= :time")
    public List<RecommendRelationBean> loadRecommendRelations(String feedId, long time);

    //删除多余的feedid
    @Query("DELETE FROM recommend_relation WHERE feedId IN(SELECT feedId FROM recommend_relation ORDER BY timeStamp limit 0,:limit)")
    public void deleteFeeds(int limit);

    @Query("SELECT COUNT(*) FROM recommend_relation")
    public int getRelationsCounts();
}
