/*
 * Declares Room queries over the recommend_relation table: paged and unpaged reads by feed and
 * timestamp, a row count, replacing inserts, and deletes by tag, by feed and timestamp, or by
 * oldest timestamps.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.model.bean;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RecommendFeedListRelationDao {

    /**
     * page is one-based: page 1 with count 10 skips 0 rows, page 3 skips 20, each returning up to
     * 10 rows by descending score.
     */
    @Query("SELECT * FROM recommend_relation WHERE tagId= :tagId AND feedId= :feedId And timeStamp= :timeStamp ORDER BY score DESC LIMIT (:page - 1) * :count, :count")
    List<RecommendRelationBean> loadRecommendRelations(String tagId, String feedId, long timeStamp, int page, int count);

    @Query("SELECT * FROM recommend_relation WHERE feedId= :feedId And timeStamp= :timeStamp")
    List<RecommendRelationBean> loadRecommendRelations(String feedId, long timeStamp);

    @Query("SELECT COUNT(*) FROM recommend_relation")
    int getRelationsCounts();

    /**
     * 插入全部数据
     **/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RecommendRelationBean> relations);

    /**
     * A row with an existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecommendRelationBean relation);

    /**
     * 删除相同tag的
     **/
    @Query("DELETE FROM recommend_relation where tagId = :tagId")
    int deleteAll(String tagId);

    /**
     * 删除指定id和timestamp
     **/
    @Query("DELETE FROM recommend_relation WHERE feedId= :feedId AND timeStamp =:timeStamp")
    int delete(String feedId, long timeStamp);


    /**
     * 按时间戳删除最早的count条对应的feed
     **/
    @Query("DELETE FROM recommend_relation WHERE feedId IN(SELECT feedId FROM recommend_relation ORDER BY timeStamp limit 0,:count)")
    void deleteFeeds(int count);
}
