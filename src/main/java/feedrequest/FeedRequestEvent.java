package feedrequest;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Carries a feed publish request that passed the captcha and is to be sent again.
 */
public class FeedRequestEvent implements BusEvent {
    public final AbsFeedRequest request;

    public FeedRequestEvent(AbsFeedRequest request) {
        this.request = request;
    }
}
