package hy.sohu.com.app.timeline.util;

import java.util.Collections;
import java.util.List;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;

/**
 * Prepares a recommended feed list for showing and for the local cache.
 */
public class FeedListUtil {

    /**
     * Stamps every feed with the list's cache time (the key the cache reads them back by),
     * prepares them as a received page and orders them by score, highest first, as the cache
     * returns them.
     */
    public static void sortFeeds(List<NewFeedBean> feeds, Long timeStamp) {
        if (feeds == null) {
            return;
        }
        long time = timeStamp == null ? 0L : timeStamp;
        for (NewFeedBean feed : feeds) {
            if (feed != null) {
                feed.discTimeStamp = time;
            }
        }
        trimFeeds(feeds, 0.0);
        Collections.sort(feeds, (a, b) -> Double.compare(b.score, a.score));
    }

    /**
     * Prepares feeds read back from the cache as a received page: broken ones are dropped and
     * the recommendation containers get the request score.
     */
    @SuppressWarnings("unchecked")
    public static void trimFeeds(List<NewFeedBean> feeds, double requestScore) {
        FeedBeanUtils.processFeedListFull(feeds, null, false, requestScore, false, -1);
    }
}
