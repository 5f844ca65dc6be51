package unnamed;

import java.util.List;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;

/**
 * A local store of publish requests that have not been sent yet.
 */
public interface FeedRequestSource {
    /** A copy of the stored requests. */
    List<? extends AbsFeedRequest> getRequests();
}
