/*
 * Share card contract: accept a content width, and bind a feed with a result callback.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public interface ShareCardView2 {
    public void setContentWidth(int width);

    public void bindFeed(NewFeedBean data, ResultCallback3 listener);
}
