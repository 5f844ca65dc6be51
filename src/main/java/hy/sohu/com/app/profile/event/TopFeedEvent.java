/*
 * Bus event pairing a feed with an int top state set by the sender; receivers read mIsTop as
 * given.
 */
package hy.sohu.com.app.profile.event;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class TopFeedEvent implements BusEvent {
    public int mIsTop;
    public NewFeedBean mFeedBean;

    public TopFeedEvent(NewFeedBean feedBean ,int isTop) {
        mFeedBean = feedBean;
        mIsTop = isTop;
    }
}
