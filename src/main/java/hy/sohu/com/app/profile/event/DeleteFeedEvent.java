/*
 * Holds a deleted feed and its list position; unlike the other events here, it does not implement
 * BusEvent.
 */
package hy.sohu.com.app.profile.event;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public class DeleteFeedEvent {
    public int mPosition;
    public NewFeedBean mFeedBean;

    public DeleteFeedEvent(NewFeedBean feedBean,int position) {
        mFeedBean = feedBean;
        mPosition = position;
    }
}
