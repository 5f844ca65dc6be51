/*
 * Server codes for a deleted feed and a lottery-in-progress feed state.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface FeedDelete {
    int  SERVER_FEED_DELETED = 301002;    //feed已被删除
    int SERVER_FEED_LOTTERY = 221501; //todayhotmoments 正在抽奖中

}
