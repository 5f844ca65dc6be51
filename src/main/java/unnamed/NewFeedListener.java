package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Single-method callback. Each call delivers one NewFeedBean.
 */
public interface NewFeedListener {

    /**
     * 回调方法
     * @param newFeed 数据
     */
    public void onNewFeed(NewFeedBean newFeed);

}
