package unnamed;

import java.util.List;

import hy.sohu.com.app.timeline.bean.TimelineFeedRelationBean;

/**
 * Which feeds a user's timeline holds, newest first (Room DAO; TimelineRelationDao).
 */
public interface TimelineFeedRelationDao {
    void insert(TimelineFeedRelationBean relation);

    List<TimelineFeedRelationBean> queryTopByUser(String userId, int limit);

    int deleteByFeedAndUser(String feedId, String userId);

    int deleteAll(String userId);
}
