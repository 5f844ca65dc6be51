/*
 * Declares the store of links between a user's timeline and its feeds, keyed by user id and feed
 * id; the list queries take a row limit, and one also filters on the origin flag.
 */
package unnamed;

import java.util.List;

import hy.sohu.com.app.profile.bean.ProfileTimelineFeedRelationBean;

/**
 * Which feeds a profile's timeline holds (Room DAO; ProfileTimelineRelationDao).
 */
public interface ProfileTimelineRelationStore {
    void insertRelation(ProfileTimelineFeedRelationBean feedRelationBean);

    void deleteRelation(String userId, String feedId);

    int deleteAll(String userId);

    List<ProfileTimelineFeedRelationBean> listByUser(String userId, int limit);

    /**
     * Looks up the single link for one user and feed pair.
     */
    ProfileTimelineFeedRelationBean findRelation(String userId, String feedId);

    List<ProfileTimelineFeedRelationBean> listByUserAndOrigin(String userId, int limit, boolean origin);
}
